/*
 * Mutable holder for a state code and an ip string, filled through chained setters that each
 * return this, for example new PrivateCloudCheckEvent().setState(STATE_OK).setIp(ip).
 */
package com.up366.mobile.common.event;

public class PrivateCloudCheckEvent {
    public static final int STATE_NULL = -2;
    public static final int STATE_ERROR = -1;
    public static final int STATE_OK = 0;
    public static final int STATE_CHECKING = 1;

    /**
     * Starts at the int default 0, which equals STATE_OK, until setState is called.
     */
    private int state;
    private String ip;

    public int getState() {
        return state;
    }

    public PrivateCloudCheckEvent setState(int state) {
        this.state = state;
        return this;
    }

    public String getIp() {
        return ip;
    }

    public PrivateCloudCheckEvent setIp(String ip) {
        this.ip = ip;
        return this;
    }
}
