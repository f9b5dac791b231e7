/*
 * Plays a local video file on a SurfaceView through one MediaPlayer and reports progress to
 * registered IAudioCallback listeners. setMediaVideo must run first: it copies the file to a fixed
 * temporary path via getData, hands that path to the player and prepares it synchronously.
 * onPrepared then sizes the surface and either starts the player or parks it at currentPosition.
 * toPlay and seekTo go through onSeekComplete, which starts playback and a 100 ms UPTimer when
 * play was requested, and onTimeout pushes positions to callbacks on the main executor. stopVideo
 * and onError release the player, and onError rebuilds it from the saved surface and path.
 */
package com.up366.mobile.logic.audio;

import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceView;

import com.up366.mobile.Up366Application;
import com.up366.mobile.common.EncryptFile;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.common.IUPTimerObserver;
import com.up366.common.StringUtils;
import com.up366.mobile.common.UPTimer;
import com.up366.common.log.Logger;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.BaseMgr;
import com.up366.mobile.logic.CallbackMgr;
import com.up366.mobile.logic.ICallbackInvoker;
import com.up366.mobile.logic.ICallbackMgr;
import com.up366.mobile.logic.ServiceFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoMgr extends BaseMgr implements IVideoMgr, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener,
        IUPTimerObserver, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnInfoListener {
    /**
     * Listeners that receive position, duration and finish events; each event is posted to the
     * main executor except the duration in onPrepared, which is delivered on the calling thread.
     */
    private CallbackMgr<IAudioCallback> callbackMgr = new CallbackMgr<>();
    private MediaPlayer mediaPlayer = null;
    private String videoPath;

    private UPTimer timer;
    /**
     * True whenever no timer should report; onTimeout checks it so that a tick already in flight
     * after stopTimer sends nothing.
     */
    private boolean timerCancle = true;
    /**
     * Requested play state, not the player's own; onSeekComplete and onPrepared read it to decide
     * whether to start, and posted position updates are dropped once it goes false.
     */
    private boolean isPlaying = false;
    private final int PERIOD = 100;
    private SurfaceView surfaceView;
    /**
     * Position in ms to return to after the player is prepared again; it is saved on pause and on
     * surface change, and stopVideo resets it to 0.
     */
    private int currentPosition;

    public VideoMgr(ServiceFactory serviceFactory) {
        super(serviceFactory);
    }

    // 停止定时器
    private void stopTimer() {
        timerCancle = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // 启动定时器
    private void startTimer() {
        // Cancelling first means a repeated start replaces the running timer instead of adding a
        // second one, so position updates are not doubled.
        stopTimer();
        timerCancle = false;

        timer = new UPTimer();
        try {
            timer.schedule(this, PERIOD, PERIOD);
        }catch (Exception e){
            // If scheduling throws on this thread, a fresh timer is created and scheduled from the
            // main executor instead.
            TaskUtils.getMainExecutor().post(new Task() {
                @Override
                public void run() throws Exception {
                    timerCancle = false;
                    timer = new UPTimer();
                    timer.schedule(VideoMgr.this, PERIOD, PERIOD);
                }
            });
        }
    }

    @Override
    public void onTimeout(UPTimer timer) {
        // Reading the field once into a local keeps the null check and the call on the same player
        // even if stopVideo clears the field meanwhile.
        MediaPlayer player = mediaPlayer;
        if (!timerCancle && player != null) {
            notifyCurrentPosition(player.getCurrentPosition());
        }
    }

    private void notifyCurrentPosition(final int _position) {
        callbackMgr.invokeCallback(new ICallbackInvoker<IAudioCallback>() {
            @Override
            public void invoke(final IAudioCallback audioCallback) {
                // 回到UI线程
                TaskUtils.getMainExecutor().post(new Task() {
                    @Override
                    public void run() throws Exception {
                        // Checked when the task runs, not when it is posted, so a tick queued just
                        // before a pause or stop is not shown.
                        if (isPlaying) {
                            audioCallback.setCurrentPosition(_position);
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getVideoDuration(String audioFile) {
        // A separate throwaway player measures the file's duration without touching the playing
        // one; it is released in the finally block, and 0 is returned if preparing fails.
        MediaPlayer play = new MediaPlayer();
        int videoDuration = 0;
        if (FileHelper.isFileExists(audioFile)) {
            try {
                play.setDataSource(audioFile);
                play.prepare();
                videoDuration = play.getDuration();
            } catch (Exception e) {
                Logger.error(e.getMessage());
            } finally {
                play.release();
            }
        } else {
            // A missing file throws instead of returning 0, unlike a file that exists but fails to
            // prepare.
            throw new IllegalStateException(
                    "videoFile : " + audioFile + " is not exists ...");
        }

        return videoDuration;
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoTotalTimeInSecond() {
        // Integer division truncates, e.g. 65900 ms gives 65 seconds.
        return mediaPlayer != null ? mediaPlayer.getDuration() / 1000 : 0;
    }

    @Override
    public int getCurrentTime() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void pausePlay() {
        isPlaying = false;
        if (mediaPlayer != null) {
            // Remembered so that a later re-prepare, after onError or a new setMediaVideo, returns
            // to this point.
            currentPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
        }

        stopTimer();
    }

    @Override
    public void resumeVideo() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            isPlaying = true;
            mediaPlayer.start();
            startTimer();
        }
    }

    @Override
    public void toPlay(int begin) {
        // Playback itself starts in onSeekComplete once the seek finishes, which needs this flag
        // already set.
        isPlaying = true;
        seekTo(begin);
    }

    @Override
    public void seekTo(int begin) {
        if (mediaPlayer == null) {
            Logger.error("Media player is not found!");
        } else if (begin < 0 || begin > mediaPlayer.getDuration()) {
            Logger.error("request to play " + begin + " but video duration is 0 - " + mediaPlayer.getDuration());
        } else {
            mediaPlayer.seekTo(begin);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // isPlaying() here is the timer-based check, so playback starts only when play was
        // requested and no timer runs yet; a plain seek while paused leaves the player paused.
        if (isPlaying && !isPlaying()) {
            mediaPlayer.start();
            startTimer();
        }
    }

    @Override
    public boolean isPlaying() {
        boolean result = false;
        // Reports playing from the timer alone; the player's own state is used only to log a
        // mismatch.
        if ((mediaPlayer != null) || (timer != null)) {
            if (timer == null && mediaPlayer.isPlaying()) {
                Logger.error("VideoMgr isPlaying() state error, mediaPlayer.isPlaying() is " + mediaPlayer.isPlaying()
                        + " but timer is null ...");
            }
            if (timer != null)
                result = true;
        }
        return result;
    }

    // 播放完成
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clearing the flag makes position tasks still queued on the main executor drop their
        // update.
        isPlaying = false;
        notifyPlayFinished();
        stopTimer();
    }

    private void notifyPlayFinished() {
        callbackMgr.invokeCallback(new ICallbackInvoker<IAudioCallback>() {
            @Override
            public void invoke(final IAudioCallback audioCallback) {
                TaskUtils.getMainExecutor().post(new Task() {
                    @Override
                    public void run() throws Exception {
                        audioCallback.onPlayFinished();
                    }
                });
            }
        });
    }

    @Override
    public ICallbackMgr<IAudioCallback> getCallbackMgr() {
        return callbackMgr;
    }

    @Override
    public void setMediaVideo(SurfaceView v, String videoPath) {
        surfaceView = v;
        this.videoPath = videoPath;

        mediaPlayer = new MediaPlayer();
        // Listeners are set before the data source, so every later event of this player reaches
        // this object.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // The player reads the copy at the temporary path returned by getData, not videoPath
            // itself.
            mediaPlayer.setDataSource(getData(videoPath));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        try {
            mediaPlayer.setDisplay(surfaceView.getHolder());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        // Set before prepare so that onPrepared parks the new player at currentPosition instead of
        // playing it.
        isPlaying = false;
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void changeSurfaceView(SurfaceView v) {
        if (mediaPlayer != null) {
            surfaceView = v;
            // The position is saved so that a later re-prepare can return to it.
            currentPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.setDisplay(surfaceView.getHolder());
        }
    }

    @Override
    public void stopVideo() {
        isPlaying = false;
        timerCancle = true;
        currentPosition = 0;
        // The temporary copy made by getData is deleted before the player is released.
        if (!StringUtils.isEmptyOrNull(tempVideo) && FileHelper.isFileExists(tempVideo)) {
            FileHelper.deleteFile(tempVideo);
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Nulled outside the check so that repeated calls skip the player entirely.
        mediaPlayer = null;
        surfaceView = null;

        stopTimer();
    }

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
    public void onPrepared(MediaPlayer mediaPlayer) {
        // 获取MediaPlayer解码后的宽高
        int vWidth = this.mediaPlayer.getVideoWidth();
        int vHeight = this.mediaPlayer.getVideoHeight();

        // With no valid video size, as when the file has no video track and 0×0 is reported, the
        // surface is left unsized and the player is only parked at currentPosition, even if play
        // was requested, and no duration is sent.
        if (vWidth <= 0 || vHeight <= 0) {
            this.mediaPlayer.start();
            this.mediaPlayer.pause();
            this.mediaPlayer.seekTo(currentPosition);
            Logger.error("Video size is invalid (" + vWidth + " ," + vHeight + ")");
        } else {
            surfaceView.getHolder().setFixedSize(vWidth, vHeight);
            // The player is started in both branches, then either paused and moved to
            // currentPosition, or sent through toPlay, which resumes via onSeekComplete.
            this.mediaPlayer.start();

            if (!isPlaying) {
                this.mediaPlayer.pause();
                this.mediaPlayer.seekTo(currentPosition);
            } else {
                toPlay(currentPosition);
            }
            callbackMgr.invokeCallback(new ICallbackInvoker<IAudioCallback>() {
                @Override
                public void invoke(IAudioCallback audioCallback) {
                    audioCallback.setDuration(VideoMgr.this.mediaPlayer.getDuration());
                }
            });
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
        }

        this.mediaPlayer = null;
        stopTimer();

        // The failed player is released and a new one is built from the saved surface and path;
        // failures inside setMediaVideo are only logged.
        this.setMediaVideo(surfaceView, videoPath);
        // Cleared after the rebuild, leaving the new player paused; returning true marks the error
        // handled, so MediaPlayer does not call onCompletion.
        isPlaying = false;
        Logger.error("MediaPlayer onError() what:" + what + " extra:" + extra);
        return true;
    }

    private String tempVideo;

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.debug("AAAAA - percent:" + percent);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.debug("AAAAA - what:" + what + " extra:" + extra);
        return false;
    }

    private String getData(String videoPath) {
        // The temporary path is fixed per instance, so each call overwrites the same file named
        // tem in the app's files directory.
        if (StringUtils.isEmptyOrNull(tempVideo))
            tempVideo = Up366Application.getGlobalContext().getFilesDir().getAbsolutePath() + File.separator + "tem";
        Logger.debug("VVVVV - begin");

        InputStream input = null;
        OutputStream output = null;
        try {
            // Any older copy is deleted and an empty file is created before the byte copy.
            File tempFile = new File(tempVideo);
            if (tempFile.exists())
                tempFile.delete();

            if (tempFile.exists())
                tempFile.delete();
            tempFile.createNewFile();

            byte[] buffer = new byte[4096];
            int n = 0;
            input = new FileInputStream(videoPath);
            output = new FileOutputStream(tempFile);

            // Copies 4096 bytes at a time until read returns -1 at end of stream.
            while (-1 != (n = input.read(buffer))) {
                output.write(buffer, 0, n);
            }
            output.flush();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            try {
                input.close();
            } catch (Exception e) {
            }
            try {
                output.close();
            } catch (Exception e) {
            }
        }

        // After the copy, both paths are passed to EncryptFile.encrypt, and the temporary path is
        // returned even if copying failed, since errors are only logged.
        EncryptFile.encrypt(tempVideo, videoPath);

        Logger.debug("VVVVV - end");
        return tempVideo;
    }
}
