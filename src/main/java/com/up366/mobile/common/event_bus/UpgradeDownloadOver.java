/*
 * Event reporting whether the upgrade download succeeded, along with the apk path it was given.
 * The path is stored as is, with no check against the flag.
 */
package com.up366.mobile.common.event_bus;

public class UpgradeDownloadOver {

    private boolean downloadSuccess = false;
    private String apkPath;

    public UpgradeDownloadOver(boolean downloadSuccess, String apkPath) {
        this.downloadSuccess = downloadSuccess;
        this.apkPath = apkPath;
    }

    public boolean isDownloadSuccess() {
        return downloadSuccess;
    }

    public String getApkPath() {
        return apkPath;
    }
}
