/*
 * Wraps one success flag that is fixed at construction and has no setter.
 */
package com.up366.logic.common.event_bus;

/**
 * 资源列表刷新结果
 */
public class ResourcesInfoRefresh {
    private boolean success;

    public ResourcesInfoRefresh(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
