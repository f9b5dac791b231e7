/*
 * Plays one local audio file through a MediaPlayer and reports duration, position and completion
 * to an IAudioCallback on the main thread. setAudioFile prepares the player, toPlay seeks and
 * onSeekComplete starts playback, while pausePlay, resumePlaying and stopPlay move it between
 * states. The timerStart flag only marks that playback is running; an outside caller drives
 * position updates by calling onTimeOut. getAudioDuration works separately, measuring files with a
 * throwaway player and caching the result per path.
 */
package com.up366.mobile.book.helper;

import android.media.MediaPlayer;

import com.up366.common.FileUtilsUp;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;

import java.util.HashMap;

public class V1AudioHelper
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {
    public interface OnPauseListener {
        public void onPause();
    }

    public interface IAudioCallback {
        public void setDuration(int duration);

        public void setCurrentPosition(int position);

        public void onPlayFinished();
    }

    private MediaPlayer mediaPlayer = null;
    private boolean timerStart = false;
    /**
     * Intent to play: set before seeking so that onSeekComplete starts the player, and checked
     * again on the main thread before a position is posted.
     */
    private boolean isPlaying = false;
    private IAudioCallback audioCallback;
    /**
     * Durations in milliseconds keyed by file path; only successful measurements are stored, so a
     * failing file is probed again on the next call.
     */
    private HashMap<String, Integer> durMap = new HashMap<String, Integer>();

    private OnPauseListener onPauseListener;

    private void stopTimer() {
        timerStart = false;
    }

    private void startTimer() {
        timerStart = true;
    }

    private void onTimeout() {
        if(!timerStart)
            return;
        notifyCurrentPosition(mediaPlayer.getCurrentPosition());
    }

    private void notifyCurrentPosition(int _position) {
        // Posted to the main thread; a pause that lands before the task runs suppresses the stale
        // position.
        TaskUtils.postMainTask(() -> {
            if (isPlaying)
                audioCallback.setCurrentPosition(_position);
        });
    }

    /**
     * Throws if the file is missing; the callback must be set before the posted duration task
     * runs.
     */
    public void setAudioFile(String audioFile) {
        if (!FileUtilsUp.isFileExists(audioFile))
            throw new IllegalStateException("audioFile : " + audioFile + " is not exists ...");
        this.mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            isPlaying = false;
            mediaPlayer.setDataSource(audioFile);
            mediaPlayer.prepare();
            // 先开始再暂停
            mediaPlayer.start();
            mediaPlayer.pause();
            TaskUtils.postMainTask(() -> {
                audioCallback.setDuration(mediaPlayer.getDuration());
            });
        } catch (Exception e) {
            // On failure the player is released and nulled, so toPlay only logs an error and the
            // duration getters return 0.
            Logger.error(e.getMessage());
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public int getAudioDuration(String audioFile) {
        if ((durMap.get(audioFile)) != null) {
            return durMap.get(audioFile);
        } else {
            if (!FileUtilsUp.isFileExists(audioFile))
                throw new IllegalStateException("audioFile : " + audioFile + " is not exists ...");

            MediaPlayer loadMediaPlayer = new MediaPlayer();
            try {

                loadMediaPlayer.setDataSource(audioFile);
                loadMediaPlayer.prepare();
                int duration = loadMediaPlayer.getDuration();
                durMap.put(audioFile, duration);
                return duration;
            } catch (Exception e) {
                Logger.error("total Duration   ERROR " + e.getMessage(), e);
                return 0;
            } finally {
                // The measuring player is released on both paths, leaving the playback player
                // untouched.
                loadMediaPlayer.release();
            }
        }
    }

    public void setOnPauseListener(OnPauseListener onPauseListener) {
        this.onPauseListener = onPauseListener;
    }

    public void stopPlay() {
        isPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopTimer();
    }

    public int getDuration() {
        if (mediaPlayer != null)
            return mediaPlayer.getDuration();
        return 0;
    }

    public int getAudioTotalTimeInSecond() {
        if (mediaPlayer != null) {
            // Integer division truncates: 125400 ms gives 125.
            int total = mediaPlayer.getDuration() / 1000;
            return total;
        } else {
            return 0;
        }
    }

    public int getCurrentTime() {
        int currentTime = 0;
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                currentTime = mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            Logger.warn("getCurrentTime:" +e.getMessage());
        }
        return currentTime;
    }

    public void pausePlay() {
        // A listener that throws is dropped so later pauses do not call it again.
        if (onPauseListener != null) {
            try {
                onPauseListener.onPause();
            } catch (Exception e) {
                onPauseListener = null;
                Logger.warn("set onPauseListener = null");
            }
        }
        isPlaying = false;
        if (mediaPlayer != null)
            mediaPlayer.pause();
        stopTimer();
    }

    public void resumePlaying() {
        // isPlaying is set even when returning early, so a seek still in flight will start
        // playback when it completes.
        isPlaying = true;
        if (mediaPlayer == null ||
                mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.start();
        startTimer();
    }

    public void toPlay(int begin) {
        isPlaying = true;
        if (mediaPlayer == null) {
            Logger.error("Media player is not found!");
            return;
        }
        // Playback begins in onSeekComplete, not here.
        mediaPlayer.seekTo(begin);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (isPlaying) {
            mediaPlayer.start();
            startTimer();
        }
    }

    public boolean isPlaying() {
        // The result is the timer flag; a player that plays while the flag is off is only logged.
        if(mediaPlayer == null && !timerStart)
            return false;
        if(mediaPlayer.isPlaying() && !timerStart) {
            Logger.error("AudioMgr isPlaying() state error, mediaPlayer.isPlaying() is "
                    +mediaPlayer.isPlaying()+" but timer is null ...");
        }
        return timerStart;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        isPlaying = false;
        notifyPlayFinished();
        stopTimer();
    }

    private void notifyPlayFinished() {
        TaskUtils.postMainTask(() -> audioCallback.onPlayFinished());
    }

    public void setAudioCallback(IAudioCallback audioCallback) {
        this.audioCallback = audioCallback;
    }

    /**
     * Meant to be called periodically by the owner; each call posts the current position while
     * playback runs.
     */
    public void onTimeOut() {
        if (timerStart) {
            onTimeout();
        }
    }
}
