/*
 * Bundles an Activity with a UrlWXOrderInfo order in one object, keeping references to the given
 * instances rather than copies.
 */
package com.up366.logic.common.event_bus;

import android.app.Activity;

import com.up366.logic.mine.logic.account.UrlWXOrderInfo;

public class WXNoticationEvent {

	private Activity activity;
	private UrlWXOrderInfo order;

    public WXNoticationEvent(Activity activity, UrlWXOrderInfo order) {
		this.activity = activity;
		this.order = order;
	}
    
    
    public Activity getActivity() {
		return activity;
	}


	public UrlWXOrderInfo getOrder() {
		return order;
	}
}
