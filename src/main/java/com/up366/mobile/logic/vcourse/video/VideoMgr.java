/*
 * Plays one video at a time through an Android MediaPlayer drawn onto a SurfaceView, and reports
 * progress, duration and completion to registered IAudioCallback listeners. A caller sets up
 * playback with setMediaVideo or setMediaVideo_encrypt, drives it with toPlay, pausePlay,
 * resumeVideo and seekTo, and ends it with stopVideo, which releases the player. Two flags carry
 * the state: isPlaying records that playback is wanted, while timerStart marks that progress ticks
 * are active, and isPlaying() reports only the latter. Ticks come from TimerEvent posts on the
 * event bus; while timerStart is set, each one pushes the current position to the listeners and
 * checks for the end of the video.
 */
package com.up366.mobile.logic.vcourse.video;

import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.view.SurfaceView;

import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.FileUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.event_bus.TimerEvent;
import com.up366.mobile.common.utils.file.EncryptFile;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.logic.flipbook.common.exercise.IAudioCallback;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.MgrFactory;
import com.up366.mobile.logic.utils.CallbackMgr;
import com.up366.mobile.logic.utils.ICallbackInvoker;
import com.up366.mobile.logic.utils.ICallbackMgr;

import java.io.File;
import java.io.IOException;

public class VideoMgr extends BaseMgr implements IVideoMgr, OnCompletionListener,
        OnSeekCompleteListener, OnPreparedListener, OnErrorListener,
        OnBufferingUpdateListener, OnInfoListener {

    /**
     * Listeners registered here get position ticks, the duration once the video is prepared, and
     * finish events; getCallbackMgr hands out this same instance.
     */
    private CallbackMgr<IAudioCallback> callbackMgr = new CallbackMgr<IAudioCallback>();

    private SurfaceView surfaceView;
    /**
     * Null before setup and after stopVideo or onError, which is why most public methods check for
     * null before using it.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Position in milliseconds that pausePlay and changeSurfaceView save and that onPrepared uses
     * as the place to resume. Only stopVideo resets it to 0, so a new setup after a pause starts
     * from the saved point.
     */
    private int currentPosition;
    /**
     * Path of the temporary copy made by getData. It is set once and reused; stopVideo deletes the
     * file but keeps the path.
     */
    private String tempVideo;

    // 播放计时器
    private boolean timerStart = false;
    /**
     * Whether playback is wanted, not whether the player is running. onSeekComplete starts the
     * player only while this is true, and notifyCurrentPosition sends nothing while it is false.
     */
    private boolean isPlaying = false;

    /**
     * Registering with the event bus is what delivers TimerEvent to onEventMainThread; without it
     * the position ticks and end detection never run.
     */
    public VideoMgr(final MgrFactory mgrFactory) {
        super(mgrFactory);
        EventBusUtils.register(this);
    }

    private void stopTimer() {
        timerStart = false;
    }

    /**
     * Only sets the flag, because the ticks themselves come from TimerEvent posts; calling it
     * twice in a row has the same effect as calling it once.
     */
    private void startTimer() {
        stopTimer();
        timerStart = true;
    }

    /**
     * Runs on each tick while timerStart is set. Once the position has passed the duration,
     * playback counts as finished. isPlaying is cleared first so that the seek to 0 does not
     * restart play in onSeekComplete; then ticks stop and listeners get onPlayFinished.
     */
    private void onTimeout() {
        notifyCurrentPosition(getCurrentTime());
        if (getDuration() < getCurrentTime()) {
            isPlaying = false;
            seekTo(0);
            stopTimer();
            notifyPlayFinished();
        }
    }

    private void notifyCurrentPosition(final int _position) {
        callbackMgr.invokeCallback(new ICallbackInvoker<IAudioCallback>() {
            @Override
            public void invoke(IAudioCallback callback) {
                // Checked inside each invocation, so listeners receive no position while playback
                // is not wanted.
                if (isPlaying)
                    callback.setCurrentPosition(_position);
            }
        });
    }

    /**
     * Opens the file with a separate player and returns its length in milliseconds. A missing file
     * releases that player and throws IllegalStateException. A failure in setDataSource or prepare
     * is only logged and yields 0. The player is released on every path.
     */
    @Override
    public int getVideoDuration(String videoFile) {
        MediaPlayer player = new MediaPlayer();
        int duration = 0;
        if (!FileHelper.isFileExists(videoFile)) {
            player.release();
            throw new IllegalStateException("videoFile : " + videoFile + " is not exists ...");
        }
        try {
            player.setDataSource(videoFile);
            player.prepare();
            duration = player.getDuration();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            player.release();
        }
        return duration;
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoTotalTimeInSecond() {
        // Whole seconds, truncated: a 125900 ms video gives 125.
        return mediaPlayer != null ? mediaPlayer.getDuration() / 1000 : 0;
    }

    @Override
    public int getCurrentTime() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Clears the wish to play before pausing, saves the position for a later onPrepared, and stops
     * ticks. With no player it still clears both flags.
     */
    @Override
    public void pausePlay() {
        isPlaying = false;
        if (mediaPlayer != null) {
            currentPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
        }
        stopTimer();
    }

    @Override
    public void resumeVideo() {
        // Restarts from the paused spot with no seek, so onSeekComplete is not involved. Does
        // nothing if the player is already running or no player exists.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            isPlaying = true;
            mediaPlayer.start();
            startTimer();
        }
    }

    /**
     * Does not start the player itself. It marks playback as wanted and seeks, and onSeekComplete
     * starts the player once the seek lands. If seekTo rejects the position, no seek runs and play
     * does not begin.
     */
    @Override
    public void toPlay(int begin) {
        isPlaying = true;
        seekTo(begin);
    }

    /**
     * begin is in milliseconds and must lie in 0..duration inclusive. For example, with a 60000 ms
     * video, 60000 is accepted and 60001 is only logged. A rejected request changes no state.
     */
    @Override
    public void seekTo(int begin) {
        if (mediaPlayer == null) {
            Logger.error("Media player is not found!");
        } else if (begin < 0 || begin > mediaPlayer.getDuration()) {
            Logger.error("request to play " + begin + " but video duration is 0 - "
                    + mediaPlayer.getDuration());
        } else {
            mediaPlayer.seekTo(begin);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Starts only when playback is wanted and ticks are off; a seek made while paused, or
        // while already ticking, leaves the player as it is.
        if (isPlaying && !isPlaying()) {
            mediaPlayer.start();
            startTimer();
        }
    }

    /**
     * Reports the tick flag, not the player, so it stays false between toPlay and the end of its
     * seek. With no player but the flag set, it returns true without touching the player.
     */
    @Override
    public boolean isPlaying() {
        if (mediaPlayer == null && !timerStart)
            return false;

        // Only logs a mismatch between a running player and ticks being off; the result still
        // follows timerStart.
        if (!timerStart && mediaPlayer.isPlaying())
            Logger.error("VideoMgr isPlaying() state error, mediaPlayer.isPlaying() is "
                    + mediaPlayer.isPlaying() + " but timer is null ...");
        return timerStart;
    }

    /**
     * onError returns true, so under MediaPlayer rules an error does not also end up here.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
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

    /**
     * Builds a new player for videoPath, wires this object as all six listeners, binds the player
     * to the surface and prepares it synchronously. Each step's exception is only logged, and the
     * next step still runs. isPlaying is cleared before prepare, so onPrepared leaves the video
     * paused at currentPosition until toPlay or resumeVideo is called.
     */
    @Override
    public void setMediaVideo(SurfaceView surfaceView, String videoPath) {
        this.surfaceView = surfaceView;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 设置视频播放路径
        try {
            mediaPlayer.setDataSource(videoPath);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        try {
            mediaPlayer.setDisplay(this.surfaceView.getHolder());// 设置显示视频内容
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        isPlaying = false;
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Same sequence as setMediaVideo, except the data source is the temporary file that getData
     * prepares from videoPath.
     */
    @Override
    public void setMediaVideo_encrypt(SurfaceView surfaceView, String videoPath) {
        this.surfaceView = surfaceView;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 设置视频播放路径
        try {
            mediaPlayer.setDataSource(getData(videoPath));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        try {
            mediaPlayer.setDisplay(this.surfaceView.getHolder());// 设置显示视频内容
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        isPlaying = false;
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void changeSurfaceView(SurfaceView surfaceView) {
        if (mediaPlayer != null) {
            this.surfaceView = surfaceView;
            // Saved so that a later onPrepared can resume from here; the player keeps playing or
            // stays paused as before.
            currentPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.setDisplay(this.surfaceView.getHolder());// 设置显示视频内容
        }
    }

    /**
     * Tears everything down: resets the resume position to 0, deletes the temporary copy if it
     * exists, releases the player and drops the surface. Afterwards, queries return 0 or an empty
     * size until a setup method runs again.
     */
    @Override
    public void stopVideo() {
        isPlaying = false;
        currentPosition = 0;
        if (!StringUtils.isEmptyOrNull(tempVideo) && FileHelper.isFileExists(tempVideo)) {
            FileHelper.deleteFile(tempVideo);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;
        surfaceView = null;
        stopTimer();
    }

    /**
     * Width and height in pixels; both are 0 when no player exists.
     */
    @Override
    public Point getVideoSize() {
        Point p = new Point();
        if (mediaPlayer != null) {
            p.x = mediaPlayer.getVideoWidth();
            p.y = mediaPlayer.getVideoHeight();
        }
        return p;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int width = mediaPlayer.getVideoWidth();
        int height = mediaPlayer.getVideoHeight();
        // A zero width or height takes the else branch, which leaves the player paused at
        // currentPosition and skips the duration callback. MediaPlayer reports 0 before the size
        // is known or when the stream has no video track.
        if (width > 0 && height > 0) {
            // Fixes the surface buffer to the video's own size, for example 1280 x 720.
            surfaceView.getHolder().setFixedSize(width, height);
            mediaPlayer.start();
            // When playback is not wanted, the player is left paused at the saved position.
            // Otherwise toPlay seeks there, and onSeekComplete turns on ticks.
            if (!isPlaying) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(currentPosition);
            } else {
                toPlay(currentPosition);
            }
            // Listeners learn the duration, in milliseconds, only from this branch.
            callbackMgr.invokeCallback(new ICallbackInvoker<IAudioCallback>() {
                @Override
                public void invoke(IAudioCallback callback) {
                    callback.setDuration(mediaPlayer.getDuration());
                }
            });
        } else {
            mediaPlayer.start();
            mediaPlayer.pause();
            mediaPlayer.seekTo(currentPosition);
            Logger.error("Video size is invalid (" + width + " ," + height + ")");
        }
    }

    /**
     * Drops the player entirely, so a setup method must run again before the next play. Returning
     * true marks the error as handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;
        stopTimer();
        isPlaying = false;
        Logger.error("MediaPlayer onError() what:" + what + " extra:" + extra);
        return true;
    }

    /**
     * percent is the share of the stream buffered so far, from 0 to 100; it is only logged.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.debug("AAAAA - percent:" + percent);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.debug("AAAAA - what:" + what + " extra:" + extra);
        // Returning false tells MediaPlayer the info event was not handled; the event is only
        // logged.
        return false;
    }

    /**
     * Builds the data source for setMediaVideo_encrypt: a file named tem under the app's internal
     * files directory. Any old copy is removed, the parent directory is created if missing, and
     * videoPath is copied in. Both paths are then passed to EncryptFile.encrypt. Copy errors are
     * only logged, and the temporary path is returned regardless.
     */
    private String getData(String videoPath) {
        if (StringUtils.isEmptyOrNull(tempVideo)) {
            tempVideo = Up366Application.getGlobalContext().getFilesDir().getAbsolutePath()
                    + File.separator + "tem";
        }
        Logger.debug("VVVVV - begin");
        try {
            File tem = new File(tempVideo);
            if (tem.exists()) {
                tem.delete();
            }
            if (tem.exists()) {
                tem.delete();
            }
            if (!tem.getParentFile().exists()) {
                tem.getParentFile().mkdir();
            }
            tem.createNewFile();
            FileUtils.nioTransferCopy(new File(videoPath), tem);
        } catch (IOException e) {
            Logger.error(e.getMessage(), e);
        }
        EncryptFile.encrypt(tempVideo, videoPath);
        Logger.debug("VVVVV - end");
        return tempVideo;
    }

    /**
     * EventBus calls this on the main thread for each posted TimerEvent, because the constructor
     * registered this object. A tick does something only while timerStart is set.
     */
    public void onEventMainThread(TimerEvent e) {
        if (timerStart)
            onTimeout();
    }
}
