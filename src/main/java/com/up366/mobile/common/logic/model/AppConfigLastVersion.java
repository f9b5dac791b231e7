/*
 * Bean for the latest-version entry of the app configuration: version is an int number, url is
 * where the package is, and apkMd5 with apkSize describe that package so a download can be checked
 * against them.
 */
package com.up366.mobile.common.logic.model;

/**
 * Latest version of an app model (the app, or a resource pack): status 1 means the update is pushed.
 */
public class AppConfigLastVersion {
    private int version;
    private int status;
    private String url;
    private String apkMd5;
    private long apkSize;

    public AppConfigLastVersion() {
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }
}
