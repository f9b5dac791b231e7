/*
 * Shows one video course: it plays the course's local video file on a SurfaceView through the
 * video manager, shows its picture attachments and a like button, and lists related courses that
 * can be downloaded, bought or switched to. onCreate wires views, listeners and the player
 * callback, then after 300 ms calls changeVCourse. changeVCourse stops playback, resets the views
 * to picture mode, fetches the three pictures, loads the video on a background thread and requests
 * related courses. Play requests made before loading ends are held in startVideo and run when the
 * loader posts back, while loadSeq makes a loader for an earlier course do nothing. The watch
 * position lives in courseInfo and is saved through the course manager on pause and before a
 * course switch.
 */
package com.up366.mobile.activity.vcourse.coursedetail;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.mobile.activity.vcourse.select.recommend.CourseListAdapter;
import com.up366.mobile.common.BitmapCache;
import com.up366.common.utils.DeviceUtils;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.common.download.DownloadInfo;
import com.up366.mobile.common.download.IDownloadMgr;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.audio.IAudioCallback;
import com.up366.mobile.logic.audio.IVideoMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.course.VCourseFileUtils;
import com.up366.mobile.logic.course.VCourseInfo;
import com.up366.mobile.logic.log.UMeng;
import com.up366.mobile.logic.statistic.StatisticMgr;
import com.up366.mobile.logic.storage.IStorageMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * All its own buttons share the onClick below, which dispatches on view id; courseInfo is the only
 * course shown and is replaced in place when the user switches to a downloaded related course.
 */
public class CourseDetailActivity extends BaseActivity implements View.OnClickListener {
    private IVideoMgr videoMgr;
    private IVCourseMgr courseMgr;
    /**
     * The course on screen: the player callback writes its watch progress in milliseconds, and the
     * course manager saves it in onPause and before a switch.
     */
    private VCourseInfo courseInfo;

    private View titleBar;
    private View shadowLine;
    private FrameLayout videoView;
    private LinearLayout detileLayout;
    private LinearLayout relatedLayout;
    private View noRelatedCourseTip;
    private SurfaceView surfaceView;
    private View videoControlPanel;
    private SeekBar seekBar;
    private TextView videoTime;
    private Button viewAns;
    private Button questionButton;
    private ImageView coursePic;
    private View playButton_z;
    private View playButton_x;
    private View playButton1;

