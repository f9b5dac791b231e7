/*
 * Wraps one Android MediaPlayer that draws into a SurfaceView and plays the path or URL given to
 * setMediaVideo. It forwards the player's events to optional outer listeners and to an
 * IHWVideoCallBack. setMediaVideo releases any previous player, wires the internal listeners and
 * starts asynchronous preparation; onPrepared then sets hasInit, sizes the surface and starts
 * playback if isPlaying was requested beforehand. isPlaying holds the play intent and timerStart
 * marks a position-reporting period, and position reports only happen when an outside caller calls
 * onTimeOut repeatedly. toPlay and seekTo move playback, and the seek-complete handler starts or
 * pauses according to isPlaying, while clips shorter than two seconds are reloaded on completion
 * so they loop.
 */
package com.up366.mobile.book.studyviews.view.video;

import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;

/**
 * 描    述：检测播放网络、本地视频
 * VideoMgr
 */
public class VideoHelperBase {

    /**
     * State codes passed to IHWVideoCallBack.onMediaStateResult; no code 3 is used here.
     */
    public final static int VIDEO_STATE_PREPARE = 0;
    public final static int VIDEO_STATE_PLAYING = 1;
    public final static int VIDEO_STATE_PAUSE = 2;
    public final static int VIDEO_STATE_COMPLATE = 4;//播放结束

    /**
     * Surface the player draws into; stopVideo sets it to null, and onCompletion passes it back
     * into setMediaVideo when a short clip is reloaded.
     */
    private SurfaceView surfaceView;//播放视图

    /**
     * Current player; it is null before setMediaVideo and after stopVideo or an error, so public
     * methods check it before use.
     */
    private MediaPlayer video = null;
    /**
     * Last percent from onBufferingUpdate; it is not reset when a new video is loaded.
     */
    private int curPercent;//当前视频缓存比例
    //当前播放视频的播放台用到的定时器
    private boolean timerStart = false;

    //视频路径，只用于播放短小视频时进行循环播放
    private String videoPath;
    /**
     * Requested play intent, not the player's own state: toPlay and resumeVideo set it, pause and
     * stop clear it, and it is read when preparation or a seek completes to decide whether to
     * start.
     */
    private boolean isPlaying = false;
    /**
     * True only from onPrepared until the next stopVideo or error; while it is false getDuration
     * and getCurrentTime return 0.
     */
    private boolean hasInit = false;

    private MediaPlayer.OnCompletionListener outerCompletionListener;
    private MediaPlayer.OnBufferingUpdateListener outerBufferingUpdateListener;
    private OnPauseListener onPauseListener;//暂停时候监听器
    private MediaPlayer.OnInfoListener outerInfoListener;
    private MediaPlayer.OnErrorListener outerErrorListener;
    private MediaPlayer.OnPreparedListener outerPreparedListener;

    /**
     * Kept so that a player newly created in setMediaVideo gets the same volume.
     */
    private boolean muteFlag;
    private IHWVideoCallBack callBack;

    /**
     * The timer is only a flag and schedules nothing; position reports depend on outside calls to
     * onTimeOut.
     */
    private void stopTimer() {
        timerStart = false;
    }

    private void startTimer() {
        timerStart = true;
    }


    /**
     * Reads the position on the calling thread; this relies on timerStart being cleared whenever
     * video is released, as stopVideo and onError do.
     */
    private void onTimeout() {
        if (!timerStart)
            return;
        notifyCurrentPosition(video.getCurrentPosition());
    }

    /**
     * isPlaying is read inside the main-thread task rather than when it is posted, so a report is
     * dropped if playback was paused in between or no callback is set.
     */
    private void notifyCurrentPosition(final int _position) {
        TaskUtils.postMainTask(() -> {
            if (callBack == null) {
                return;
            }
            if (isPlaying) {
                callBack.setCurrentPosition(_position);
            }
        });
    }

