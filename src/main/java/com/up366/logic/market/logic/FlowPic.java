/*
 * Bean with no logic; UrlFlowPic extends it and copies itself back into a bare FlowPic through a
 * fastjson round trip, so a field added here travels through that copy as long as it has a getter
 * and setter.
 */
package com.up366.logic.market.logic;

/**
 * A picture of the shelf's banner and where tapping it leads.
 */
public class FlowPic {
    private String resUrl;
    private String forwordUrl;
    /**
     * Nothing here sorts by it; ordering is left to whoever lists the pictures.
     */
    private int displayOrder;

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

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}
