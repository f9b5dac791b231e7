/*
 * Contract for a player whose setAudioFile also takes a pause length to run after the audio before
 * finishing.
 */
package com.up366.mobile.logic.flipbook.common.exercise;

import com.up366.mobile.logic.utils.IHasCallback;

public interface IBigAudioMgr extends IHasCallback<IBigAudioCallback> {
	void setAudioFile(String audioFile, int delayTime);

	int getAudioDuration(String audioFile);

	void stopPlay();

	int getDuration();

	int getAudioTotalTimeInSecond();

	void pausePlay();

	void resumePlaying();

	void toPlay(int begin);

	boolean isPlaying();
}
