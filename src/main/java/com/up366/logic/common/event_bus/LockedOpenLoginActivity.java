/*
 * Holds a result code and info text given to the constructor; neither can be changed afterwards.
 */
package com.up366.logic.common.event_bus;

/**
 * 账号锁定，回到登录页
 */
public class LockedOpenLoginActivity {
    private int code;
    private String info;

    public LockedOpenLoginActivity(int code, String info) {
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
