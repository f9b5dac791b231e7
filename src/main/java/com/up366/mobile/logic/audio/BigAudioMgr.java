/*
 * Plays one local audio file like AudioMgr, but can stretch playback by a silent delay after the
 * audio ends. setAudioFile stores the delay and prepares the player without starting it; toPlay
 * seeks, and onSeekComplete then routes to resumePlaying or pausePlay. A 100 ms timer reports real
 * positions while the player runs; after onCompletion with a delay it keeps running, counts the
 * delay in position and reports duration plus elapsed delay, then fires onPlayFinished. position,
 * isComplate, timerCancle and isPlaying are shared by timer ticks, player listeners and caller
 * methods. Several checks throw IllegalStateException when the player runs without a timer.
 */
package com.up366.mobile.logic.audio;

import android.media.MediaPlayer;

import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.common.IUPTimerObserver;
import com.up366.mobile.common.UPTimer;
import com.up366.common.log.Logger;
import com.up366.mobile.logic.BaseMgr;
import com.up366.mobile.logic.CallbackMgr;
import com.up366.mobile.logic.ICallbackInvoker;
import com.up366.mobile.logic.ICallbackMgr;
import com.up366.mobile.logic.ServiceFactory;

/**
 * 播放大音频类
 */
public class BigAudioMgr extends BaseMgr implements IBigAudioMgr, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, IUPTimerObserver {

    private CallbackMgr<IBigAudioCallback> callbackMgr = new CallbackMgr<IBigAudioCallback>();
    private UPTimer timer;

    private MediaPlayer mediaPlayer = null;
    /**
     * Milliseconds, compared with position, which grows by PERIOD each tick.
     */
    private int delayTime = 0; // 延时时长
    /**
     * Counts elapsed milliseconds of the post-end delay while isComplate is true; onCompletion
     * without a delay sets it to the duration instead.
     */
    private int position = 0;
    /**
     * True from the end of the audio until the delay has run out.
     */
    private boolean isComplate = false; // 音频结束标志
    private boolean timerCancle = true; // 停止标志
    private boolean isPlaying = false; // 正在播放标志
    private final int PERIOD = 100; // 定时任务激励时间间隔毫秒

    public BigAudioMgr(ServiceFactory serviceFactory) {
        super(serviceFactory);
    }

