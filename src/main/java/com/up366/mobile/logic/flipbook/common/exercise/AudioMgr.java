/*
 * Plays one local audio file at a time through a single MediaPlayer and reports to IAudioCallback
 * listeners. setAudioFile must come first: it replaces any earlier player, leaves the new one
 * paused at the start and, on success, sends the duration. After that, toPlay seeks and
 * onSeekComplete starts playback, while resumePlaying and pausePlay toggle it directly. Progress
 * is pushed only on event-bus TimerEvents while timerStart is set, and completion clears both
 * flags and sends onPlayFinished.
 */
package com.up366.mobile.logic.flipbook.common.exercise;

import android.media.MediaPlayer;

import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.FileUtils;
import com.up366.mobile.common.event_bus.TimerEvent;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.MgrFactory;
import com.up366.mobile.logic.utils.CallbackMgr;
import com.up366.mobile.logic.utils.ICallbackInvoker;
import com.up366.mobile.logic.utils.ICallbackMgr;

public class AudioMgr extends BaseMgr implements IAudioMgr,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {

    private CallbackMgr<IAudioCallback> callbackMgr = new CallbackMgr<IAudioCallback>();

    /**
     * Null until setAudioFile succeeds and again after stopPlay or a failed load; while null the
     * getters return 0 and toPlay only logs an error.
     */
    private MediaPlayer mediaPlayer = null;

    // 计时由 TimerEvent 驱动，timerStart 表示是否需要上报进度
    private boolean timerStart = false;
    /**
     * Whether playback is wanted; it is set before a seek so onSeekComplete knows to start, and it
     * also gates position callbacks.
     */
    private boolean isPlaying = false;

    public AudioMgr(MgrFactory mgrFactory) {
        super(mgrFactory);
        EventBusUtils.register(this);
    }

    private void stopTimer() {
        timerStart = false;
    }

    private void startTimer() {
        timerStart = true;
    }

    private void onTimeout() {
        if (timerStart) {
            notifyCurrentPosition(mediaPlayer.getCurrentPosition());
        }
    }

    private void notifyCurrentPosition(final int _position) {
        callbackMgr.invokeCallback(new ICallbackInvoker<IAudioCallback>() {
            @Override
            public void invoke(IAudioCallback it) {
                // Listeners get no position while playback is not wanted, even if the timer flag
                // is still set.
                if (isPlaying)
                    it.setCurrentPosition(_position);
            }
        });
    }

    @Override
    public void setAudioFile(String audioFile) {

        if (!FileUtils.isFileExists(audioFile))
            throw new IllegalStateException("audioFile : " + audioFile
                    + " is not exists ...");

        // An earlier player has its timer flag cleared and is released before the new one is
        // built.
        if (this.mediaPlayer != null) {
            this.stopTimer();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        this.mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            this.isPlaying = false;
            this.mediaPlayer.setDataSource(audioFile);
            this.mediaPlayer.prepare();

            // Starting and at once pausing leaves the player paused at the beginning rather than
            // merely prepared, so a later resumePlaying starts it from there.
            this.mediaPlayer.start();
            this.mediaPlayer.pause();

            // The duration callback is sent only when preparing succeeded; on failure the error is
            // logged and the player is released.
            callbackMgr.invokeCallback(new ICallbackInvoker<IAudioCallback>() {
                @Override
                public void invoke(IAudioCallback it) {
                    it.setDuration(AudioMgr.this.mediaPlayer.getDuration());
                }
            });
        } catch (Exception e) {
            // On any failure the half-built player is released and the field left null, so later
            // calls see no loaded audio.
            Logger.error(e.getMessage());
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public int getAudioDuration(String audioFile) {
        int duration = 0;
        // A separate player measures the file without touching the one in use; finally releases it
        // even when the missing-file exception propagates, and a failed prepare yields 0.
        MediaPlayer tempMediaPlayer = new MediaPlayer();
        try {
            if (!FileUtils.isFileExists(audioFile))
                throw new IllegalStateException("audioFile : " + audioFile
                        + " is not exists ...");
            try {
                tempMediaPlayer.setDataSource(audioFile);
                tempMediaPlayer.prepare();
                duration = tempMediaPlayer.getDuration();
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        } finally {
            tempMediaPlayer.release();
        }
        return duration;
    }

    @Override
    public void stopPlay() {
        this.isPlaying = false;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        this.stopTimer();
    }

    @Override
    public int getDuration() {
        return this.mediaPlayer != null ? this.mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getAudioTotalTimeInSecond() {
        // Whole seconds, truncated: a duration of 2999 ms gives 2.
        return this.mediaPlayer != null ? this.mediaPlayer.getDuration() / 1000
                : 0;
    }

    /**
     * 获取当前时间
     */
    @Override
    public int getCurrentTime() {
        try {
            // Returns 0 not only without a player but also whenever it is paused or stopped;
            // exceptions from the player are logged and give 0 as well.
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying())
                return this.mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            Logger.warn("getCurrentTime:" + e.getMessage());
        }
        return 0;
    }

    @Override
    public void pausePlay() {
        this.isPlaying = false;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
        }
        this.stopTimer();
    }

    @Override
    public void resumePlaying() {
        this.isPlaying = true;
        if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.start();
            this.startTimer();
        }
    }

    @Override
    public void toPlay(int begin) {
        this.isPlaying = true;
        if (this.mediaPlayer == null) {
            Logger.error("Media player is not found!");
        } else {
            // Playback does not start here; the seek completes asynchronously and onSeekComplete
            // starts the player because isPlaying is now true.
            this.mediaPlayer.seekTo(begin);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (isPlaying) {
            this.mediaPlayer.start();
            this.startTimer();
        }
    }

    @Override
    public boolean isPlaying() {
        // The result is timerStart, not the player's own state; a player that plays with the flag
        // cleared is only logged.
        if (this.mediaPlayer == null && !timerStart)
            return false;
        if (this.mediaPlayer.isPlaying() && !timerStart)
            Logger.error("AudioMgr isPlaying() state error, mediaPlayer.isPlaying() is "
                    + this.mediaPlayer.isPlaying() + " but timer is null ...");

        return timerStart;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Flags are cleared so later TimerEvents report nothing more for the finished track.
        this.isPlaying = false;
        this.notifyPlayFinished();
        this.stopTimer();
    }

    private void notifyPlayFinished() {
        callbackMgr.invokeCallback(new ICallbackInvoker<IAudioCallback>() {
            @Override
            public void invoke(IAudioCallback it) {
                it.onPlayFinished();
            }
        });
    }

    @Override
    public ICallbackMgr<IAudioCallback> getCallbackMgr() {
        return callbackMgr;
    }

    public void onEventMainThread(TimerEvent e) {
        if (timerStart)
            onTimeout();
    }
}
