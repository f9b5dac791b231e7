/*
 * Immutable snapshot of a download's progress: all three fields are final and set once in the
 * constructor, so each progress report is a new object.
 */
package com.up366.logic.mine.logic.versionupgrade;

/**
 * Progress of the new version's download.
 */
public class UpgradeDownloadIng {
    private final String downloadUrl;
    private final long total;
    private final long current;

    /**
     * Values are stored as given, with no check of current against total.
     */
    public UpgradeDownloadIng(String downloadUrl, long total, long current) {
        this.downloadUrl = downloadUrl;
        this.total = total;
        this.current = current;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getTotal() {
        return total;
    }

    public long getCurrent() {
        return current;
    }
}
