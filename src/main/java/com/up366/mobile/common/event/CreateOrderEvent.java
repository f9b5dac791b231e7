/*
 * Carries the response of an order submission and the parsed order as final public fields, set
 * once in the constructor.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.common.logic.model.CreateOrder;

/**
 * Result of submitting an order.
 */
public class CreateOrderEvent {
    public final Response resp;
    public final CreateOrder result;

    public CreateOrderEvent(Response resp, CreateOrder result) {
        this.resp = resp;
        this.result = result;
    }
}
