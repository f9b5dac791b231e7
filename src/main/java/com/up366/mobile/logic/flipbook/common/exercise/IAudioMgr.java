/*
 * Contract for a single-file audio player that reports through IAudioCallback; setAudioFile must
 * precede the playback calls.
 */
package com.up366.mobile.logic.flipbook.common.exercise;

import com.up366.mobile.logic.utils.IHasCallback;

public interface IAudioMgr extends IHasCallback<IAudioCallback> {
	void setAudioFile(String audioFile);

	int getAudioDuration(String audioFile);

	void stopPlay();

	int getDuration();

	int getAudioTotalTimeInSecond();

	void pausePlay();

	void resumePlaying();

	void toPlay(int begin);

	int getCurrentTime();

	boolean isPlaying();
}
