/*
 * Plays a book's video from a local file, downloading the file first when it is missing. onCreate
 * binds the views, registers for bus events, resolves the file path and adds the playback callback
 * to the video manager, then either readies playback or shows a download dialog. Download events
 * drive the dialog's progress bar and call initVideo on completion. Player callbacks feed the seek
 * bar and time labels, and horizontal drags on the video or background scrub the same way the seek
 * bar does. onDestroy posts the last playback position and removes the callback from the video
 * manager.
 */
package com.up366.mobile.ui.flipbook.ldxfb.video;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.download.DownloadMgr;
import com.up366.common.log.Logger;
import com.up366.common.utils.DeviceUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.AuthLogout;
import com.up366.mobile.common.event_bus.LDXVideoResult;
import com.up366.mobile.common.event_bus.PhoneState;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.mobile.common.utils.CuDialog;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.flipbook.common.exercise.IAudioCallback;
import com.up366.mobile.logic.flipbook.ldxbook.LDXFileHelper;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.vcourse.IVCourseMgr;
import com.up366.mobile.logic.vcourse.video.IVideoMgr;
import com.up366.mobile.ui.base.BaseActivity;
import com.up366.mobile.ui.flipbook.ldxfb.views.GifProgressView;

import java.util.Locale;

@ContentView(R.layout.ldx_v_activity_main)
public class LDXVideoActivity extends BaseActivity {

    @ViewInject(R.id.ldx_v_bgimg)    private View            bgImg;
    @ViewInject(R.id.ldx_v_alpa_layer)   private View            alpa;
    @ViewInject(R.id.ldx_v_bg)           private View            bg;
    @ViewInject(R.id.ldx_v_title_back)   private View            back;
    @ViewInject(R.id.ldx_v_play_ctrl)    private View            playCtrl;
    @ViewInject(R.id.ldx_v_play)         private View            playBtn;

    @ViewInject(R.id.ldx_v_seek)         private SeekBar         seekBar;
    @ViewInject(R.id.ldx_v_curtime)      private TextView        curTime;
    @ViewInject(R.id.ldx_v_totaltime)    private TextView        maxTime;

    @ViewInject(R.id.ldx_v_surface)      private SurfaceView     surface;
    @ViewInject(R.id.ldx_v_play_time)    private TextView        showTime;

    private String                      bookId;
    private String                      videoId;
    /**
     * Built from bookId and videoId in initData; the same path is the download target and the
     * playback source.
     */
    private String                      videoPath;
    private CuDialog                    dialog;
    private GifProgressView             progress;

    private DownloadInfo downinfo;

    private IVideoMgr videoMgr;
    private IVCourseMgr courseMgr;

    // 滑动按钮是否正在拖动
    private boolean seekBarState = false;
    // 滑动按钮的当前进度
    private int seekBarProgress = 0;

    /**
     * Last playback position reported by the player, or the full duration once playback finishes;
     * it is posted in LDXVideoResult when the activity is destroyed.
     */
    private int playTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initViewData, which touches the views, and registration
        // before any download can start so that no DownloadEvent is missed.
        ViewUtils.inject(this);
        EventBusUtils.register(this);
        initData();
        initViewData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing on every pause also clears the keep-screen-on flag, so the screen may sleep
        // while the activity is in the background.
        pausePlay();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Posted before the player is stopped, carrying whatever playTime held at this point.
        EventBusUtils.post(new LDXVideoResult(videoId, playTime));
        videoMgr.stopVideo();
        // Removing the callback stops the shared video manager from calling into this activity
        // after it is gone.
        videoMgr.getCallbackMgr().removeCallback(callback);
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    private void initData() {
        bookId = getIntent().getStringExtra("book_id");
        videoId = getIntent().getStringExtra("video_id");
        videoMgr = ContextMgr.getService(IVideoMgr.class);
        courseMgr = ContextMgr.getService(IVCourseMgr.class);
        // Registered before setMediaVideo can run, so setDuration and position updates reach this
        // activity from the start.
        videoMgr.getCallbackMgr().addCallback(callback);

        videoPath = LDXFileHelper.getVideoPath(bookId, videoId);
    }

    private void initViewData() {
        // Until the video is ready the overlay stays up and the play controls are hidden;
        // initVideo reverses this.
        alpa.setVisibility(View.VISIBLE);
        playCtrl.setVisibility(View.GONE);
        playBtn.setVisibility(View.GONE);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        SurfaceHolder surfaceHolder = surface.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);// 设置背景透明
        surfaceHolder.addCallback(surfaceHolderListener);

