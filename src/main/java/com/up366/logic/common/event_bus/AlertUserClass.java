/*
 * Immutable result event whose constructor sets a code and an info message; the getters only
 * return them.
 */
package com.up366.logic.common.event_bus;

/**
 * 申请或修改班级结果
 */
public class AlertUserClass {
    private int code;
    private String info;

    public AlertUserClass(int code, String info) {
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
