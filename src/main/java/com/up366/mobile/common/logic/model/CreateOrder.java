package com.up366.mobile.common.logic.model;

/**
 * A submitted order: statusType 0 means paid already (balance), otherwise receivablesId is paid by a pay service.
 */
public class CreateOrder {
    private String orderId;
    private int statusType;
    private String receivablesId;

    public CreateOrder() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public String getReceivablesId() {
        return receivablesId;
    }

    public void setReceivablesId(String receivablesId) {
        this.receivablesId = receivablesId;
    }
}
