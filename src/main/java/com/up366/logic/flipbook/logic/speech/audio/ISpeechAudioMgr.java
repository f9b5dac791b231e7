/*
 * Declares how callers drive audio playback by a string id. Every method after the start methods
 * refers to a stream opened by a start call with the same id. Events come back through one
 * callback object: numeric state changes, plus waveform or FFT byte arrays while a visualizer is
 * running.
 */
package com.up366.logic.flipbook.logic.speech.audio;

import android.media.MediaPlayer;

import com.up366.mobile.logic.flipbook.speech.model.ISpeechCallBackStat;

public interface ISpeechAudioMgr {

    /**
     * seek is in milliseconds and is applied once playback has started; samplingRate sets the
     * length of the byte arrays sent to onWavUpdate.
     */
    public void startPlaying(String audioId, String audioFile, int seek, boolean isFFT, boolean isWave, int samplingRate ,boolean autoDestroy);

    public void startPlaying(String audioId, String audioFile, boolean isFFT, boolean isWave, int samplingRate ,boolean autoDestroy);

    public void startPlaying(String audioId, String audioFile);

    public void startPlaying(String audioId, String audioFile, int seek);

    /**
     * Async variants return before the media is prepared; in the implementation, playback starts
     * from the prepared callback.
     */
    public void startPlayingAsync(String audioId, String audioFile);

    public void startPlayingAsync(String audioId, String audioFile, boolean isFFT, boolean isWave, int samplingRate);

    public void playMedia(String audioId);

    public void pausePlay(String audioId);

    public void resumePlaying(String audioId);

    public void seekPlay(String audioId, int position);

    public void setVolume(String audioId, int volume);

    public int getDuration(String audioId);

    public  int getCurrentTime(String audioId);

    public boolean isPlaying(String audioId);

    public void stopPlay(String audioId);

    public void stopPlayAll();

    public void pausePlayAll();

    public void pausePlayAllSub();

    /**
     * One callback serves every audio id, so events must be told apart by their audioid argument.
     */
    void setCallback(SpeechAudioCallBack callBack);

    /**
     * In the implementation, a listener is stored only if the id already has a playing state, so
     * it must be set after a start call.
     */
    public void setListener(String audioId, MediaPlayer.OnBufferingUpdateListener listener);

    public void setListener(String audioId, MediaPlayer.OnInfoListener listener);

    public void setListener(String audioId, MediaPlayer.OnErrorListener listener);

    public void setListener(String audioId, MediaPlayer.OnPreparedListener listener);

    /**
     * In the implementation the two-argument state result is posted to the main thread, while the
     * three-argument form, used when all streams are paused together, is called directly on the
     * caller's thread.
     */
    public interface SpeechAudioCallBack extends ISpeechCallBackStat {
        void onMediaStateResult(String audioid, int state, int error);

        void onMediaStateResult(String audioid, int state);

        void onWavUpdate(String audioid, byte[] wave);
    }
}
