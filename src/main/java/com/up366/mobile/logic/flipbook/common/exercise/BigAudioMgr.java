/*
 * Plays a local audio file and then, when a delay is set, keeps reporting progress through a
 * silent pause of delayTime before announcing the end. setAudioFile loads the file and resets the
 * pause state, and toPlay seeks, after which onSeekComplete pauses or resumes according to
 * isPlaying. Each TimerEvent runs onTimeout while timerStart is set. During audio it reports the
 * player position, and after onCompletion with a positive delay it advances position by PERIOD,
 * reporting duration plus position until the pause is used up. Without a delay, onCompletion stops
 * the timer and finishes at once.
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

/*
* 注意：任何操作都需要考虑timer 是否需要启停
* */
public class BigAudioMgr extends BaseMgr implements IBigAudioMgr,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

    private CallbackMgr<IBigAudioCallback> callbackMgr = new CallbackMgr<IBigAudioCallback>();

    private MediaPlayer mediaPlayer = null;

    /**
     * Length of the pause after the audio, in the same units as the player's duration; 0 means
     * finish as soon as the audio ends.
     */
    private int delayTime = 0;
    /**
     * Time spent so far in the pause, counted up by PERIOD per timer event; reset to 0 when a
     * pause starts or ends.
     */
    private int position = 0;
    private boolean isComplate = false;

    public BigAudioMgr(MgrFactory mgrFactory) {
        super(mgrFactory);
        EventBusUtils.register(this);
    }

    private void stopTimer() {
        timerStart = false;
    }

    private boolean timerStart = false;

    private void startTimer() {
        timerStart = true;
    }

    private boolean isPlaying = false;
    private final int PERIOD = 100;

    private void onTimeout() {

        if (timerStart) {


            // Raises IllegalStateException if the timer is still set while the player has stopped
            // and the pause counter is already past delayTime.
            if (mediaPlayer.isPlaying() == false && position > delayTime)
                throw new IllegalStateException(
                        "AudioMgr onTimeout state error, timer should stop ... position:"
                                + position + " delayTime:" + delayTime
                                + " mediaPlayer.isPlaying():"
                                + mediaPlayer.isPlaying());

            if (!isComplate) {

                // If the audio is neither complete nor playing, the mismatch is logged and the
                // full duration is reported as the position.
                if (!mediaPlayer.isPlaying()) {
                    Logger.error("AudioMgr onTimeout state error, isComepate is "
                            + isComplate
                            + " but mediaPlayer.isPlaying() is "
                            + mediaPlayer.isPlaying());

                    notifyCurrentPosition(getDuration());

                } else
                    notifyCurrentPosition(mediaPlayer.getCurrentPosition());
            } else {

                // 播放完后的停顿阶段，按计时周期推进
                position += PERIOD;

                if (position >= delayTime) {
                    position = 0;
                    isComplate = false;
                    stopTimer();
                    notifyPlayFinished();
                } else {
                    notifyCurrentPosition(getDuration() + position);
                }


            }

        }
    }

    private void notifyPlayFinished() {
        callbackMgr.invokeCallback(new ICallbackInvoker<IBigAudioCallback>() {
            @Override
            public void invoke(IBigAudioCallback it) {
                it.onPlayFinished();
            }
        });
    }

    private void notifyCurrentPosition(final int _position) {
        callbackMgr.invokeCallback(new ICallbackInvoker<IBigAudioCallback>() {

            @Override
            public void invoke(IBigAudioCallback it) {
                it.setCurrentPosition(_position);
            }
        });
    }

    @Override
    public void setAudioFile(String audioFile, int delayTime) {

        if (!FileUtils.isFileExists(audioFile))
            throw new IllegalStateException("audioFile : " + audioFile
                    + " is not exists ...");

        this.mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {

            // Pause length and counters are reset for the new file before preparing, so a failed
            // load still leaves them cleared.
            this.delayTime = delayTime;

            this.position = 0;
            isComplate = false;
            isPlaying = false;

            // The player is left prepared but not started; on failure it is released and the field
            // set to null.
            this.mediaPlayer.setDataSource(audioFile);
            this.mediaPlayer.prepare();
        } catch (Exception e) {
            Logger.error(e.getMessage());
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public int getAudioDuration(String audioFile) {
        int duration = 0;
        // Measures a file with a throwaway player, released in finally even if the missing-file
        // exception propagates; returns 0 if preparing fails.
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
        this.stopTimer();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }


    @Override
    public int getDuration() {
        return this.mediaPlayer != null ? this.mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getAudioTotalTimeInSecond() {
        return this.mediaPlayer != null ? this.mediaPlayer.getDuration() / 1000
                : 0;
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

        // Resuming mid-pause keeps the saved position, so pausing at 1200 of a 2000 delay and
        // resuming leaves eight more events to count.
        this.isPlaying = true;
        // 播放完后仍在停顿中（delayTime>0 且 isComplate = true），只继续计时
        if (this.mediaPlayer != null && delayTime > 0 && isComplate && position < delayTime) {
            this.startTimer();
            return;
        }

        if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
            // A fresh start discards any leftover pause so onTimeout reports the player's own
            // position again.
            this.isComplate = false;
            position = 0;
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
            // The seek finishes asynchronously; onSeekComplete then resumes or pauses according to
            // the isPlaying value set here.
            this.mediaPlayer.seekTo(begin);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (!isPlaying) {
            // 未播放时先暂停一下，使定时器状态同步
            this.pausePlay();
        } else {
            this.resumePlaying();
        }

    }


    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 两种情况
        if (this.delayTime > 0) {
            // With a delay the timer keeps running and isPlaying stays true, so onTimeout enters
            // the pause phase on the next event.
            this.isComplate = true;
            position = 0;
            this.isPlaying = true;
        } else {
            this.isComplate = false;
            this.position = this.getDuration();
            this.isPlaying = false;
            this.stopTimer();
            notifyPlayFinished();
        }
    }

    @Override
    public boolean isPlaying() {
        // Reports timerStart, so it stays true through the pause after the audio while the player
        // itself is idle.
        if (this.mediaPlayer == null && !timerStart)
            return false;
        if (this.mediaPlayer.isPlaying() && !timerStart)
            Logger.error("AudioMgr isPlaying() state error, mediaPlayer.isPlaying() is "
                    + this.mediaPlayer.isPlaying() + " but timer is null ...");

        return timerStart;
    }

    @Override
    public ICallbackMgr<IBigAudioCallback> getCallbackMgr() {
        return this.callbackMgr;
    }

    /**
     * Runs for each posted TimerEvent; the pace of the pause depends on how often they are posted.
     */
    public void onEventMainThread(TimerEvent e) {
        if (timerStart)
            onTimeout();
    }
}
