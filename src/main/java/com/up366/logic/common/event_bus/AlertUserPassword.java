/*
 * Carries a result code and message text that the constructor sets and that cannot be changed
 * afterwards.
 */
package com.up366.logic.common.event_bus;

/**
 * 修改密码结果
 */
public class AlertUserPassword {
    private int code;
    private String info;

    public AlertUserPassword(int code, String info) {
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
