/*
 * Holds a result code and its info text, both set once by the constructor; there are no setters.
 */
package com.up366.logic.common.event_bus;

/**
 * 修改邮箱或手机结果
 */
public class AlertUserEmailPhone {
    private int code;
    private String info;

    public AlertUserEmailPhone(int code, String info) {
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
