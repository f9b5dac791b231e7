/*
 * Listener for duration, playback position and end-of-playback events.
 */
package com.up366.mobile.logic.flipbook.common.exercise;

public interface IAudioCallback {
	void setDuration(int duration);
	void setCurrentPosition(int position);
	void onPlayFinished();
}
