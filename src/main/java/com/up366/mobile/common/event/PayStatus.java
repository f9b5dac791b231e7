/*
 * Holds the response and three payment strings of an unpaid order as final public fields, set once
 * in the constructor without checks.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;

/**
 * Payment data of an unpaid order.
 */
public class PayStatus {
    public final Response resp;
    public final String moneyType;
    public final String recId;
    public final String orderId;

    public PayStatus(Response resp, String moneyType, String recId, String orderId) {
        this.resp = resp;
        this.moneyType = moneyType;
        this.recId = recId;
        this.orderId = orderId;
    }
}
