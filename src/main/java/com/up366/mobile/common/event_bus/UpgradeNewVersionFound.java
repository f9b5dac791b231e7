/*
 * Event describing a newer version found by the upgrade check: its description text, apk file name
 * and download URL. All three are stored as given and returned unchanged by the getters.
 */
package com.up366.mobile.common.event_bus;

public class UpgradeNewVersionFound {

    private String description;
    private String apkName;
    private String downUrl;

    public UpgradeNewVersionFound(String description, String apkName, String downUrl) {
        this.description = description;
        this.apkName = apkName;
        this.downUrl = downUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getApkName() {
        return apkName;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
