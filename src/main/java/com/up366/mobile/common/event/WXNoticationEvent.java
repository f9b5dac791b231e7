/*
 * Immutable carrier of the paying activity and the prepared order; both are fixed at construction
 * and are read back through the two getters by whoever handles the event.
 */
package com.up366.mobile.common.event;

import android.app.Activity;
import com.up366.mobile.common.logic.model.WXOrderInfo;

/**
 * Asks for the WeChat pay page with a prepared order.
 */
public class WXNoticationEvent {
    private final Activity activity;
    private final WXOrderInfo order;

    public WXNoticationEvent(Activity activity, WXOrderInfo order) {
        this.activity = activity;
        this.order = order;
    }

    public Activity getActivity() {
        return activity;
    }

    public WXOrderInfo getOrder() {
        return order;
    }
}
