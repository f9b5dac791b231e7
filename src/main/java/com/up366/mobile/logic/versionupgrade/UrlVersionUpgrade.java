package com.up366.mobile.logic.versionupgrade;

/**
 * The newest version the server offers (checkAppVersionV10): status 1 when it is newer than this app.
 */
public class UrlVersionUpgrade {
    private int status;
    private String name;
    private String desc;
    private String url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