        // A local file skips the dialog entirely; otherwise the dialog decides whether and when
        // the download starts.
        if (isVideoDownloaded()) {
            initVideo();
        } else {
            dialog = new CuDialog(this).create(R.layout.ldx_v_dialog).setOnClickListener(new int[]{R.id.ldx_v_d_yes, R.id.ldx_v_d_no, R.id.ldx_v_d_ok}, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Button handling depends on the network type at the moment of the click, not
                    // when the dialog was built.
                    if (NetworkStatus.getType() == ConnectivityManager.TYPE_WIFI) {
                        wifiState(v);
                    } else {
                        gprsState(v);
                    }
                }
            });
            progress = (GifProgressView) dialog.getView(R.id.ldx_v_d_progress);
            progress.setMax(100);
            progress.setProgress(0);

            // Three dialog states: offline shows one OK button that leaves; Wi-Fi starts the
            // download at once and turns OK into a cancel; any other connection keeps the yes/no
            // buttons and waits for yes before downloading.
            if (!NetworkStatus.isConnected()) {
                dialog.setText(R.id.ldx_v_d_text, "请联网！");
                dialog.setText(R.id.ldx_v_d_ok, "确定");
                dialog.setVisible(new int[]{R.id.ldx_v_d_yes, R.id.ldx_v_d_no}, View.GONE);
                dialog.setVisible(new int[]{R.id.ldx_v_d_ok}, View.VISIBLE);
            } else {
                if (NetworkStatus.getType() == ConnectivityManager.TYPE_WIFI) {
                    dialog.setText(R.id.ldx_v_d_text, "视频下载中，是否取消下载");
                    dialog.setText(R.id.ldx_v_d_ok, "是");
                    dialog.setVisible(new int[]{R.id.ldx_v_d_yes, R.id.ldx_v_d_no}, View.GONE);
                    dialog.setVisible(new int[]{R.id.ldx_v_d_ok}, View.VISIBLE);
                    toDownloadVideo();
                }
            }
            // The dialog cannot be dismissed by touch or back, so its buttons or a finished
            // download are the only ways out of it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    private void toDownloadVideo() {
        // The result callback replaces the dialog text with info and leaves only the OK button,
        // which exits; it reopens the dialog if it was hidden.
        downinfo = courseMgr.toDownloadVideo(videoId, videoPath, new CommonCallBack<String>() {
            @Override
            public void onResult(int code, String info) {
                dialog.setText(R.id.ldx_v_d_text, info);
                dialog.setText(R.id.ldx_v_d_ok, "确定");
                dialog.setVisible(new int[]{R.id.ldx_v_d_yes, R.id.ldx_v_d_no}, View.GONE);
                dialog.setVisible(new int[]{R.id.ldx_v_d_ok}, View.VISIBLE);

                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    private void initVideo() {
        videoMgr.setMediaVideo(surface, videoPath);
        alpa.setVisibility(View.GONE);
        playCtrl.setVisibility(View.GONE);
        playBtn.setVisibility(View.VISIBLE);
        playCtrl.setVisibility(View.VISIBLE);
        surface.setClickable(true);
        bg.setClickable(true);
        // Touch handling is attached only once the file exists, so drags and taps do nothing while
        // downloading.
        surface.setOnTouchListener(onTouchListener);
        bg.setOnTouchListener(onTouchListener);
    }

    @OnClick({ R.id.ldx_v_play,R.id.ldx_v_title_back })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ldx_v_play:
                startPlayVideo();
                AnimUtils.fadeOut(playBtn);
                break;
            case R.id.ldx_v_title_back:
                finish();
                break;
        }
    }

    private void startPlayVideo() {
        playBtn.setVisibility(View.INVISIBLE);
        bgImg.setVisibility(View.INVISIBLE);
        // Keeps the screen awake during playback; pausePlay clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        surface.setVisibility(View.VISIBLE);
        videoMgr.resumeVideo();
        Point p = DeviceUtils.getScreenSize(this);
        scaleSurfaceViewSize(p);
        startAnim();
    }

    /**
     * Fits the video inside the screen while keeping its aspect ratio, by scaling along whichever
     * axis is relatively larger.
     */
    private void scaleSurfaceViewSize(Point p) {
        Point pv = videoMgr.getVideoSize();
        // A zero size means the video's dimensions are not yet known, so the surface keeps its
        // current layout.
        if (pv.x == 0 || pv.y == 0)
            return;
        float a = 1.0f * pv.x / p.x;
        float b = 1.0f * pv.y / p.y;
        Point taget = new Point();
        // Example: screen 1080x1920 and video 1280x720 give a=1.185 and b=0.375, so width is 1080
        // and height is 720*1080/1280 = 607, centred.
        if (a > b) {
            //缩放后宽激进，不能超出父组件大小，按宽缩放，然后计算高
            taget.x = p.x;
            taget.y = (int) (1.0f * pv.y * p.x / pv.x);
        } else {
            //缩放后高激进
            taget.x = (int) (1.0f * pv.x * p.y / pv.y);
            taget.y = p.y;
        }
        FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(taget.x, taget.y);
        surfaceParams.gravity = Gravity.CENTER;
        surface.setLayoutParams(surfaceParams);
    }

    private void pausePlay() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoMgr.pausePlay();
        playBtn.setVisibility(View.VISIBLE);
        stopAnim();
    }

    private int videoDuration = 0;

    /**
     * Player callback; positions and durations arrive in milliseconds, as the division by 1000 in
     * setDuration and setCurrentPlayTime shows.
     */
    private final IAudioCallback callback = new IAudioCallback() {
        // Once set, it is never cleared, so the full duration stored by onPlayFinished is not
        // overwritten by later position updates.
        private boolean finish = false;

        @Override
        public void setDuration(int duration) {
            seekBar.setMax(duration);
            // The seek bar works in milliseconds while videoDuration holds whole seconds; 95000 ms
            // gives a maximum of 95000 and a total label of 01:35.
            videoDuration = duration / 1000;
            setCurrentPlayTime(0);
        }

        @Override
        public void setCurrentPosition(int position) {
            // While the user is scrubbing, player updates are not shown so they do not overwrite
            // the label and bar position being dragged.
            if (!seekBarState) {
                setCurrentPlayTime(position);
            }
            if (!finish)
            playTime = position;
        }

        @Override
        public void onPlayFinished() {
            // Records the full duration as the watched time, resets the labels, moves the player
            // back to position 1 and pauses, showing the play button again.
            playTime = videoMgr.getDuration();
            finish = true;
            setCurrentPlayTime(0);
            videoMgr.seekTo(1);
            pausePlay();
        }
    };

    /**
     * Also called directly by the surface touch listener, so drags on the video share this start,
     * move and stop logic.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekBarState = false;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Playback resumes from seekBarProgress, the last value set by a user drag; without a
            // new drag the earlier value (initially 0) is used.
            videoMgr.toPlay(seekBarProgress);
            surface.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.GONE);
            startAnim();
            startPlayTimeAnim();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekBarState = true;
            stopPlayTimeAnim();
            stopAnim();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Clamps to 0..max, needed because the surface drag computes progress without any
            // bound.
            if (progress < 0)
                progress = 0;
            if (progress > seekBar.getMax())
                progress = seekBar.getMax();
            if (fromUser) {
                seekBarProgress = progress;
                setCurrentPlayTime(progress);
            }
        }
    };

    /**
     * Converts milliseconds to mm:ss with no hour field: 125000 gives 02:05, and 3700 seconds
     * gives 61:40.
     */
    private void setCurrentPlayTime(int position) {
        int _time = position / 1000;
        String ftime = String.format(Locale.CHINA, "%02d:%02d", _time / 60, _time % 60);
        String ttime = String.format(Locale.CHINA, "%02d:%02d", videoDuration / 60, videoDuration % 60);
        curTime.setText(ftime);
        showTime.setText(ftime);
        maxTime.setText(ttime);
        seekBar.setProgress(position);
    }

    private final SurfaceHolder.Callback surfaceHolderListener = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger.debug("Surface changed.");
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.debug("Surface created.");
            if (videoMgr != null) {
                // Each time the surface is recreated, such as after returning to the activity, it
                // is handed to the manager again so frames render to the new surface.
                videoMgr.changeSurfaceView(surface);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger.debug("Surface destroyed.");
        }
    };

    /**
     * Turns horizontal drags into seeking; the start position and progress are captured on
     * touch-down and offsets are measured from there.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        private float downPos = 0.0f;
        private float curProPos = 0.0f;
        private float moveLen = 0.0f;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    moveLen = 0.0f;
                    downPos = event.getX();
                    curProPos = seekBar.getProgress();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveLen = event.getX() - downPos;
                    // Moves of 3 px or less are ignored; the first larger move only begins
                    // tracking, and later moves update the progress.
                    if (Math.abs(moveLen) > 3) {
                        if (!seekBarState) {
                            seekBarChangeListener.onStartTrackingTouch(seekBar);
                        } else {
                            // Seek offset in milliseconds is pixels times videoDuration times 2:
                            // for a 100 s video a 50 px drag adds 10000 ms, so longer videos seek
                            // faster per pixel.
                            int progress = (int) (curProPos + moveLen * videoDuration * 2.0f);
                            seekBarChangeListener.onProgressChanged(seekBar, progress, true);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap on a downloaded video shows the controls again when their animation
                    // has ended; otherwise it pauses playback.
                    if (Math.abs(moveLen) < 4 && isVideoDownloaded()) {
                        if (back.getAnimation() != null && back.getAnimation().hasEnded()) {
                            startAnim();
                        } else {
                            pausePlay();
                        }
                    } else {
                        // Any other release, cancel or unexpected action ends tracking, which
                        // resumes playback at seekBarProgress.
                        seekBarChangeListener.onStopTrackingTouch(seekBar);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    seekBarChangeListener.onStopTrackingTouch(seekBar);
                    break;
                default:
                    Logger.warn("LLLLL - onTouch Surface Action : " + event.getAction());
                    seekBarChangeListener.onStopTrackingTouch(seekBar);
                    break;
            }
            // Events are consumed only while scrubbing, so plain taps are not swallowed.
            return seekBarState;
        }
    };

    /**
     * Yes starts the download and turns the dialog into a cancel prompt; no or OK deletes any
     * partial download data and closes the activity.
     */
    private void gprsState(View v) {
        switch (v.getId()) {
            case R.id.ldx_v_d_yes:
                dialog.setText(R.id.ldx_v_d_text, "视频下载中，是否取消下载");
                dialog.setText(R.id.ldx_v_d_ok, "是");
                dialog.setVisible(new int[]{R.id.ldx_v_d_yes, R.id.ldx_v_d_no}, View.GONE);
                dialog.setVisible(new int[]{R.id.ldx_v_d_ok}, View.VISIBLE);
                toDownloadVideo();
                dialog.show();
                break;
            case R.id.ldx_v_d_no:
            case R.id.ldx_v_d_ok:
                //退出
                if (downinfo != null) {
                    DownloadMgr.deleteDownData(downinfo);
                }
                finish();
                break;
        }
    }

    private void wifiState(View v) {
        switch (v.getId()) {
            case R.id.ldx_v_d_yes:
                // On Wi-Fi, yes behaves exactly as on a mobile connection.
                gprsState(v);
                break;
            case R.id.ldx_v_d_no:
            case R.id.ldx_v_d_ok:
                //退出
                if (downinfo != null) {
                    DownloadMgr.deleteDownData(downinfo);
                }
                finish();
                break;
        }
    }

    private boolean isVideoDownloaded() {
        // Recomputes the same path that initData stored, then checks for the file on disk.
        String videoPath = LDXFileHelper.getVideoPath(bookId, videoId);
        return FileHelper.isFileExists(videoPath);
    }

    private void startAnim() {
        // The touch handler checks whether the back button's animation has ended to decide if a
        // tap should show the controls again.
        AnimUtils.delay2sHideAnimFullAfter(playCtrl);
        AnimUtils.delay2sHideAnimFullAfter(back);
    }

    private void stopAnim() {
        playCtrl.clearAnimation();
        back.clearAnimation();
    }

    private void startPlayTimeAnim() {
        showTime.setVisibility(View.INVISIBLE);
        AnimUtils.fadeOut(showTime);
    }

    private void stopPlayTimeAnim() {
        showTime.setVisibility(View.VISIBLE);
        showTime.clearAnimation();
    }

    /**
     * Logging out closes the player.
     */
    public void onEventMainThread(AuthLogout e) {
        finish();
    }

    public void onEventMainThread(DownloadEvent e) {
        DownloadInfo info = e.getDownloadInfo();
        // Only events with download type 5 whose key matches this videoId are handled; all other
        // downloads are ignored.
        if (info.getDowntype() != 5 || !videoId.equals(info.getKey())){
             return;
        }
        // After this download has reached error state -1, later events for it are ignored.
        if (downinfo.getState() != -1) {
            downinfo.setState(info.getState());
            downinfo.setTotal(info.getTotal());
            downinfo.setCurrent(info.getCurrent());
            // The play controls stay hidden while any download event is being handled; initVideo
            // shows them again on completion.
            playBtn.setVisibility(View.GONE);
            playCtrl.setVisibility(View.GONE);
            // State 4 dismisses the dialog and readies playback, -1 shows the error text with one
            // OK button, and 2 updates the progress bar; error and any other state reset the
            // progress bar to 0.
            switch (info.getState()) {
                case 4:
                    // 下载完成
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    initVideo();
                    return;
                case -1:
                    // 下载出错
                    dialog.setText(R.id.ldx_v_d_text, info.getInfo());
                    dialog.setText(R.id.ldx_v_d_ok, "确定");
                    dialog.setVisible(new int[]{R.id.ldx_v_d_yes, R.id.ldx_v_d_no}, View.GONE);
                    dialog.setVisible(new int[]{R.id.ldx_v_d_ok}, View.VISIBLE);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                case 2:
                    // 下载进度
                    progress.setProgress(info.getDownPercent());
                    return;
            }
            progress.setProgress(0);
        }
    }

    public void onEventMainThread(PhoneState state){
        // Phone states 1 and 2 pause playback; all other states leave it running.
        switch (state.getState()){
            case 1:
            case 2:
                pausePlay();
                break;
            default:
                break;
        }
    }

}
