/*
 * Plays several audio clips at once through Android MediaPlayer, keeping one player per key in a
 * map that all methods share. startPlaying and loadMediaSource each replace any player already
 * under the key, releasing the old one; startPlaying starts at once, while loadMediaSource leaves
 * the clip prepared and paused for a later playMedia. A player stays in the map until stopPlay,
 * stopPlayAll or its own completion releases and removes it. Start, pause and over changes go to
 * the single registered callback through onAudioStateChange, which does nothing while no callback
 * is set.
 */
package com.up366.mobile.logic.flipbook.speech.audio;

import android.media.MediaPlayer;

import com.up366.common.log.Logger;
import com.up366.mobile.logic.flipbook.speech.model.ISpeechCallBackStat;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.MgrFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SpeechAudioMgr extends BaseMgr implements ISpeechAudioMgr {
	/**
	 * Key to live player; every lookup and release goes through this map, so a released player
	 * must also be removed here.
	 */
	private Map<String, MediaPlayer> map = new HashMap<String, MediaPlayer>();
	private SpeechAudioCallBack callBack;

	public SpeechAudioMgr(MgrFactory mgrService) {
		super(mgrService);
	}

	public void startPlaying(final String audioId, String audio) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		// put returns the player the key held before, so a second start on the same key releases
		// the first player instead of leaking it.
		MediaPlayer previous = map.put(audioId, mediaPlayer);
		if (previous != null) {
			previous.release();
		}
		// Seeking doubles as resume: once a seekTo on this player finishes, playback starts again
		// even if it was paused.
		mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

			@Override
			public void onSeekComplete(MediaPlayer mp) {
				if (map.get(audioId) != null) {
					map.get(audioId).start();
				}
			}
		});
		// A finished clip releases and forgets its player and reports OVER, so duration and
		// position for that key read 0 afterwards.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				if(map.get(audioId) != null){
					map.get(audioId).release();
				}
				map.remove(audioId);
				onAudioStateChange(audioId,ISpeechCallBackStat.AUDIO_STATE_OVER);
			}
		});
		// prepare() is synchronous, so start() runs on a ready player; any failure (a bad path, or
		// an I/O or state error) removes and releases the player and reports OVER instead of
		// START.
		try {
			mediaPlayer.setDataSource(audio);
			mediaPlayer.prepare();
			mediaPlayer.start();
			onAudioStateChange(audioId,ISpeechCallBackStat.AUDIO_STATE_START);
		} catch (Exception e) {
			Logger.error(e.getMessage());
			map.remove(audioId);
			mediaPlayer.release();
			onAudioStateChange(audioId,ISpeechCallBackStat.AUDIO_STATE_OVER);
		}

	}

	/**
	 * OVER is reported even when no player exists under the key.
	 */
	public void stopPlay(String audioId) {
		if (map.get(audioId) != null) {
			map.get(audioId).release();
			map.remove(audioId);
		}
		onAudioStateChange(audioId,ISpeechCallBackStat.AUDIO_STATE_OVER);
	}

	/**
	 * Like resumePlaying, this reports its state whether or not a player was found.
	 */
	public void pausePlay(String audioId) {
		if (map.get(audioId) != null) {
			map.get(audioId).pause();
		}
		onAudioStateChange(audioId,ISpeechCallBackStat.AUDIO_STATE_PAUSE);
	}

	public void resumePlaying(String audioId) {
		if (map.get(audioId) != null) {
			map.get(audioId).start();
		}
		onAudioStateChange(audioId,ISpeechCallBackStat.AUDIO_STATE_START);
	}

	public void seekPlay(String uniKey, int curTime) {
		if (map.get(uniKey) != null) {
			map.get(uniKey).seekTo(curTime);
		}
	}

	public int getDuration(String uniKey) {
		if (map.get(uniKey) != null) {
			return map.get(uniKey).getDuration();
		}
		return 0;
	}

	/**
	 * Returns 0 for an unknown key, and also when getCurrentPosition throws, which is caught and
	 * logged.
	 */
	@Override
	public int getCurrentTime(String uniKey) {
		try {
			if (map.get(uniKey) != null) {
				return map.get(uniKey).getCurrentPosition();
			}
		} catch (Exception e) {
			Logger.warn("getCurrentTime: audioId - " + e.getMessage());
		}
		return 0;
	}

	/**
	 * Same setup as startPlaying, including the replace, seek-resume and completion rules, but
	 * with no START callback.
	 */
	public void loadMediaSource(final String uniKey, String audioFile) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		MediaPlayer previous = map.put(uniKey, mediaPlayer);
		if (previous != null) {
			previous.release();
		}
		mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

			@Override
			public void onSeekComplete(MediaPlayer mp) {
				if (map.get(uniKey) != null) {
					map.get(uniKey).start();
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				if(map.get(uniKey) != null){
					map.get(uniKey).release();
				}
				map.remove(uniKey);
				onAudioStateChange(uniKey,ISpeechCallBackStat.AUDIO_STATE_OVER);
			}
		});
		try {
			mediaPlayer.setDataSource(audioFile);
			mediaPlayer.prepare();
			mediaPlayer.start();
			// start() followed at once by pause() leaves the player prepared and paused near
			// position 0, so playMedia or a seek can start it later.
			mediaPlayer.pause();
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	public void playMedia(String uniKey) {
		if (map.get(uniKey) != null) {
			map.get(uniKey).start();
		}
	}

	@Override
	public void setCallback(SpeechAudioCallBack callBack) {
		Logger.debug("SpeechAudioCallBack callBack:"+callBack);
		this.callBack = callBack;
	}
	
	/**
	 * Single dispatch point for state callbacks; a null callback drops the event.
	 */
	private void onAudioStateChange(String uniKey,int state){
		if(callBack != null){
			callBack.onMediaStateResult(uniKey,state);
		}
	}

	/**
	 * Releases every player without sending any OVER callbacks, then empties the map.
	 */
	public void stopPlayAll() {
		if (map != null && !map.isEmpty()) {
			Iterator<Map.Entry<String, MediaPlayer>> it = map.entrySet().iterator();
			while (it.hasNext()) {
				MediaPlayer mp = it.next().getValue();
				if (mp != null) {
					mp.release();
				}
			}
			map.clear();
		}
	}

	/**
	 * Delegates to pausePlay, so one PAUSE callback is sent per key present in the map.
	 */
	@Override
	public void pausePlayAll() {
		if (map != null && !map.isEmpty()) {
			Iterator<Map.Entry<String, MediaPlayer>> it = map.entrySet().iterator();
			while (it.hasNext()) {
				String mp = it.next().getKey();
				if (mp != null) {
					pausePlay(mp);
				}
			}
		}
	}
}
