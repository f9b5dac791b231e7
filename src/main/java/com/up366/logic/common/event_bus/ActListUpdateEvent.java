/*
 * Immutable event carrying a code, an info text and a status. All three are set once in the
 * constructor and only read afterwards.
 */
package com.up366.logic.common.event_bus;

/**
 * 活动列表刷新结果
 */
public class ActListUpdateEvent {
    private int code;
    private String info;
    private int status;

    public ActListUpdateEvent(int code, String info, int status) {
        this.code = code;
        this.info = info;
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }
}