    /**
     * Entry point for an outside periodic ticker; it does nothing unless startTimer ran after the
     * last pause, stop or error.
     */
    public void onTimeOut() {
        if (timerStart)
            onTimeout();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener _onCompletionListener) {
        outerCompletionListener = _onCompletionListener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener _onBufferingUpdateListener) {
        outerBufferingUpdateListener = _onBufferingUpdateListener;
    }

    public void setOnPauseListener(OnPauseListener _onPauseListener) {
        onPauseListener = _onPauseListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        outerErrorListener = onErrorListener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        outerInfoListener = onInfoListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        outerPreparedListener = l;
    }

    //设置视频播放
    public void setMediaVideo(final SurfaceView _surfaceView, final String _videoPath) {
        // Releasing the previous player first also clears hasInit and reports PAUSE before the new
        // player exists.
        stopVideo();
        surfaceView = _surfaceView;
        surfaceView.getHolder().addCallback(surfaceCallback);
        this.videoPath = _videoPath;
        video = new MediaPlayer();
        video.setOnPreparedListener(onPreparedListener);
        video.setOnSeekCompleteListener(onSeekCompleteListener);
        video.setOnCompletionListener(onCompletionListener);
        video.setOnBufferingUpdateListener(onBufferingUpdateListener);
        video.setOnInfoListener(onInfoListener);
        video.setOnErrorListener(onErrorListener);
        // Routes sound to the music stream.
        video.setAudioStreamType(AudioManager.STREAM_MUSIC);
        setVideoMute(muteFlag);
        // Loading never starts playback by itself; toPlay or resumeVideo set the intent, or
        // onCompletion does after a reload.
        isPlaying = false;
        // Each step has its own try so a failing setDataSource or setDisplay is logged and the
        // next step still runs; if prepareAsync throws, onPrepared never fires and hasInit stays
        // false.
        try {
            video.setDataSource(videoPath);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        try {
            video.setDisplay(surfaceView.getHolder());
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
        try {
            video.prepareAsync();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    //暂停播放
    public void pausePlay() {
        // A pause listener that throws is dropped so later pauses skip it, and the pause itself
        // still goes ahead.
        if (onPauseListener != null) {
            try {
                onPauseListener.onPause();
            } catch (Exception e) {
                onPauseListener = null;
                Logger.warn("set onPauseListener=null;");
            }
        }
        // isPlaying is cleared and PAUSE is reported even when there is no player.
        isPlaying = false;
        if (null != video && video.isPlaying()) {
            video.pause();
        }
        onVideoStateChange(VIDEO_STATE_PAUSE);
        stopTimer();
    }


    //恢复播放 ,
    public void resumeVideo() {
        try {
            // start() is only called when the player is not already playing; if it throws
            // IllegalStateException, isPlaying and the timer stay unchanged.
            if (null != video && !video.isPlaying()) {
                video.start();
                isPlaying = true;
                startTimer();
            }
            if (null != video) {
                onVideoStateChange(VIDEO_STATE_PLAYING);
            }
        } catch (IllegalStateException pE) {
            Logger.warn(pE.getMessage());
        }
        // PLAYING is reported when a player exists and start() did not throw, including when it
        // was already playing.
    }

    //开启、关闭音量
    public void setVideoMute(boolean flag) {
        // The flag is stored even without a player so that setMediaVideo can apply it later; both
        // channels are set to volume 0 or 1.
        muteFlag = flag;
        if (video != null)
            if (muteFlag) {
                video.setVolume(0, 0);
            } else {
                video.setVolume(1, 1);
            }
    }


    //开始播放，可以知道播放位置
    public void toPlay(int begin, boolean isGoon) {
        // The intent is stored before seeking because onSeekComplete reads it: toPlay(5000, true)
        // seeks to 5000 ms and then starts. If seekTo rejects the position, no seek completes and
        // the stored intent waits for the next prepare or seek.
        isPlaying = isGoon;
        seekTo(begin);
    }

    public void seekTo(int begin) {
        if (null == video) {
            Logger.error("Media player is not found!");
        } else {
            // Positions below 0 or above getDuration() are logged and ignored, e.g. 70000 on a
            // 60000 ms clip; 0 and the exact duration are accepted.
            if (begin < 0 || begin > video.getDuration()) {
                Logger.error("request to play " + begin + " but video duration is 0 - " + video.getDuration());
                return;
            }
            video.seekTo(begin);// 只能是int
        }
    }

    //视频从后台到前台需要更新mediaPlayer的显示界面
    public void changeSurfaceView(SurfaceView _surfaceView) {
        Logger.debug("VVVVV - VideoMgrSp.changeSurfaceView");
        // Without a player the new view is not stored.
        if (video == null) {
            return;
        }
        surfaceView = _surfaceView;
        try {
            video.setDisplay(_surfaceView.getHolder());
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
    }

    //释放资源
    public void stopVideo() {
        // Works with no player and still reports PAUSE; stop() can throw on a player in the wrong
        // state, so that is logged and release still runs.
        isPlaying = false;
        hasInit = false;
        stopTimer();
        if (video != null) {
            try {
                video.stop();
            } catch (IllegalStateException e) {
                Logger.warn(e.getMessage());
            }
            video.release();
            video = null;
        }
        surfaceView = null;
        onVideoStateChange(VIDEO_STATE_PAUSE);
    }

    //获取播放总时间
    public int getDuration() {
        // Returns 0 until onPrepared has run for the current player.
        return video != null && hasInit ? video.getDuration() : 0;
    }

    // 获取当前视频缓冲百分比
    public int getCurBufferPercent() {
        return curPercent;
    }

    //获取当前播放时间
    public int getCurrentTime() {
        // Any exception from the player is logged and gives 0, the same value as before
        // preparation.
        if (video != null && hasInit)
            try {
                return video.getCurrentPosition();
            } catch (Exception pE) {
                Logger.warn(pE.getMessage());
                return 0;
            }
        return 0;
    }

    public boolean isPlaying() {
        // Answers from timerStart, so the result follows this class's start and pause calls; a
        // player that plays without the timer is only logged.
        if (video == null && !timerStart) {
            return false;
        }
        // 状态判断 mediaPlayer和定时器这两个开始和结束状态要一直
        if (!timerStart && video.isPlaying()) {
            Logger.warn("VideoMgr isPlaying() state error, mediaPlayer.isPlaying() is " + video.isPlaying() + " but timer is null ...");
        }
        return timerStart;
    }

    //获取视频尺寸
    public Point getVideoSize() {
        // Returns (0, 0) when there is no player.
        Point pPoint = new Point();
        if (null != video) {
            pPoint.x = video.getVideoWidth();
            pPoint.y = video.getVideoHeight();
        }
        return pPoint;
    }

    //回调
    public interface IHWVideoCallBack {
        /**
         * state is one of the VIDEO_STATE_ constants.
         */
        public void onMediaStateResult(int state);

        /**
         * Called on the main thread from notifyCurrentPosition, only while isPlaying is true.
         */
        public void setCurrentPosition(int position);

        /**
         * Called from onPrepared with the player's duration in milliseconds and a position of 0.
         */
        public void initDurtionAndPosition(int durtion, int position);

    }

    // 播放暂停接口，用于在播放视频的时候跳转其他页面，视频随时停止
    public interface OnPauseListener {
        void onPause();
    }

    public void setCallBack(IHWVideoCallBack pCallBack) {
        Logger.debug("VVVVV - VideoMgrSp.setCallBac()");
        callBack = pCallBack;
    }

    /**
     * Runs on the thread that caused the change; unlike position reports, it is not posted to the
     * main thread.
     */
    private void onVideoStateChange(int state) {
        if (callBack != null)
            callBack.onMediaStateResult(state);
    }

    /**
     * Releases the player and nulls it, so later calls see no player; the outer listener still
     * gets the released mp. Returning true marks the error as handled, so MediaPlayer does not
     * also call onCompletion.
     */
    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            hasInit = false;
            stopTimer();
            if (video != null) {
                try {
                    video.stop();
                } catch (IllegalStateException e) {
                    Logger.warn(e.getMessage());
                }
                video.release();
            }
            video = null;
            Logger.warn("MediaPlayer onErrorListener onError() what:" + what + " extra:" + extra);
            if (outerErrorListener != null) {
                outerErrorListener.onError(mp, what, extra);
            }
            return true;
        }
    };

    /**
     * The outer listener runs later on the main thread; returning false tells MediaPlayer the info
     * was not handled here.
     */
    private MediaPlayer.OnInfoListener onInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
            Logger.debug("VVVVV - what:" + what + " extra:" + extra);
            if (outerInfoListener != null) {
                TaskUtils.postMainTask(new Task() {
                    @Override
                    public void run() {
                        outerInfoListener.onInfo(mp, what, extra);
                    }
                });
            }
            return false;
        }
    };

    /**
     * Finishes toPlay: with isPlaying set the player starts and PLAYING is reported; otherwise
     * pausePlay runs, which notifies the pause listener and reports PAUSE. The seek from
     * onCompletion takes the pause branch because pausePlay cleared isPlaying first.
     */
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            Logger.debug("onSeekComplete(MediaPlayer) : " + getCurrentTime());
            if (isPlaying) {
                video.start();
                startTimer();
                onVideoStateChange(VIDEO_STATE_PLAYING);
            } else {
                pausePlay();
            }
        }
    };

    /**
     * Stores the percent for getCurBufferPercent before the outer listener sees it.
     */
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Logger.debug("VVVVV - percent:" + percent);
            curPercent = percent;
            if (outerBufferingUpdateListener != null) {
                outerBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    /**
     * Order of reports when the size is valid: initDurtionAndPosition, then PREPARE, then PLAYING
     * if playback was requested. A width or height of 0 skips starting and these reports, but
     * hasInit stays true and the outer prepared listener still runs.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                hasInit = true;
                Logger.debug("VVVVV - VideoMgrSp.onPrepared(MediaPlayer mp) isPlaying == ?");
                final int width = video.getVideoWidth();
                final int height = video.getVideoHeight();
                if (width > 0 && height > 0) {
                    TaskUtils.postMainTask(new Task() {
                        @Override
                        public void run() {
                            try {
                                // surfaceView can be nulled by stopVideo before the posted task
                                // runs, so the NullPointerException is logged instead of thrown.
                                surfaceView.getHolder().setFixedSize(width, height);
                            } catch (NullPointerException e) {
                                Logger.warn(e.getMessage(), e);
                            }
                        }
                    });
                    if (isPlaying) {
                        video.start();
                        startTimer();
                    }
                    if (callBack != null) {
                        callBack.initDurtionAndPosition(video.getDuration(), 0);
                    }
                    onVideoStateChange(VIDEO_STATE_PREPARE);
                    if (isPlaying) {
                        onVideoStateChange(VIDEO_STATE_PLAYING);
                    }
                } else {
                    Logger.error("Video size is invalid (" + width + " ," + height + ")");
                }
                if (outerPreparedListener != null) {
                    outerPreparedListener.onPrepared(mp);
                }
            } catch (Exception pE) {
                Logger.warn(pE.getMessage());
            }
        }
    };

    /**
     * Clips under 2000 ms are reloaded with isPlaying set, so onPrepared starts them again and
     * they loop; longer clips pause and seek back to 0 and stay paused. COMPLETE is reported and
     * the outer listener called in both cases, even if the branch throws.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            try {
                if (video.getDuration() < 2000) {
                    setMediaVideo(surfaceView, videoPath);
                    isPlaying = true;
                } else {
                    pausePlay();
                    seekTo(0);
                }
            } catch (Exception e) {

            }
            onVideoStateChange(VIDEO_STATE_COMPLATE);
            if (outerCompletionListener != null) {
                outerCompletionListener.onCompletion(mp);
            }
        }
    };

    /**
     * Reattaches the player to the stored view whenever the surface is created or changed, so the
     * display follows a recreated surface; destruction only logs.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger.debug("Surface changed.");
            changeSurfaceView(surfaceView);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.debug("Surface created.");
            changeSurfaceView(surfaceView);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger.debug("Surface destroyed.");
        }
    };
}
