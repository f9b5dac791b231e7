/*
 * Holds a result code and info text given to the constructor; neither can be changed afterwards.
 */
package com.up366.logic.common.event_bus;

/**
 * 登录失效，打开登录页
 */
public class OpenLoginActivity {
    private int code;
    private String info;

    public OpenLoginActivity(int code, String info) {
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
