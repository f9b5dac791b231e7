/*
 * Declares the audio playback operations a speech page uses, with each clip addressed by a
 * caller-chosen string key, plus a callback that reports state changes tagged with that key.
 */
package com.up366.mobile.logic.flipbook.speech.audio;

import com.up366.mobile.logic.flipbook.speech.model.ISpeechCallBackStat;

public interface ISpeechAudioMgr{

	public void startPlaying(String uniKey, String path);
	
	public void stopPlay(String uniKey);
	
	public void pausePlay(String uniKey);
	
	public void pausePlayAll();
	
	public void stopPlayAll();
	
	public void resumePlaying(String uniKey);
	
	public void seekPlay(String uniKey, int curTime);
	
	public int getDuration(String uniKey);
	
	public int getCurrentTime(String uniKey);
	
	public void loadMediaSource(String uniKey, String audioFile);
	
	public void playMedia(String uniKey);
	
	public void setCallback(SpeechAudioCallBack callBack);
	
	/**
	 * Adds a keyed state callback to the inherited one, so a listener can tell which clip changed;
	 * status takes the AUDIO_STATE_ codes.
	 */
	public interface SpeechAudioCallBack extends ISpeechCallBackStat {
		
		public void onMediaStateResult(String sender, int status);
	}
}
