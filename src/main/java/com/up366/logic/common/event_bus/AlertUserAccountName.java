/*
 * Immutable result event whose constructor sets a code and an info message; the getters only read
 * them back.
 */
package com.up366.logic.common.event_bus;

/**
 * 修改账号名结果
 */
public class AlertUserAccountName {
    private int code;
    private String info;

    public AlertUserAccountName(int code, String info) {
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
