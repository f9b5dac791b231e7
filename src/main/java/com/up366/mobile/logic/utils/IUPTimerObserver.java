/*
 * Receives the UPTimer that fired, called from that timer's Handler on its creating thread.
 */
package com.up366.mobile.logic.utils;

public interface IUPTimerObserver {
	// timer, 计时器,接口
	public void onTimeout(final UPTimer timer);
}
