/*
 * Hosts an inline video player with a poster image, a play overlay, two synchronized control bars
 * (a floating one and a static one) and a download or error tip, all from one data-bound layout,
 * and drives playback through a VideoHelperBase instance. Clicks and touches lead into playVideo,
 * which picks pause, resume or start; unprepared starts call setVideo and set doPlay, and the
 * prepared listener then finishes the start on the main thread. Fields such as prepared, doPlay,
 * download, videoControlEnable and videoControlVisible are shared between the listeners and decide
 * which overlays appear. While attached, a repeating CountDownTimer keeps calling onTimeOut, and
 * fullScreen moves the video layout in and out of the activity's decor view.
 */
package com.up366.mobile.book.studyviews.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.up366.common.BitmapUtilsUp;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.webview.StudyPageWebView.FullscreenHolder;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.AnswerVideoViewLayoutBinding;
import com.up366.multimedia.util.SkipUtil;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

import static com.up366.mobile.common.utils.ViewUtil.gone;
import static com.up366.mobile.common.utils.ViewUtil.invisible;
import static com.up366.mobile.common.utils.ViewUtil.visible;

public class AnswerVideoView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Optional outside listener; each playback callback registered in setVideo updates this view
     * first and then forwards to it when it is not null.
     */
    private VideoHelperBase.IHWVideoCallBack videoCallBack;
    private CountDownTimer countDownTimer;
    VideoHelperBase videoMgr;

    /**
     * True while the video layout sits in fullscreenContainer on the decor view; fullScreen flips
     * it, and setLeft and setTop pin the view to 0 while it is set.
     */
    private boolean fullScreen = false;
    /**
     * Set by the prepared listener and cleared by destroy; start and resume check it and go
     * through setVideo when it is false.
     */
    private boolean prepared = false;
    /**
     * Pending-start flag: startPlayVideo and resumePlayVideo set it when not yet prepared, and the
     * prepared task consumes it by calling startPlayVideo once.
     */
    boolean doPlay = false;
    boolean isLocalVideo = false;
    private static final String TAG = "AnswerVideoView";
    private String videoPost;
    private AnswerVideoViewLayoutBinding binding;
    /**
     * When false the view shows the loading tip, and the pause listener returns early so the play
     * overlay stays hidden during the download.
     */
    private boolean download = true;
    private int downProgress;
    private DownloadCallBack downloadCallBack;
    /**
     * Gates onClick and all three seek bar callbacks; when false, taps and drags change nothing.
     */
    private boolean videoControlEnable = true;
    /**
     * Checked before every place that shows playMain or animates ctrlContent, so hidden controls
     * never reappear by themselves.
     */
    private boolean videoControlVisible = true;
    /**
     * Non-null only while in full screen; created on entering and released on leaving.
     */
    private ViewGroup fullscreenContainer;
    private String videoPath;
    private boolean muteFlag = false;

    public AnswerVideoView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AnswerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AnswerVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Inflation is attached to this view, so binding.videoLayout starts as a child of this
        // FrameLayout, which fullScreen relies on when it removes and re-adds it.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.answer_video_view_layout, this, true);
        // The layout preview stops after inflation, so no player or listeners are created there.
        if (isInEditMode()) {
            return;
        }

        videoMgr = new VideoHelperBase();
        setTimeLabel(0, 0);
        binding.seekBar.setSecondaryProgress(0);
        binding.seekBarStatic.setSecondaryProgress(0);
        // Both bars share one listener, so dragging either one moves both through setTimeLabel.
        binding.seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        binding.seekBarStatic.setOnSeekBarChangeListener(seekBarChangeListener);

        binding.progress.hide();
        stopAnim();
        // On pause the overlay returns and any spinner or auto-hide animation is cleared, unless a
        // download is still in progress.
        videoMgr.setOnPauseListener(() -> {
            if (!download) {
                return;
            }
            doPlay = false;
            if (videoControlVisible) {
                visible(binding.playMain);
            }
            binding.progress.hide();
            stopAnim();
        });
        initViews();
        binding.playMain.setOnClickListener(this);
        binding.playBtn.setOnClickListener(this);
        binding.playBtnStatic.setOnClickListener(this);
        binding.fullBtn.setOnClickListener(this);
        binding.avvErrorRefresh.setOnClickListener(this);
        binding.avvPost.setOnTouchListener(this);
        binding.alphaLayer.setOnTouchListener(this);
        binding.avvSurface.setOnTouchListener(this);
    }

    public void setFullBtnVisible(int visible) {
        binding.fullBtn.setVisibility(visible);
    }

    /**
     * Full-screen, the play buttons and the error refresh button are handled here; nothing happens
     * while videoControlEnable is false.
     */
    public void onClick(View v) {
        if (!videoControlEnable) {
            return;
        }
        switch (v.getId()) {
            case R.id.full_btn:
                fullScreen();
                break;
            case R.id.play_main:
            case R.id.play_btn_static:
            case R.id.play_btn:
                playVideo();
                break;
            // Refresh asks the owner to download again, then swaps the error tip for the loading
            // tip, where setDownProgress can show progress.
            case R.id.avv_error_refresh:
                if (downloadCallBack != null) {
                    downloadCallBack.onDownload();
                }
                gone(binding.errTip);
                visible(binding.loadTip);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch event is consumed so it does not reach views behind the player; only
        // ACTION_UP does work.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        switch (v.getId()) {
            case R.id.alpha_layer:
            case R.id.avv_post:
            case R.id.avv_surface:
                // A tap while playing restarts the control bar's auto-hide animation; a tap while
                // paused does nothing.
                if (videoMgr.isPlaying()) {
                    startAnim();
                }
                break;
        }
        return true;
    }

    /**
     * Puts the view back in its idle state: overlays and poster are shown, playback is stopped,
     * the label reads 00:00 and prepared is cleared, so the next play goes through setVideo again.
     */
    public void destroy() {
        stopAnim();
        invisible(binding.avvSurface);
        if (videoControlVisible) {
            visible(binding.playMain);
        }
        visible(binding.avvPost, binding.alphaLayer);
        visible(binding.avvSurface);
        videoMgr.stopVideo();
        setTimeLabel(0, 0);
        doPlay = false;
        prepared = false;
    }

    /**
     * Toggles full screen. getContext() must be an Activity, because the layout is moved into a
     * FullscreenHolder added to the window decor view, and the orientation and system bars are
     * changed.
     */
    public void fullScreen() {
        if (videoMgr.isPlaying()) {
            startAnim();
        }
        // Moving the surface while playing is bracketed by a pause and a resume 100 ms later,
        // after which the overlay is matched to whether playback actually resumed.
        if (videoMgr.isPlaying()) {
            videoMgr.pausePlay();
            TaskUtils.postMainTaskDelay(100, () -> {
                videoMgr.resumeVideo();
                startAnim();
                if (videoMgr.isPlaying()) {
                    invisible(binding.playMain);
                } else if (videoControlVisible) {
                    visible(binding.playMain);
                }
            });
        }
        // Leaving: the layout is detached from the holder and re-added to this view in portrait
        // with the status bar shown.
        if (fullScreen) {
            binding.fullBtn.setImageResource(R.drawable.avv_full_btn_01);
            Activity currentActivity = (Activity) getContext();
            FrameLayout decor = (FrameLayout) currentActivity.getWindow().getDecorView();
            decor.removeView(fullscreenContainer);
            fullscreenContainer.removeView(binding.videoLayout);
            fullscreenContainer = null;
            currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.addView(binding.videoLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setStatusBarVisibility(true);
        } else {
            this.removeView(binding.videoLayout);
            binding.fullBtn.setImageResource(R.drawable.avv_full_btn_02);
            Activity currentActivity = (Activity) getContext();
            FrameLayout decor = (FrameLayout) currentActivity.getWindow().getDecorView();
            fullscreenContainer = new FullscreenHolder(currentActivity);
            fullscreenContainer.addView(binding.videoLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            decor.addView(fullscreenContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setStatusBarVisibility(false);
        }
        // The flag flips only after the move, so both branches above read the state from before
        // the toggle.
        fullScreen = !fullScreen;
    }

    public void setLeft(float left) {
        if (fullScreen) {
            super.setLeft(0);
        } else
            super.setLeft((int) left);
    }

    /**
     * Follows a scrolling position. When the view would scroll so far up that less than the static
     * bar's height stays on screen, it is pinned there and the static bar fades in; for example,
     * height 600, bar 80 and top -550 give 50 < 80, so the bottom is moved to 80. Otherwise it
     * moves to top and the static bar fades out.
     */
    public void setTop(float top) {
        if (fullScreen) {
            super.setTop(0);
        } else if (getHeight() + top < binding.staticControlBar.getHeight()) {
            float offsetBottom = binding.staticControlBar.getHeight() - getBottom();
            offsetTopAndBottom((int) offsetBottom);
            if (binding.staticControlBar.getVisibility() == View.INVISIBLE) {
                AnimUtils.fadeIn(binding.staticControlBar);
            }
            ViewUtil.visible(binding.staticControlBar);
        } else {
            float offsetTop = top - getTop();
            offsetTopAndBottom((int) offsetTop);
            if (binding.staticControlBar.getVisibility() == View.VISIBLE) {
                AnimUtils.fadeOut(binding.staticControlBar);
            }
            ViewUtil.invisible(binding.staticControlBar);
        }
    }

    /**
     * A positive current time is read as a started video, so it resumes instead of restarting from
     * zero.
     */
    private void playVideo() {
        if (videoMgr.isPlaying()) {
            pausePlay();
        } else if (videoMgr.getCurrentTime() > 0) {
            resumePlayVideo();
        } else {
            startPlayVideo();
        }
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Binds the path to the surface and registers every player listener. Errors call it again, so
     * the listeners are registered afresh on each retry.
     */
    public void setVideo(String path) {
        videoPath = path;
        videoMgr.setMediaVideo(binding.avvSurface, path);
        videoMgr.setCallBack(new VideoHelperBase.IHWVideoCallBack() {
            // Cached from initDurtionAndPosition, because setCurrentPosition receives only the
            // position and still has to draw the total.
            int duration = 0;

            @Override
            public void onMediaStateResult(int state) {
                Logger.debug("video state : " + state);
                // 1: playing; 2 and 4: not playing
                switch (state) {
                    case 1:
                        binding.playBtn.setImageResource(R.drawable.avv_pause_btn);
                        binding.playBtnStatic.setImageResource(R.drawable.avv_pause_btn);
                        break;
                    case 2:
                    case 4:
                        binding.playBtn.setImageResource(R.drawable.avv_play_btn_bottom);
                        binding.playBtnStatic.setImageResource(R.drawable.avv_play_btn_bottom);
                        break;
                }
                if (videoCallBack != null) {
                    videoCallBack.onMediaStateResult(state);
                }
            }

            @Override
            public void initDurtionAndPosition(int durtion, int position) {
                duration = durtion;
                setTimeLabel(position, durtion);
                if (videoCallBack != null) {
                    videoCallBack.initDurtionAndPosition(durtion, position);
                }
            }

            @Override
            public void setCurrentPosition(int position) {
                // Position updates are ignored while the user drags a seek bar, so the label keeps
                // showing the dragged position.
                if (onTouchSeekBar) {
                    return;
                }
                setTimeLabel(position, duration);
                if (videoCallBack != null) {
                    videoCallBack.setCurrentPosition(position);
                }
            }
        });
        videoMgr.setOnBufferingUpdateListener((mp, percent) -> {
            Logger.debug("on buffer update : " + percent);
            // Buffered percent is scaled to the bar's max, which setTimeLabel sets to the
            // duration; with max 200000 and 25 percent, the secondary progress becomes 50000.
            binding.seekBar.setSecondaryProgress(binding.seekBar.getMax() * percent / 100);
            binding.seekBarStatic.setSecondaryProgress(binding.seekBarStatic.getMax() * percent / 100);
        });
        videoMgr.setOnInfoListener((mp, what, extra) -> {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // The spinner appears only if buffering starts during playback; buffering end
                    // always hides it.
                    if (videoMgr.isPlaying()) {
                        binding.progress.show();
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    binding.progress.hide();
                    break;
                default:
                    Log.d(TAG, "onInfo: what - " + what);
                    break;
            }
            return false;
        });
        // After an error, the pending start is dropped, playback is paused and the path is bound
        // again, leaving the player ready for another try.
        videoMgr.setOnErrorListener((mp, what, extra) -> {
            Logger.error("play video fail what : " + what + " extra : " + extra);
            doPlay = false;
            pausePlay();
            setVideo(videoPath);
            return false;
        });
        videoMgr.setOnPreparedListener(mp -> {
            prepared = true;
            // The work is posted to the main task queue before the views are touched and a
            // deferred start is finished; doPlay is cleared before startPlayVideo so the start
            // runs once.
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() {
                    int curTime = videoMgr.getCurrentTime();
                    int totalTime = videoMgr.getDuration();
                    setTimeLabel(curTime, totalTime);
                    if (doPlay) {
                        doPlay = false;
                        startPlayVideo();
                    }
                }
            });
        });
        videoMgr.setOnCompletionListener(mp -> {
            pausePlay();
            // On completion the label goes back to zero and keeps the bar's max as the total.
            setTimeLabel(0, binding.seekBar.getMax());
        });
    }

    /**
     * Sets both bars' max to duration and progress to position, then formats both as
     * minutes:seconds, treating the values as milliseconds. Minutes are not wrapped into hours:
     * position 125000 gives 02:05, and duration 3723000 gives 62:03.
     */
    final void setTimeLabel(int position, int duration) {
        binding.seekBar.setMax(duration);
        binding.seekBarStatic.setMax(duration);
        binding.seekBar.setProgress(position);
        binding.seekBarStatic.setProgress(position);
        int cs = (position / 1000) % 60;
        int cm = ((position / 1000) / 60);
        int ts = (duration / 1000) % 60;
        int tm = ((duration / 1000) / 60);
        String tem = "%02d:%02d";
        binding.timeTextCur.setText(String.format(Locale.getDefault(), tem, cm, cs));
        binding.timeTextCurStatic.setText(String.format(Locale.getDefault(), tem, cm, cs));
        binding.timeTextTot.setText(String.format(Locale.getDefault(), tem, tm, ts));
        binding.timeTextTotStatic.setText(String.format(Locale.getDefault(), tem, tm, ts));
    }

    /**
     * The mute setting is applied again before every start. If prepared, playback starts from 0
     * with the overlays hidden; otherwise the path is bound, the spinner shown and the start
     * deferred through doPlay.
     */
    public void startPlayVideo() {
        initVideoMute();
        if (prepared) {
            binding.progress.hide();
            invisible(binding.playMain, binding.avvPost, binding.alphaLayer);
            videoMgr.toPlay(0, true);
            startAnim();
        } else {
            setVideo(videoPath);
            binding.progress.show();
            invisible(binding.playMain);
            doPlay = true;
        }
    }

    /**
     * Same as startPlayVideo except that a prepared player resumes from its current position and
     * the mute setting is not applied again.
     */
    public void resumePlayVideo() {
        if (prepared) {
            binding.progress.hide();
            invisible(binding.playMain, binding.avvPost, binding.alphaLayer);
            videoMgr.resumeVideo();
            startAnim();
        } else {
            setVideo(videoPath);
            binding.progress.show();
            invisible(binding.playMain);
            doPlay = true;
        }
    }

    public void pausePlay() {
        stopAnim();
        videoMgr.pausePlay();
    }

    private void startAnim() {
        if (videoControlVisible) {
            AnimUtils.delay2sHideAnimFullAfter(binding.ctrlContent);
        }
    }

    private void stopAnim() {
        if (videoControlVisible) {
            ViewUtil.clearAnim(binding.ctrlContent);
        }
    }

    private void startPlayTimeAnim() {
    }

    private void stopPlayTimeAnim() {
    }

    /**
     * Set on drag start and during user changes, cleared on drag stop; it blocks the player's
     * position updates in between.
     */
    private boolean onTouchSeekBar = false;
    /**
     * Last user-chosen position, already clamped to 0..max, and used as the seek target when the
     * drag ends.
     */
    private int seekBarProgress = 0;
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (!videoControlEnable) {
                return;
            }
            onTouchSeekBar = false;
            if (videoControlVisible) {
                invisible(binding.playMain);
            }
            // Seeks to the dragged position; if the player is still not playing afterwards, it
            // falls back to startPlayVideo.
            videoMgr.toPlay(seekBarProgress, true);
            if (videoMgr.isPlaying()) {
                startAnim();
                startPlayTimeAnim();
            } else {
                startPlayVideo();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (!videoControlEnable) {
                return;
            }
            onTouchSeekBar = true;
            stopPlayTimeAnim();
            stopAnim();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!videoControlEnable) {
                return;
            }
            // Progress is clamped to 0..max before being stored and shown.
            progress = progress < 0 ? 0 : progress;
            progress = progress > seekBar.getMax() ? seekBar.getMax() : progress;
            if (fromUser) {
                onTouchSeekBar = true;
                seekBarProgress = progress;
                setTimeLabel(progress, seekBar.getMax());
            }
        }

    };

    public void setVideoCallBack(VideoHelperBase.IHWVideoCallBack videoCallBack) {
        this.videoCallBack = videoCallBack;
    }

    public int getCurrentTime() {
        return videoMgr.getCurrentTime();
    }

    public void setPost(String post) {
        videoPost = post;
        BitmapUtilsUp.display(binding.avvPost, videoPost);
    }

    /**
     * Switches between the loading state (tip shown, play overlay and controls gone) and the ready
     * state (tips gone, controls back if they are meant to be visible).
     */
    public void setDownload(boolean download) {
        this.download = download;
        if (download) {
            gone(binding.loadTip, binding.errTip);
            if (videoControlVisible) {
                visible(binding.playMain, binding.ctrlContent);
            }
        } else {
            visible(binding.loadTip);
            gone(binding.playMain, binding.errTip, binding.ctrlContent);
        }
    }

    public interface DownloadCallBack {
        void onDownload();
    }

    public void setDownloadCallBack(DownloadCallBack downloadCallBack) {
        this.downloadCallBack = downloadCallBack;
    }

    public void setDownProgress(int downProgress) {
        this.downProgress = downProgress;
        binding.loadProgress.setProgress(downProgress);
        binding.loadProgressText.setText(downProgress + "%");
    }

    /**
     * Reports a failed download with a toast and shows the error tip, whose refresh button leads
     * back to onClick.
     */
    public void setDownFiled(String info) {
        ToastPopupUtil.show(info);
        gone(binding.playBtn, binding.loadTip);
        visible(binding.errTip);
    }

    /**
     * Hides both tips and reapplies the current control visibility to the freshly inflated views.
     */
    public void initViews() {
        gone(binding.loadTip, binding.errTip);
        setVideoControlVisible(videoControlVisible);
    }

    /**
     * 设置视频播放默认大小
     */
    public void setUpFullScreenBtn() {
        binding.fullBtn.setImageResource(R.drawable.avv_full_btn_01);
    }


    /**
     * 设置静音
     */
    public void setVideoMute(String videoPlayerId, boolean muteFlag) {
        // Stored as well as applied, because initVideoMute reapplies it on each startPlayVideo.
        this.muteFlag = muteFlag;
        videoMgr.setVideoMute(muteFlag);
    }

    /**
     * 初始化设置静音
     */
    private void initVideoMute() {
        videoMgr.setVideoMute(muteFlag);
    }

    /**
     * 获取视频首帧图片
     */
    public String getVideoImage(String videoPlayerId) {
        // The first frame is taken at time 0 from the stored videoPath and returned as Base64 JPEG
        // text, or as an empty string when no frame is obtained.
        Bitmap bm = SkipUtil.getVideoFrame(0, videoPath);
        return bitmapToBase64(bm);
    }

    public static String bitmapToBase64(Bitmap bitmap) {

        // Stays empty when the bitmap is null or compression or encoding throws, so callers always
        // get a non-null string.
        String result = "";

        if (bitmap != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                result = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public void setVideoControlEnable(boolean videoControlEnable) {
        this.videoControlEnable = videoControlEnable;
    }

    /**
     * Hiding clears pending animations on the controls and overlay before removing them; showing
     * brings the controls back and shows the play overlay only when the video is not playing.
     */
    public void setVideoControlVisible(boolean videoControlVisible) {
        this.videoControlVisible = videoControlVisible;
        if (!videoControlVisible) {
            ViewUtil.clearAnim(binding.ctrlContent, binding.playMain);
            gone(binding.ctrlContent, binding.playMain);
        } else {
            visible(binding.ctrlContent);
            if (!videoMgr.isPlaying()) {
                visible(binding.playMain);
            }
        }
    }

    public int getDuration() {
        return videoMgr.getDuration();
    }

    public void onTimeOut() {
        videoMgr.onTimeOut();
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags with FLAG_FULLSCREEN as the mask sets that flag when hiding and clears it when
        // showing.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) getContext()).getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        hideBottomUIMenu(visible);
    }

    /**
     * Below API 19, navigation and status bars are hidden with plain flags; from 19 on, immersive
     * sticky is added so bars swiped into view hide again.
     */
    protected void hideBottomUIMenu(boolean visible) {
        // 隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT < 19) { // lower api
            View v = ((Activity) getContext()).getWindow().getDecorView();
            v.setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // for new api versions.
            View decorView = ((Activity) getContext()).getWindow().getDecorView();
            int uiOptions = visible ? 0 :
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs for one second, ticking every 100 ms, and restarts itself on finish, so onTimeOut
        // is called about every 100 ms while the view is attached.
        countDownTimer = new CountDownTimer(1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                onTimeOut();
            }

            @Override
            public void onFinish() {
                countDownTimer.start();
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Relies on onAttachedToWindow having run first; the timer is cancelled and dropped so it
        // stops calling onTimeOut after the view leaves the window.
        countDownTimer.cancel();
        countDownTimer = null;
    }
}