    private void stopTimer() {
        timerCancle = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void startTimer() {
        stopTimer();
        timerCancle = false;
        timer = new UPTimer();
        // Unlike AudioMgr, there is no fallback: an exception from schedule propagates to the
        // caller.
        timer.schedule(this, PERIOD, PERIOD);
    }

    @Override
    public void onTimeout(UPTimer timer) {
        if (timerCancle) {
            return;
        }
        // A tick with the player idle and position already beyond delayTime is treated as a timer
        // that outlived its delay, and is thrown as a state error.
        if (!mediaPlayer.isPlaying() && position > delayTime) {
            throw new IllegalStateException("AudioMgr onTimeout state error, timer should stop ... position:" + position + " delayTime:" + delayTime + " mediaPlayer.isPlaying():" + mediaPlayer.isPlaying());
        }
        if (!isComplate) {
            // Player stopped but no completion flagged: logs it and reports the full duration as
            // the position.
            if (!mediaPlayer.isPlaying()) {
                Logger.error("AudioMgr onTimeout state error, isComepate is " + isComplate + " but mediaPlayer.isPlaying() is " + mediaPlayer.isPlaying());
                notifyCurrentPosition(getDuration());
            } else {
                notifyCurrentPosition(mediaPlayer.getCurrentPosition());
            }
        } else {
            // audio finished: count down the delay after the end
            position += PERIOD;
            // With delayTime 1000, ticks report duration+100 through duration+900, and the tenth
            // tick reaches 1000 and finishes.
            if (position >= delayTime) {
                // Cleared so a later resumePlaying does not take the delay branch; the delay itself
                // stays for a replay of the same file.
                position = 0;
                isComplate = false;
                stopTimer();
                notifyPlayFinished();
            } else {
                // Listeners receive positions past the end during the delay, e.g. 5300 for a 5000
                // ms file after 300 ms of delay.
                notifyCurrentPosition(getDuration() + position);
            }
        }
    }

    /**
     * 回调
     */
    private void notifyPlayFinished() {
        callbackMgr.invokeCallback(new ICallbackInvoker<IBigAudioCallback>() {
            public void invoke(IBigAudioCallback callback) {
                callback.onPlayFinished();
            }
        });
    }

    /**
     * Unlike AudioMgr this does not check isPlaying, so every tick's value is delivered.
     */
    private void notifyCurrentPosition(final int position) {
        callbackMgr.invokeCallback(new ICallbackInvoker<IBigAudioCallback>() {
            @Override
            public void invoke(IBigAudioCallback callback) {
                callback.setCurrentPosition(position);
            }
        });
    }


    @Override
    public void setAudioFile(String audioFile, int delayTime) {
        // A missing file throws before stopPlay runs, so the current player keeps playing.
        if (FileHelper.isFileExists(audioFile) == false) {
            throw new IllegalStateException("audioFile : "
                    + audioFile + " is not exists ...");
        }
        stopPlay();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            // Delay and completion state are reset per file and kept even if prepare fails; no
            // setDuration callback is sent here.
            this.delayTime = delayTime;
            position = 0;
            isComplate = false;
            isPlaying = false;
            mediaPlayer.setDataSource(audioFile);
            // Prepared but not started; playback begins through resumePlaying or toPlay.
            mediaPlayer.prepare();
        } catch (Exception e) {
            Logger.error(e.getMessage());
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 获取指定音频的持续时间
     *
     * @param audioFile
     * @return 持续时间（例下4203毫秒）；无法获取持续时间返回0.
     */
    @Override
    public int getAudioDuration(String audioFile) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        if (FileHelper.isFileExists(audioFile) == false) {
            throw new IllegalStateException("audioFile : "
                    + audioFile + " is not exists ...");
        }
        int duration = 0;
        try {
            mediaPlayer.setDataSource(audioFile);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            mediaPlayer.release();
        }
        return duration;
    }

    @Override
    public void stopPlay() {
        isPlaying = false;
        // Timer stops before the player is released, so later ticks return at the timerCancle
        // check before touching the player.
        stopTimer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getAudioTotalTimeInSecond() {
        return mediaPlayer != null ? (mediaPlayer.getDuration() / 1000) : 0;
    }


    @Override
    public void pausePlay() {
        isPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        // Pausing during the delay stops the countdown but keeps position, so resumePlaying
        // continues from the elapsed delay.
        stopTimer();
    }

    @Override
    public void resumePlaying() {
        isPlaying = true;
        // Resuming inside an unfinished delay only restarts the countdown, e.g. delay 2000 paused
        // at 800 continues from 800 while the player stays at its end.
        if (mediaPlayer != null && delayTime > 0 && isComplate && position < delayTime) {
            startTimer();
        } else {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    // Otherwise the player starts from its current position and any delay state is
                    // discarded; an already running player is left alone.
                    isComplate = false;
                    position = 0;
                    mediaPlayer.start();
                    startTimer();
                }
            }
            // A running player without a timer is thrown as a state error here, not just logged.
            if (mediaPlayer != null && mediaPlayer.isPlaying() && timer == null) {
                throw new IllegalStateException("AudioMgr isPlaying() state error, mediaPlayer.isPlaying() is " + mediaPlayer.isPlaying() + " but timer is null ...");
            }
        }
    }

    @Override
    public void toPlay(int begin) {
        isPlaying = true;
        if (mediaPlayer == null) {
            Logger.error("Media player is not found!");
        } else {
            mediaPlayer.seekTo(begin);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Applies the recorded intent; a seek made during the post-end delay still takes
        // resumePlaying's delay branch, so the countdown resumes rather than the player.
        if (!isPlaying) {
            pausePlay();
        } else {
            resumePlaying();
        }
        if (mediaPlayer.isPlaying() && timer == null) {
            throw new IllegalStateException("AudioMgr isPlaying() state error, mediaPlayer.isPlaying() is " + mediaPlayer.isPlaying() + " but timer is null ...");
        }
    }

    @Override
    public boolean isPlaying() {
        // During the delay the timer exists, so this reports true although the player has stopped.
        if (mediaPlayer != null || timer != null) {
            if (mediaPlayer != null && mediaPlayer.isPlaying() && timer == null) {
                Logger.error("AudioMgr isPlaying() state error, mediaPlayer.isPlaying() is " + mediaPlayer.isPlaying() + " but timer is null ...");
            }
            return (timer != null);
        }
        return false;

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        // With a delay the timer keeps running; isPlaying and timerCancle are set so the next tick
        // enters the countdown branch.
        if (delayTime > 0) {
            isComplate = true;
            position = 0;
            isPlaying = true;
            timerCancle = false;
        } else {
            isComplate = false;
            // Without a delay, position is set to the duration and the finish is reported at once.
            position = getDuration();
            isPlaying = false;
            timerCancle = true;
            stopTimer();
            notifyPlayFinished();
        }
    }

    @Override
    public ICallbackMgr<IBigAudioCallback> getCallbackMgr() {
        return callbackMgr;
    }

}
