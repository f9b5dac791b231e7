package com.up366.mobile.common.event;

/**
 * Posted when a login with account and password, or by ticket, fails.
 */
public class AuthLoginFailed {
    private final int code;
    private final String info;

    public AuthLoginFailed(int code, String info) {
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
