/*
 * Plain bean filled from the app configuration, one for each banner, and read back through its
 * getters. displayOrder is the banner's position as sent by the server; nothing in this class
 * sorts by it or interprets type.
 */
package com.up366.mobile.common.logic.model;

/**
 * A banner picture of the course tab: its image (resUrl) and the link it opens (forwordUrl).
 */
public class AppConfigBanner {
    private int type;
    private int displayOrder;
    private String resUrl;
    private String forwordUrl;

    public AppConfigBanner() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getForwordUrl() {
        return forwordUrl;
    }

    public void setForwordUrl(String forwordUrl) {
        this.forwordUrl = forwordUrl;
    }
}
