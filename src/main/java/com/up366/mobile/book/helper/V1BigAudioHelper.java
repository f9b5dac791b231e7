/*
 * Plays one local audio file followed by an optional silent gap of delayTime milliseconds,
 * reporting to the shared IAudioCallback on the main thread. While the file plays, each onTimeOut
 * tick posts the player position; after onCompletion with a gap, ticks advance position by PERIOD
 * and post duration plus position until the gap is used up, then post the finish. toPlay seeks and
 * onSeekComplete chooses between resumePlaying and pausePlay from the isPlaying flag. mp3Duration
 * is read once in setAudioFile.
 */
package com.up366.mobile.book.helper;

import android.media.MediaPlayer;

import com.up366.common.FileUtilsUp;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;

public class V1BigAudioHelper
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {
    public interface OnPauseListener {
        public void onPause();
    }

    private MediaPlayer mediaPlayer = null;

    private final int PERIOD = 1000 / 10;// 每次计时推进的毫秒数
    private boolean timerStart = false;// 计时器是否开启

    /**
     * Zeroed once a gap has finished, so replaying without a new setAudioFile ends without the
     * gap.
     */
    private int delayTime = 0;          // 需要定时的延时时间
    /**
     * During the gap it holds the milliseconds of gap elapsed; after completion without a gap it
     * holds the file duration.
     */
    private int position = 0;           // 当前播放位置
    private boolean isComplate = false; // 是否播放完成
    private boolean isPlaying = false;  // 是否在播放
    private V1AudioHelper.IAudioCallback audioCallback;
    private OnPauseListener onPauseListener;
    private int mp3Duration = 0;
    private String audioFile;

    private void stopTimer() {
        timerStart = false;
    }

    private void startTimer() {
        timerStart = true;
    }

    private void onTimeout() {
        if(!timerStart)
            return;
        // While the timer runs, a stopped player is only allowed inside the gap; a position past
        // delayTime with the player stopped throws.
        if (!mediaPlayer.isPlaying() && position > delayTime) {
            throw new IllegalStateException("AudioMgr onTimeout state error, timer should stop ... position:"
                + position + " delayTime:" + delayTime + " mediaPlayer.isPlaying():" + mediaPlayer.isPlaying());
        }
        if (!isComplate) {
            if (!mediaPlayer.isPlaying()) {
                Logger.error("AudioMgr onTimeout state error, isComepate is "
                    + isComplate + " but mediaPlayer.isPlaying() is "+mediaPlayer.isPlaying());
                // Player stopped before completion was signalled: the full duration is reported
                // instead of a stale position.
                notifyCurrentPosition(getDuration());
            } else {
                notifyCurrentPosition(mediaPlayer.getCurrentPosition());
            }
        } else {
            // Gap tick example: duration 30000 and delayTime 250 post 30100, then 30200, then at
            // 300 reset, stop the timer and finish.
            position += PERIOD;
            if (position >= delayTime) {
                position = 0;
                delayTime = 0;
                stopTimer();
                notifyPlayFinished();
                Logger.debug("------onTimeout : finish : " + mediaPlayer.getCurrentPosition());
            } else {
                Logger.debug("------onTimeout : curposition2 : " + (getDuration() + position));
                notifyCurrentPosition(getDuration() + position);
            }
        }
    }

    private void notifyPlayFinished() {
        TaskUtils.postMainTask(() -> audioCallback.onPlayFinished());
    }

    private void notifyCurrentPosition(int _position) {
        TaskUtils.postMainTask(() -> audioCallback.setCurrentPosition(_position));
    }

    public void setAudioFile(String audioFile, int delayTime) {
        if(!FileUtilsUp.isFileExists(audioFile))
            throw new IllegalStateException("audioFile : " + audioFile + " is not exists ...");
        // Throws above if the file is missing; listeners are attached before prepare so completion
        // and errors reach this object.
        this.mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        this.audioFile = audioFile;
        try {
            this.delayTime = delayTime;// 设置延时时间
            position = 0;
            isComplate = false;
            isPlaying = false;
            mediaPlayer.setDataSource(audioFile);
            mediaPlayer.prepare();
            mp3Duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Measures any file with a temporary player released in finally; returns 0 if it cannot be
     * prepared, and nothing is cached.
     */
    public int getAudioDuration(String audioFile) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        if(!FileUtilsUp.isFileExists(audioFile))
            throw new IllegalStateException("audioFile : " + audioFile + " is not exists ...");
        try {
            mediaPlayer.setDataSource(audioFile);
            mediaPlayer.prepare();
            return mediaPlayer.getDuration();
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return 0;
        } finally {
            mediaPlayer.release();
        }
    }

    public void setOnPauseListener(OnPauseListener onPauseListener) {
        this.onPauseListener = onPauseListener;
    }

    public void stopPlay() {
        isPlaying = false;
        stopTimer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Returns the duration read in setAudioFile, not a new query, as long as a player exists.
     */
    public int getDuration() {
        if (mediaPlayer != null)
            return mp3Duration;
        return 0;
    }

    public int getAudioTotalTimeInSecond() {
        if(mediaPlayer != null) {
            int total = mediaPlayer.getDuration() / 1000;
            return total;
        } else {
            return 0;
        }
    }

    public void pausePlay() {
        // Posts onPause unconditionally, so a listener must be set before any pause, including one
        // triggered by a seek while not playing.
        TaskUtils.postMainTask(()->{ onPauseListener.onPause(); });
        isPlaying = false;
        if (mediaPlayer != null &&
                mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        stopTimer();
    }

    public void resumePlaying() {
        isPlaying = true;
        // Inside a pending gap only the timer restarts; the player stays finished.
        if (delayTime > 0 && isComplate && position < delayTime) {
            startTimer();
            return;
        }
        if (mediaPlayer == null || mediaPlayer.isPlaying()) {
            return;
        }
        // A fresh start of the player clears any gap progress.
        isComplate = false;
        position = 0;
        mediaPlayer.start();
        startTimer();
    }

    public void toPlay(int begin) {
        isPlaying = true;
        if (mediaPlayer == null) {
            Logger.error("Media player is not found!");
            return;
        }
        mediaPlayer.seekTo(begin);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // A seek finishing while not playing goes through pausePlay, which also fires the pause
        // listener.
        if (!isPlaying) {
            pausePlay();
        } else {
            resumePlaying();
        }
    }

    public boolean isPlaying() {
        if(mediaPlayer == null && !timerStart)
            return false;
        if(mediaPlayer.isPlaying() && !timerStart) {
            Logger.error("AudioMgr isPlaying() state error, mediaPlayer.isPlaying() is "
                        +mediaPlayer.isPlaying()+" but timer is null ...");
        }
        return timerStart;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With a gap the flags keep playback logically running and the timer on, so ticks measure
        // the gap; without one playback ends here.
        if (delayTime > 0) {
            isComplate = true;
            position = 0;
            isPlaying = true;
        } else {
            isComplate = false;
            position = getDuration();
            isPlaying = false;
            stopTimer();
            notifyPlayFinished();
        }
        Logger.debug("onCompletion : delayTime:" + delayTime + " position:" + position + " isPlaying:" + isPlaying + " mp3:" + audioFile);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.warn("BigAudioMgr onError - what:" + what + " extra:" + extra);
        // Returning false makes MediaPlayer call onCompletion afterwards, so an error finishes
        // like normal playback.
        return false;
    }

    public void setAudioCallback(V1AudioHelper.IAudioCallback audioCallback) {
        this.audioCallback = audioCallback;
    }

    public void onTimeOut() {
        if (timerStart) {
            onTimeout();
        }
    }
}
