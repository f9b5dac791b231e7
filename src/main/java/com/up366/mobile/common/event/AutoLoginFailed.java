package com.up366.mobile.common.event;

/**
 * Posted when the saved account could not log in again.
 */
public class AutoLoginFailed {
    private final int code;
    private final String info;

    public AutoLoginFailed(int code, String info) {
        this.code = code;
        this.info = info;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
