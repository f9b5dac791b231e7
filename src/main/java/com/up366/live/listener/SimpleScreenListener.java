/*
 * No-op screen-state listener; subclasses override only the screen callbacks they need.
 */
package com.up366.live.listener;

public class SimpleScreenListener implements ScreenListenerUtils.ScreenStateListener {
	@Override
	public void onScreenOn() {
	}

	@Override
	public void onScreenOff() {
	}

	@Override
	public void onUserPresent() {
	}
}
