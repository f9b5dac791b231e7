/*
 * Declares the two upgrade operations: checking for a newer app version, then downloading it.
 */
package com.up366.mobile.logic.versionupgrade;

public interface IVersionUpgradeMgr {
    void checkNewVersion();

    void downloadNewVersion(String apkName, String downloadUrl);
}
