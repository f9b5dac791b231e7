/*
 * Holds a list of UserOrder items and, optionally, the Response they came with; both final fields
 * are set only by the two constructors.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.common.logic.model.UserOrder;

import java.util.List;

public class LoadUserOrder {
    public final Response resp;
    public final List<UserOrder> orderList;

    public LoadUserOrder(Response resp,List<UserOrder> orders){
        this.resp = resp;
        this.orderList = orders;
    }
    /**
     * This form has no Response, so resp stays null and readers must check it before use.
     */
    public LoadUserOrder(List<UserOrder> orders){
        this.resp = null;
        this.orderList = orders;
    }
}
