/*
 * Immutable result event: the constructor fixes a code and an info text, and the getters only
 * return them.
 */
package com.up366.logic.common.event_bus;

/**
 * 修改生日结果
 */
public class AlertUserBirth {
    private int code;
    private String info;

    public AlertUserBirth(int code, String info) {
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
