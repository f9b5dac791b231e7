/*
 * Wraps a result code and info text set once by the constructor, with no setters.
 */
package com.up366.logic.common.event_bus;

/**
 * 删除订单结果
 */
public class DeleteMyOrder {
    private int code;
    private String info;

    public DeleteMyOrder(int code, String info) {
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
