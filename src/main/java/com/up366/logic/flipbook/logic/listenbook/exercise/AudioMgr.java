/*
 * Wraps one MediaPlayer behind the object's lock. setAudioFile releases any current player and
 * prepares a new one synchronously. The play, pause, resume and stop calls then act on that
 * player, and do nothing to playback while no file is loaded. Pauses, stops of a live player and
 * playback completion all go to one optional listener.
 */
package com.up366.logic.flipbook.logic.listenbook.exercise;

import android.media.MediaPlayer;

import com.up366.common.log.Logger;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;

/**
 * One MediaPlayer over the file set last. The pause listener hears every pause, whether asked
 * for or because the file ended.
 */
public class AudioMgr extends BaseMgr implements IAudioMgr, MediaPlayer.OnCompletionListener {

    public interface OnPauseListener {
        void onPause();
    }

    protected MediaPlayer mediaPlayer;
    private OnPauseListener onPauseListener;

    public AudioMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public synchronized void setAudioFile(String audioFile) {
        // Stopping first releases the old player and fires the listener, so the listener hears a
        // pause each time a new file replaces a loaded one.
        stopPlay();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.setDataSource(audioFile);
            mediaPlayer.prepare();
        } catch (Exception e) {
            Logger.error("audio file error : " + audioFile + " " + e.getMessage(), e);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public synchronized void toPlay(int begin) {
        if (mediaPlayer != null) {
            // The seek runs even during playback, so calling toPlay(0) while playing restarts from
            // the beginning.
            mediaPlayer.seekTo(begin);
            mediaPlayer.start();
        }
    }

    @Override
    public synchronized void pausePlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // The listener fires even when nothing was playing or no player exists.
        notifyPause();
    }

    @Override
    public synchronized void resumePlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public synchronized void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            // Notified only when a player actually existed, unlike pausePlay.
            notifyPause();
        }
    }

    @Override
    public synchronized int getCurrentTime() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public synchronized boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyPause();
    }

    private void notifyPause() {
        if (onPauseListener != null) {
            onPauseListener.onPause();
        }
    }
}