    /**
     * True only after the latest video load has posted back to the main executor; changeVCourse
     * and onDestroy reset it, and startPlayVideo queues a request instead of playing while it is
     * false.
     */
    private boolean videoCanPlay = false;
    /**
     * Each initScreen increments this and its loader captures the new value; for example, if
     * course A's load holds 1 and a switch to B makes it 2, A's late post compares 1 with 2 and
     * returns without enabling play.
     */
    private int loadSeq = 0;
    /**
     * When the surface is created again, for example after the activity comes back to the
     * foreground, the player is pointed at it once more so frames keep rendering.
     */
    private final SurfaceHolder.Callback surfaceHolderListener = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger.debug("Surface changed.");
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.debug("Surface created.");
            if (videoMgr != null) {
                videoMgr.changeSurfaceView(surfaceView);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger.debug("Surface destroyed.");
        }
    };
    /**
     * True while the user drags the seek bar; setCurrentPosition then ignores player updates so
     * the thumb does not jump back under the finger.
     */
    private boolean seekBarState = false;
    /**
     * Last dragged position, in the same milliseconds as the seek bar maximum set from the player
     * duration.
     */
    private int seekBarProgress = 0;
    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // On release, playback restarts from the dragged position, the surface is shown, the
        // centre play button is hidden and the play button gets its playing icon.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekBarState = false;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            videoMgr.toPlay(seekBarProgress);
            surfaceView.setVisibility(View.VISIBLE);
            playButton_z.setVisibility(View.GONE);
            playButton1.setBackgroundResource(R.drawable.zhangjiebofang_play_begin_btn);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekBarState = true;
        }

        // Only user moves count: the position is kept for the release, the time text is updated
        // (which also stores the watch progress when positive), and the control panel starts its
        // delayed hide animation.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                seekBarProgress = progress;
                setCurrentPlayTime(progress);
                Animation animation = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.delay_2sec_hide);
                videoControlPanel.startAnimation(animation);
                videoControlPanel.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Player-to-screen callback added in onCreate and removed in onDestroy; all positions it gets
     * are in milliseconds.
     */
    private final IAudioCallback callback = new IAudioCallback() {

        @Override
        public void setDuration(int duration) {
            // The seek bar maximum stays in milliseconds so progress and positions match, while
            // videoDuration keeps whole seconds for the text; a duration of 125500 gives 125,
            // shown as 02:05.
            seekBar.setMax(duration);
            videoDuration = duration / 1000;
            setCurrentPlayTime(0);
        }

        @Override
        public void setCurrentPosition(int position) {
            if (seekBarState) return;
            setCurrentPlayTime(position);
        }

        @Override
        public void onPlayFinished() {
            setCurrentPlayTime(0);
            // -1 marks the course as watched to the end; setCurrentPlayTime never stores values of
            // 0 or less, so -1 stays, and startPlayVideo then skips the seek and plays from the
            // start.
            courseInfo.setWatchProgress(-1);
            pausePlay();
        }
    };

    /**
     * Video length in whole seconds, used only for the total part of the time text.
     */
    private int videoDuration = 0;

    /**
     * A play request made while the video was still loading; set by startPlayVideo, cleared by
     * pausePlay and by the loader's post when it runs the request.
     */
    private boolean startVideo = false;
    private TextView course_dian_zan;
    private CourseListAdapter adapter;
    /**
     * Row i of the related layout is matched to relatedCourse.get(i) when click listeners are
     * attached, so this list and the adapter must hold the same courses in the same order.
     */
    private final List<VCourseInfo> relatedCourse = new ArrayList<>();
    /**
     * Passed to getRelatedVCourse by initRelatedList; each result replaces the whole list rather
     * than adding to it.
     */
    private final IVCourseMgr.RelatedListener courseResult = new IVCourseMgr.RelatedListener() {

        @Override
        public void onRelatedCourseResult(final List<VCourseInfo> courseInfos) {
            // The list is filled and the views rebuilt on the main executor, where a course
            // switch clears them.
            TaskUtils.getMainExecutor().post(new Task() {
                @Override
                public void run() throws Exception {
                    relatedCourse.clear();
                    relatedCourse.addAll(courseInfos);
                    adapter.setCourseList(relatedCourse);
                    refreshRelatedCourseList();
                }
            });

        }
    };

    /**
     * Notification handlers are scanned first, so the download and auth handlers are live as soon
     * as the activity exists; all views and listeners are then set up before the player callback
     * is registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCenter.scanHandlers(this);
        setContentView(R.layout.course_detile_activity_content);
        videoView = (FrameLayout) findViewById(R.id.course_detile_activity_content_video_layout_content);
        detileLayout = (LinearLayout) findViewById(R.id.course_detile_activity_content_detile);
        surfaceView = (SurfaceView) findViewById(R.id.course_detile_activity_content_video);
        videoControlPanel = findViewById(R.id.course_detile_activity_content_video_controls);
        seekBar = (SeekBar) findViewById(R.id.course_detile_activity_content_video_seekbar);
        videoTime = (TextView) findViewById(R.id.course_detile_activity_content_video_time);
        shadowLine = findViewById(R.id.course_detile_activity_content_shadow_line);
        relatedLayout = (LinearLayout) findViewById(R.id.course_detile_activity_content_other_course);
        noRelatedCourseTip = findViewById(R.id.course_detile_activity_content_other_course_tip);
        coursePic = (ImageView) findViewById(R.id.course_detaile_activity_coursepicture);
        viewAns = (Button) findViewById(R.id.course_detile_activity_content_view_jiexi_button);
        playButton_z = findViewById(R.id.course_detile_activity_content_video_play1);
        playButton_x = findViewById(R.id.course_detile_activity_content_video_play2);
        playButton1 = findViewById(R.id.course_detail_play_button);
        questionButton = (Button) findViewById(R.id.course_detile_activity_content_view_homework_button);
        titleBar = findViewById(R.id.title_bar);
        videoControlPanel.setVisibility(View.INVISIBLE);

        course_dian_zan = (TextView) findViewById(R.id.course_dian_zan);
        addClickEvent();

        findViewById(R.id.vcourse_title_back).setOnClickListener(this);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(surfaceHolderListener);
        surfaceView.setOnClickListener(this);
        playButton_z.setOnClickListener(this);
        playButton_x.setOnClickListener(this);
        playButton1.setOnClickListener(this);
        viewAns.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        videoView.setOnClickListener(this);
        videoMgr = ServiceMgr.getService(IVideoMgr.class);
        courseMgr = ServiceMgr.getService(IVCourseMgr.class);
        videoMgr.getCallbackMgr().addCallback(callback);
        // The starting intent must carry a VCourseInfo under this key, since the title line below
        // reads it at once.
        courseInfo = (VCourseInfo) getIntent().getSerializableExtra("VCourseInfo");
        ((TextView) findViewById(R.id.course_detile_activity_content_title_text)).setText(courseInfo.getClassName());

        // The first course load runs 300 ms later on the main executor; until then videoCanPlay is
        // false, so a play tap only queues a request.
        TaskUtils.getMainExecutor().postDelayed(new Task() {
            @Override
            public void run() throws Exception {
                changeVCourse();
            }
        }, 300);
        // Sets the like button's Boolean tag, which the like click handler casts, so this must run
        // before the button can be clicked.
        showdianzan();
        StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_COURSE_DETAIL, courseInfo.toJsonObject().toString());
    }

    /**
     * On each resume all three pictures are checked again: files that exist are only shown (for
     * the cover), and missing ones are downloaded.
     */
    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
        downLoadCoursePic(1);
        downLoadCoursePic(2);
        downLoadCoursePic(3);
    }

    @Override
    public void onPause() {
        // The watch progress is saved before super.onPause, each time the activity leaves the
        // foreground.
        courseMgr.updateWatchProgress(courseInfo);
        super.onPause();

        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * A fresh adapter is made on each call, from a course switch or a like, and the views are
     * rebuilt only when courseResult arrives.
     */
    private void initRelatedList() {
        relatedLayout.removeAllViews();
        adapter = new CourseListAdapter();
        courseMgr.getRelatedVCourse(courseInfo, courseResult);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Uses the player's duration as it stands now; setDuration in the player callback sets it
        // again once a video is loaded.
        seekBar.setMax(videoMgr.getDuration());
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    @Override
    protected void onStop() {
        // The screen-on flag is cleared and playback paused so the video does not keep running
        // while the activity is hidden.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pausePlay();
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        videoCanPlay = false;
        videoMgr.stopVideo();
        videoMgr.getCallbackMgr().removeCallback(callback);
        NotificationCenter.clearHandlers(this);
        super.onDestroy();
    }


    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Point p = DeviceUtils.getScreenSize(this);
            // Only the height is replaced with the layout dimension; the width stays the screen
            // width.
            p.y = getResources().getDimensionPixelSize(R.dimen.course_detile_activity_content_video_layout_height);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(p.x, p.y);
            videoView.setLayoutParams(params);
            scaleSurfaceViewSize(p);
            detileLayout.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            shadowLine.setVisibility(View.VISIBLE);
            videoControlPanel.setVisibility(View.GONE);
            setFullscreen(false);
        }
    }

    private void initScreen() {
        // If the device is already in landscape when a course loads, the fullscreen layout is
        // applied at once rather than waiting for a rotation.
        Configuration newConfig = getResources().getConfiguration();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initLandscape();
        }
        videoControlPanel.setVisibility(View.GONE);
        // Captured before the thread starts so the post below can tell whether a newer load has
        // begun since.
        final int seq = ++loadSeq;
        new Thread() {
            public void run() {
                String videoPath = VCourseFileUtils.getDownloadResLocalPath(courseInfo);
                // With no local file videoCanPlay stays false, so later play taps keep showing the
                // loading toast; the message asks the user to delete the course and download it
                // again.
                if (!FileHelper.isFileExists(videoPath)) {
                    Logger.error("course video \"" + videoPath + "\"is not exists...");
                    showToastMessage("视频文件错误或不存在,请在\"我的课程\"中长按删除后重新下载...");
                } else {
                    long begin = System.currentTimeMillis();
                    videoMgr.setMediaVideo(surfaceView, videoPath);
                    // The stored position is in milliseconds; 125000 becomes 125 seconds and is
                    // shown in the toast as 02 minutes 05 seconds.
                    int time = courseInfo.getWatchProgress();
                    if (time > 0) {
                        videoMgr.seekTo(time);
                        int _time = time / 1000;
                        String msg = String.format(Locale.CHINA, "上次观看到 %02d分%02d秒", _time / 60, _time % 60);
                        showToastMessage(msg);
                    }
                    // Loads that take over 10 seconds are reported to the analytics agent as an
                    // error, with the time taken.
                    long period = System.currentTimeMillis() - begin;
                    if (period > 10 * 1000) {
                        MobclickAgent.reportError(CourseDetailActivity.this, "videoMgr.setMediaVideo:" + period + "ms");
                    }

                    // Set on the main executor only after the player has the file and any seek is
                    // done, and only by the latest load. It is set before startVideo is checked,
                    // so that a play request made during loading is run once here.
                    TaskUtils.getMainExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            if (seq != loadSeq) {
                                return;
                            }
                            videoCanPlay = true;
                            if (startVideo) {
                                startVideo = false;
                                startPlayVideo();
                            }
                        }
                    });
                }

            }
        }.start();
    }

    /**
     * The video frame takes the whole screen size, the surface is fitted inside it, and the other
     * sections are hidden.
     */
    private void initLandscape() {
        Point p = DeviceUtils.getScreenSize(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(p.x, p.y);
        videoView.setLayoutParams(params);
        scaleSurfaceViewSize(p);
        detileLayout.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);
        shadowLine.setVisibility(View.GONE);
        setFullscreen(true);
    }

    /**
     * Fits the video inside box p while keeping its aspect ratio and centres it; when the video
     * size is not yet known (a zero side) the surface layout is left unchanged.
     */
    private void scaleSurfaceViewSize(Point p) {
        Point pv = videoMgr.getVideoSize();
        if (pv.x == 0 || pv.y == 0) {
            return;
        }
        Point taget = new Point();
        //l = width(a) / height(b)
        //b = width(a) / l
        //a = height(b) * l
        if (pv.x * 1.0f / p.x > pv.y * 1.0f / p.y) {
            taget.x = p.x;
            taget.y = (int) (pv.y * 1.0f * p.x / pv.x);
        } else {
            taget.x = (int) (pv.x * 1.0f * p.y / pv.y);
            taget.y = p.y;
        }
        FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(taget.x, taget.y);
        surfaceParams.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(surfaceParams);
    }

    /**
     * Only the FLAG_FULLSCREEN bit is set or cleared; every other window flag is kept.
     */
    private void setFullscreen(boolean on) {
        Window win = getWindow();
        android.view.WindowManager.LayoutParams winParams = win.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void setCurrentPlayTime(int position) {
        // Position is in milliseconds; 65432 gives 65 s, and with a 125 s duration the text reads
        // 01:05/02:05.
        int _time = position / 1000;
        String ftime = String.format(Locale.CHINA, "%02d:%02d/%02d:%02d", _time / 60, _time % 60,
                videoDuration / 60, videoDuration % 60);
        videoTime.setText(ftime);
        seekBar.setProgress(position);
        // Zero and negative positions are not stored, so resetting the display to 0 keeps the
        // saved progress, including the -1 set at the end of playback.
        if (position > 0) courseInfo.setWatchProgress(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vcourse_title_back:
                finish();
                break;
            // A tap on the video starts the control panel's delayed hide animation.
            case R.id.course_detile_activity_content_video:
                Animation animation = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.delay_2sec_hide);
                videoControlPanel.startAnimation(animation);
                videoControlPanel.setVisibility(View.INVISIBLE);
                break;
            // This button toggles between pause and play, while the two play buttons below only
            // start playback.
            case R.id.course_detail_play_button:
                if (videoMgr.isPlaying()) {
                    pausePlay();
                } else {
                    startPlayVideo();
                }
                break;
            case R.id.course_detile_activity_content_video_play1:
            case R.id.course_detile_activity_content_video_play2:
                startPlayVideo();
                break;
            // An existing picture file is opened; otherwise its download is started and a
            // downloading toast is shown.
            case R.id.course_detile_activity_content_view_jiexi_button:
                if (VCourseFileUtils.isCoursePicExists(courseInfo, 2)) {
                    showPic(VCourseFileUtils.getCoursePicPath(courseInfo, 2));
                } else {
                    showToastMessage("下载中...");
                    downLoadCoursePic(2);
                }
                break;
            case R.id.course_detile_activity_content_view_homework_button:
                if (VCourseFileUtils.isCoursePicExists(courseInfo, 3)) {
                    showPic(VCourseFileUtils.getCoursePicPath(courseInfo, 3));
                } else {
                    showToastMessage("下载中...");
                    downLoadCoursePic(3);
                }
                break;
            default:
                break;
        }
    }

    private void showPic(String imgPath) {
        // Before opening the viewer the frame returns to picture mode and playback is paused; the
        // viewer gets the file path under the picPath key.
        if (FileHelper.isFileExists(imgPath)) {
            initPicView();
            videoView.setBackgroundColor(0xFFeeeeee);
            pausePlay();
            Intent intent = new Intent(this, ExplorerPictureActivity.class);
            intent.putExtra("picPath", imgPath);
            startActivity(intent);
        } else {
            showToastMessage("下载中...");
            downLoadCoursePic(1);
        }
    }

    /**
     * Clears any queued play request as well, so a pause during loading stops the loader from
     * starting playback; the centre play button is shown only when the picture-mode play button is
     * not visible.
     */
    private void pausePlay() {
        startVideo = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoMgr.pausePlay();
        if (playButton_x.getVisibility() != View.VISIBLE) playButton_z.setVisibility(View.VISIBLE);
        playButton1.setBackgroundResource(R.drawable.zhangjiebofang_play_start_btn);
    }

    private void startPlayVideo() {
        boolean queued;
        // The check of videoCanPlay and the setting of startVideo happen together under the
        // activity's lock, so a request is either played now or queued for the loader's post.
        synchronized (this) {
            queued = !videoCanPlay;
            if (queued) startVideo = true;
        }
        if (queued) {
            showToastMessage("视频正在加载中....");
        } else {
            // Leaves picture mode: hides the cover, play buttons and like button, darkens the
            // frame, keeps the screen on and resumes the player.
            coursePic.setVisibility(View.INVISIBLE);
            playButton_z.setVisibility(View.GONE);
            playButton_x.setVisibility(View.INVISIBLE);
            course_dian_zan.setVisibility(View.INVISIBLE);
            videoView.setBackgroundColor(0xFF333333);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            surfaceView.setVisibility(View.VISIBLE);
            videoMgr.resumeVideo();
            // Seeks to the saved position only when it is positive; after a finished video it is
            // -1, so playback starts from the beginning.
            if (courseInfo.getWatchProgress() > 0) videoMgr.toPlay(courseInfo.getWatchProgress());
            playButton1.setBackgroundResource(R.drawable.zhangjiebofang_play_begin_btn);
            // The surface is fitted to the frame's current size, which changes with orientation.
            scaleSurfaceViewSize(new Point(videoView.getWidth(), videoView.getHeight()));
        }
    }

    private void refreshRelatedCourseList() {
        // All rows are rebuilt each time, and the click listeners are attached again from the
        // current download state of each course.
        relatedLayout.removeAllViews();
        if (relatedCourse.size() != 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, null);
                // A null row stops building, leaving the remaining courses without views.
                if (view == null)
                    return;
                relatedLayout.addView(view);
                final VCourseInfo courseInfo_ = relatedCourse.get(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Download state codes follow the inline comments: 0 is not downloaded, 1
                        // and 2 are downloading, and 4 is downloaded, which matches the values the
                        // download notifications pass to the adapter.
                        switch (courseInfo_.getDownState()) {
                            case 0:  //未下载
                                // A bought course (hasBuy 1) needs a source URL and a network
                                // connection; it is then marked as downloading with hasDelete 1,
                                // saved to storage, and queued for download.
                                if (courseInfo_.getHasBuy() == 1) {
                                    if (StringUtils.isEmptyOrNull(courseInfo_.getSourceUrl())) {
                                        showToastMessage("视频地址为空，暂时不能下载");
                                        return;
                                    } else if (!NetworkStatus.getInstance().isConnected()) {
                                        showToastMessage("请连接网络...");
                                        return;
                                    }
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("vcourseId", courseInfo_.getUclassId());
                                    map.put("vcourseName", courseInfo_.getClassName());
                                    UMeng.newEvent("click_download_course", map);
                                    //点击下载直接下载
                                    courseInfo_.setDownState(1);
                                    courseInfo_.setHasDelete(1);
                                    ServiceMgr.getService(IStorageMgr.class).getVCourseStorage().updateHasDelete(courseInfo_);
                                    ServiceMgr.getService(IStorageMgr.class).getVCourseStorage().saveVCourseInfo(courseInfo_);
                                    ServiceMgr.getService(IVCourseMgr.class).toDownloadCourseVideo(courseInfo_);
                                    showToastMessage("加入下载队列中");
                                } else {
                                    // A course that is not bought returns the frame to picture
                                    // mode and opens the purchase screen with the course under the
                                    // VCourseInfo key.
                                    initPicView();
                                    Intent intent = new Intent(CourseDetailActivity.this,
                                            BuyCourseDetailActivity.class);
                                    intent.putExtra("VCourseInfo", courseInfo_);
                                    startActivity(intent);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("vcourseId", courseInfo_.getUclassId());
                                    map.put("vcourseName", courseInfo_.getClassName());
                                    UMeng.newEvent("click_view_course", map);
                                }
                                break;
                            case 1://正在下载中
                            case 2: //下载中
                                showToastMessage("下载中");
                                // The download request is sent again for a course already
                                // downloading.
                                ServiceMgr.getService(IVCourseMgr.class).toDownloadCourseVideo(courseInfo_);
                                break;
                            case 4:
                                // The current course's progress is saved first, then the clicked
                                // course becomes current and changeVCourse reloads the video,
                                // pictures and related list for it.
                                courseMgr.updateWatchProgress(courseInfo);
                                courseInfo = courseInfo_;
                                changeVCourse();
                                break;
                            default:
                                showToastMessage("??? what happened " + courseInfo_.getClassName());
                                break;
                        }
                    }
                });
            }
        } else {
            // An empty result shows the no-related-course tip as the only row.
            relatedLayout.addView(noRelatedCourseTip);
        }
    }

    /**
     * Picture mode: cover picture, picture-mode play button and like button are shown, and the
     * centre play button is hidden.
     */
    private void initPicView() {
        coursePic.setVisibility(View.VISIBLE);
        playButton_z.setVisibility(View.GONE);
        playButton_x.setVisibility(View.VISIBLE);
        course_dian_zan.setVisibility(View.VISIBLE);
    }

    private void changeVCourse() {
        // videoCanPlay goes false before anything else, so play taps made during the switch are
        // queued until the new video has loaded.
        videoCanPlay = false;
        pausePlay();
        videoMgr.stopVideo();
        coursePic.setVisibility(View.VISIBLE);
        playButton_z.setVisibility(View.GONE);
        playButton_x.setVisibility(View.VISIBLE);
        course_dian_zan.setVisibility(View.VISIBLE);
        showdianzan();
        videoView.setBackgroundColor(0xFFeeeeee);
        // The old course's related rows are dropped here; new ones appear only when
        // initRelatedList's result arrives.
        relatedCourse.clear();
        relatedLayout.removeAllViews();
        ((TextView) findViewById(R.id.course_detile_activity_content_title_text)).setText(courseInfo.getClassName());
        downLoadCoursePic(1);
        downLoadCoursePic(2);
        downLoadCoursePic(3);
        initScreen();
        initRelatedList();
    }

    /**
     * The adapter is null until the first initRelatedList, 300 ms after onCreate, so download
     * notifications that come earlier are ignored.
     */
    @NotificationHandler(name = "noti_download_course_download")
    public void onDowningProgress(Intent notification) {
        DownloadInfo info = (DownloadInfo) notification.getSerializableExtra("downloadInfo");
        if (adapter != null) {
            adapter.notifyNotBookDownProgress(info, 2);
            refreshRelatedCourseList();
        }
    }

    /**
     * A completed download sets the course to state 4, which makes its row switch to that course
     * when clicked.
     */
    @NotificationHandler(name = "noti_download_course_complete")
    public void onUncompressed(Intent notification) {
        DownloadInfo info = (DownloadInfo) notification.getSerializableExtra("downloadInfo");
        if (adapter != null) {
            adapter.notifyNotBookDownProgress(info, 4);
            refreshRelatedCourseList();
        }
    }

    /**
     * A failed download sets the course back to state 0, so a click on its row starts the download
     * again.
     */
    @NotificationHandler(name = "noti_download_course_failed")
    public void onDownloadFailed(Intent notification) {
        DownloadInfo info = (DownloadInfo) notification.getSerializableExtra("downloadInfo");
        if (adapter != null) {
            adapter.notifyNotBookDownProgress(info, 0);
            refreshRelatedCourseList();
        }
    }

    /**
     * flag=1 课程介绍图片  flag=2  重点难点图片  flag=3  常见问题图片
     * 下载图片
     */
    private void downLoadCoursePic(final int flag) {
        // Only flag 1, the cover, is decoded into coursePic at its current size; flags 2 and 3
        // just make sure the file exists for the two buttons, and a missing file is downloaded,
        // shown with a fade if it is the cover, or reported with a toast on failure.
        final String courseImg = VCourseFileUtils.getCoursePicPath(courseInfo, flag);
        final String courseImgUrl = VCourseFileUtils.getAttachUrl(courseInfo, flag);
        if (VCourseFileUtils.isCoursePicExists(courseInfo, flag)) {
            switch (flag) {
                case 1:
                    coursePic.setImageBitmap(BitmapCache.getBitmapFromFile(courseImg,
                            coursePic.getWidth(),coursePic.getHeight()));
                    break;
                default:
                    break;
            }
        } else {
            ServiceMgr.getService(IDownloadMgr.class).downloadImage(courseImgUrl, courseImg, new IDownloadMgr.DownLoadPictureResult() {

                @Override
                public void onResult(String imageUrl, String filePath, boolean success) {
                    if (success) {
                        Animation animation = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.fade_in_pic);
                        switch (flag) {
                            case 1:
                                coursePic.setImageBitmap(BitmapCache.getBitmapFromFile(courseImg,
                                        coursePic.getWidth(),coursePic.getHeight()));
                                coursePic.startAnimation(animation);
                                break;
                            default:
                                break;
                        }
                    } else {
                        showToastMessage("图片下载失败.....");
                    }
                }
            });
        }
    }

    /**
     * The activity closes on both a logout and an auth result notification.
     */
    @NotificationHandler(name = "AuthLogoutNotification")
    private void handleLogout(Intent notification) {
        finish();
    }

    @NotificationHandler(name = "AuthResultNotification")
    private void handleLoginSuccess(Intent notification) {
        finish();
    }

    /**
     * Posted by a successful like, including this activity's own, so the related list is reloaded
     * with the new counts.
     */
    @NotificationHandler(name = "ClickLikeCourse")
    public void handleClickLikeCourse(Intent notification) {
        //刷新推荐课程列表
        initRelatedList();
    }

    /**
     * 点赞（推荐）
     */
    private void addClickEvent() {
        // A like needs a logged-in user, a false tag from showdianzan and a network connection;
        // the button is disabled until the result arrives and is enabled again for every result
        // code.
        course_dian_zan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ServiceMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
                    showToast("请先登录!!!");
                } else if ((boolean) course_dian_zan.getTag()) {
                    showToast("您已经点过赞!!!");
                } else if (!NetworkStatus.getInstance().isConnected()) {
                    showToast("网络未连接！！！");
                } else {
                    course_dian_zan.setEnabled(false);
                    showProgressDialog();
                    ServiceMgr.getService(IVCourseMgr.class).updateLikedCourseCountFromWeb(courseInfo, new IVCourseMgr.CallBack() {

                        @Override
                        public void onResult(int resultCode) {
                            dismissProgressDilog();
                            switch (resultCode) {
                                case -3:
                                    showToast("网络错误,推荐失败!");
                                    break;
                                // Result codes -1 and 1 are both treated as success; -3 is a
                                // network error and any other code is a general failure.
                                case -1:
                                case 1:
                                    showToast("恭喜您，点赞成功");
                                    showdianzan();
                                    NotificationCenter.post("ClickLikeCourse", null);
                                    break;
                                default:
                                    showToast("出错了,推荐失败!");
                                    break;
                            }
                            course_dian_zan.setEnabled(true);
                        }
                    });
                }
            }

            private void showToast(String text) {
                ToastUtils.showToastMessage(text);
            }
        });
    }

    /**
     * 更新点赞数量
     */
    private void showdianzan() {
        // The course id must match as a whole token in the liked list, not inside a longer id: 12
        // matches in 5,12,30 but not in 123 or 12-4; an empty list is replaced by -1 before
        // matching.
        String linkeList = ServiceMgr.getService(IVCourseMgr.class).getMyLinkedList();
        if (StringUtils.isEmptyOrNull(linkeList)) {
            linkeList = "-1";
        }
        if (java.util.regex.Pattern.compile("(?<![\\w-])" + java.util.regex.Pattern.quote(courseInfo.getUclassId()) + "(?![\\w-])").matcher(linkeList).find()) {
            Drawable drawable1 = getResources().getDrawable(R.drawable.zan_sel);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            course_dian_zan.setCompoundDrawables(drawable1, null, null, null);
            // The Boolean tag set here is what the like click handler reads to refuse a second
            // like.
            course_dian_zan.setTag(Boolean.valueOf(true));
        } else {
            course_dian_zan.setTag(Boolean.valueOf(false));
            Drawable drawable = getResources().getDrawable(R.drawable.zan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            course_dian_zan.setCompoundDrawables(drawable, null, null, null);
        }
        // The shown number is the course's recommend count as it is held in courseInfo.
        course_dian_zan.setText(String.valueOf(courseInfo.getRecommendCount()));
    }
}
