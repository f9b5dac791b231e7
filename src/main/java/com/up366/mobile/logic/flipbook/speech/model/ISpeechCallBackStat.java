/*
 * Shared state codes for audio playback, video and recording callbacks. The numbers repeat across
 * the three groups (0, 1, 2), so a listener must know which kind of media it is handling to read a
 * code.
 */
package com.up366.mobile.logic.flipbook.speech.model;

public interface ISpeechCallBackStat {
	public static final int AUDIO_STATE_START = 0;
	public static final int AUDIO_STATE_PAUSE = 1;
	public static final int AUDIO_STATE_OVER = 2;
	
	public static final int VIDEO_STATE_PREPARE = 0;
	public static final int VIDEO_STATE_PLAYING = 1;
	public static final int VIDEO_STATE_PAUSE = 2;
	
	public static final int RECORD_STATE_BEGIN = 0;
	public static final int RECORD_STATE_SCORE = 1;
	public static final int RECORD_STATE_OVER = 2;
	
	/**
	 * Receives one of the codes above, with no key saying which item changed.
	 */
	public void onMediaStateResult(int state);
}
