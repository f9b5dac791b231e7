/*
 * Wraps one int status fixed at construction; its bits are not decoded here.
 */
package com.up366.logic.common.event_bus;

/**
 * 清除缓存；status 按位标记清除的内容
 */
public class ClearCacheEvent {
    private int status;

    public ClearCacheEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
