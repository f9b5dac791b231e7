/*
 * Listener for duration, position and end events from the delayed-finish player.
 */
package com.up366.mobile.logic.flipbook.common.exercise;

public interface IBigAudioCallback {
	void setDuration(int duration);

	void setCurrentPosition(int position);

	void onPlayFinished();
}
