/*
 * Callback that UPTimer calls on each tick, passing itself.
 */
package com.up366.mobile.common;

public interface IUPTimerObserver {
	void onTimeout(UPTimer timer);
}
