/*
 * Plays one local audio file through a single MediaPlayer and pushes its progress to registered
 * IAudioCallback listeners. setAudioFile must come first: it releases any earlier player, prepares
 * the new one, leaves it paused and reports the duration. toPlay seeks and records the intent to
 * play; playback and a 100 ms UPTimer start in onSeekComplete. Each tick reads the player position
 * and hands it to listeners. Pause, stop and completion clear isPlaying and cancel the timer, and
 * isPlaying() reports true exactly while a timer exists.
 */
package com.up366.mobile.logic.audio;

import android.media.MediaPlayer;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.common.IUPTimerObserver;
import com.up366.mobile.common.UPTimer;
import com.up366.common.log.Logger;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.BaseMgr;
import com.up366.mobile.logic.CallbackMgr;
import com.up366.mobile.logic.ICallbackInvoker;
import com.up366.mobile.logic.ICallbackMgr;
import com.up366.mobile.logic.ServiceFactory;

public class AudioMgr extends BaseMgr implements IAudioMgr,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, IUPTimerObserver {

    private UPTimer timer;
    private CallbackMgr<IAudioCallback> callbackMgr = new CallbackMgr<IAudioCallback>();
    private MediaPlayer mediaPlayer = null;
    /**
     * Set by stopTimer before the timer is cancelled, so any onTimeout tick seen afterwards
     * returns without reading the player.
     */
    private boolean timerCancle = true;
    /**
     * Intent flag set by toPlay and resumePlaying before the player actually runs; onSeekComplete
     * starts playback only when it is true, and position callbacks are dropped when it is false.
     */
    private boolean isPlaying = false;
    /**
     * Used as both the first delay and the repeat interval, so listeners get about ten position
     * updates per second.
     */
    private final int PERIOD = 100; //定时任务激励时间间隔毫秒

    public AudioMgr(ServiceFactory serviceFactory) {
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
        // Cancels any running timer first; otherwise a second start, such as a seek during
        // playback, would overwrite the field and leave the old timer firing.
        stopTimer();
        timerCancle = false;
        timer = new UPTimer();
        // Captured so the anonymous Task below can schedule the manager; inside the Task, plain
        // this would be the Task.
        final AudioMgr _this = this;
        try {
            timer.schedule(_this, PERIOD, PERIOD);
        } catch (Exception e1) {
            // retry scheduling on the main thread
            TaskUtils.getMainExecutor().post(new Task() {
                @Override
                public void run() throws Exception {
                    timerCancle = false;
                    timer = new UPTimer();
                    timer.schedule(_this, PERIOD, PERIOD);
                }
            });
        }
    }

    @Override
    public void onTimeout(UPTimer timer) {
        if (timerCancle)
            return;
        // If mediaPlayer is null or getCurrentPosition throws, the exception is swallowed and 0 is
        // passed on.
        int position = 0;
        try {
            position = mediaPlayer.getCurrentPosition();
        } catch (Exception ex) {

        }
        notifyCurrentPosition(position);
    }

    private void notifyCurrentPosition(final int position) {
        callbackMgr.invokeCallback(new ICallbackInvoker<IAudioCallback>() {
            @Override
            public void invoke(IAudioCallback callback) {
                // Checked when each callback is invoked, so a tick already under way reports
                // nothing once pause, stop or completion has cleared isPlaying.
                if (!isPlaying) {
                    return;
                }
                callback.setCurrentPosition(position);
            }
        });
    }

    @Override
    public void setAudioFile(String audioFile) {
        // A missing file throws before stopPlay runs, so the current player keeps playing.
        if (FileHelper.isFileExists(audioFile) == false) {
            throw new IllegalStateException("audioFile : "
                    + audioFile + " is not exists ...");
        }
        stopPlay();
        mediaPlayer = new MediaPlayer();
        mediaPlayer
                .setOnSeekCompleteListener(this);
        mediaPlayer
                .setOnCompletionListener(this);
        try {
            // Left false so loading never auto-starts; a later toPlay or resumePlaying is needed.
            isPlaying = false;
            mediaPlayer.setDataSource(audioFile);
            mediaPlayer.prepare();
            // Starting and pausing at once leaves the player in the Paused state at position 0.
            mediaPlayer.start();
            mediaPlayer.pause();
            callbackMgr
                    .invokeCallback(new ICallbackInvoker<IAudioCallback>() {
                        @Override
                        public void invoke(IAudioCallback callback) {
                            // Duration is in milliseconds, as MediaPlayer.getDuration returns it.
                            callback.setDuration(mediaPlayer.getDuration());
                        }
                    });
        } catch (Exception e) {
            // Failures are logged, the player is released, and callbacks then get no duration.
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
        if (FileHelper.isFileExists(audioFile) == false) {
            throw new IllegalStateException("audioFile : "
                    + audioFile + " is not exists ...");
        }
        // A separate player is used, so measuring leaves the current playback untouched; finally
        // releases it on success and failure alike.
        MediaPlayer mediaPlayer = new MediaPlayer();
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
        // Cleared first so position callbacks reaching listeners during teardown are dropped.
        isPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // A tick landing between release and stopTimer gets 0 from the swallowed exception, but
        // isPlaying is already false, so nothing is reported.
        stopTimer();
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getAudioTotalTimeInSecond() {
        // Integer division truncates, e.g. 4203 ms gives 4.
        return mediaPlayer != null ? (mediaPlayer.getDuration() / 1000) : 0;
    }

    @Override
    public int getCurrentTime() {
        try {
            // Returns 0 while paused as well, not the paused position; any exception is logged,
            // sent to MobclickAgent and 0 is returned.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            Logger.error("getCurrentTime:" + e.getMessage());
            MobclickAgent.reportError(Up366Application.getGlobalContext(), e);
        }
        return 0;
    }

    @Override
    public void pausePlay() {
        isPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        stopTimer();
    }

    @Override
    public void resumePlaying() {
        isPlaying = true;
        if (mediaPlayer != null) {
            // If the player is already running nothing restarts, and the existing timer continues.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                startTimer();
            }
        }
    }

    @Override
    public void toPlay(int begin) {
        // Start happens later in onSeekComplete; with no player the flag is still set but nothing
        // plays.
        isPlaying = true;
        if (mediaPlayer == null) {
            Logger.error("Media player is not found!");
        } else {
            mediaPlayer.seekTo(begin);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer arg0) {
        // A seek made after pausePlay leaves the player paused at the new position.
        if (isPlaying == false) {
            return;
        }
        mediaPlayer.start();
        startTimer();
    }

    @Override
    public boolean isPlaying() {
        // Playing is judged by the timer, not by mediaPlayer.isPlaying(); a running player with no
        // timer is logged and reported as not playing.
        if (mediaPlayer != null || timer != null) {
            if (mediaPlayer != null && mediaPlayer.isPlaying() && timer == null) {
                Logger.error("AudioMgr isPlaying() state error, mediaPlayer.isPlaying() is " + mediaPlayer.isPlaying() + " but timer is null ...");
            }
            return (timer != null);
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        // Cleared before notifying so position updates arriving after the finish are dropped.
        isPlaying = false;
        notifyPlayFinished();
        stopTimer();
    }

    private void notifyPlayFinished() {
        callbackMgr.invokeCallback(new ICallbackInvoker<IAudioCallback>() {
            @Override
            public void invoke(IAudioCallback callback) {
                callback.onPlayFinished();
            }
        });
    }

    @Override
    public ICallbackMgr<IAudioCallback> getCallbackMgr() {
        return callbackMgr;
    }
}
