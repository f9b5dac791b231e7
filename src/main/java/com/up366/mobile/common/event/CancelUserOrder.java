/*
 * Immutable event exposing a Response and a UserOrder list as public final fields; the list
 * reference is stored as passed.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.common.logic.model.UserOrder;

import java.util.List;

public class CancelUserOrder {
    public final Response resp;
    public final List<UserOrder> orderList;

    public CancelUserOrder(Response resp, List<UserOrder> orders) {
        this.resp = resp;
        this.orderList = orders;
    }
}
