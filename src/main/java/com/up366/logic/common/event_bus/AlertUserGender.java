/*
 * Pairs a result code with its info text; both are fixed by the constructor and only read back
 * afterwards.
 */
package com.up366.logic.common.event_bus;

/**
 * 修改性别结果
 */
public class AlertUserGender {
    private int code;
    private String info;

    public AlertUserGender(int code, String info) {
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
