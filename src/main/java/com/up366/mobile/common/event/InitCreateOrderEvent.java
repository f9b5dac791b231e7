package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.common.logic.model.InitCreateOrder;

/**
 * Result of preparing an order: goods, balance and total price.
 */
public class InitCreateOrderEvent {
    public final Response resp;
    public final InitCreateOrder result;

    public InitCreateOrderEvent(Response resp, InitCreateOrder result) {
        this.resp = resp;
        this.result = result;
    }
}
