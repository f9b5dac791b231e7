/*
 * Plays one video course from a local file into a SurfaceView and shows its cover, answer and
 * homework pictures, its like count and a list of related courses. onCreate reads the course from
 * the "VCourseInfo" intent extra and opens a CourseLog. After 300 ms it calls changeVCourse, which
 * resets the UI, preloads pictures, starts the video load in initScreen and the related-course
 * query in initRelatedList. The fields loadSeq, videoCanPlay and startVideo coordinate the
 * background video load with play requests from the UI. The video manager's IAudioCallback drives
 * the seek bar and time label and records the watch progress in courseInfo, which is saved on
 * pause, on course switch and on destroy.
 */
package com.up366.mobile.ui.vcourse.coursedetail;

import android.annotation.SuppressLint;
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
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.log.Logger;
import com.up366.common.task.DbTask;
import com.up366.common.task.Task;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.DeviceUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.PhoneState;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.flipbook.common.exercise.IAudioCallback;
import com.up366.mobile.logic.log.CourseLog;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.vcourse.IVCourseMgr;
import com.up366.mobile.logic.vcourse.VCourseFileUtils;
import com.up366.mobile.logic.vcourse.video.IVideoMgr;
import com.up366.mobile.ui.base.BaseActivity;
import com.up366.mobile.ui.vcourse.select.CourseUtils;
import com.up366.mobile.ui.vcourse.select.recommend.CourseItem;
import com.up366.mobile.ui.vcourse.select.recommend.CourseListAdapter;
import com.up366.mobile.activity.vcourse.coursedetail.ExplorerPictureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

@ContentView(R.layout.course_detile_activity_content)
public class CourseDetailActivity extends BaseActivity implements
        View.OnClickListener {

    @ViewInject(R.id.cdac_video_layout_content)
    private FrameLayout videoView;

    @ViewInject(R.id.cdac_video)
    private SurfaceView surfaceView;

    @ViewInject(R.id.cdac_video_time)
    private TextView videoTime;

    @ViewInject(R.id.cdac_play_button)
    private View playButton1;

    @ViewInject(R.id.progressBar1)
    private ProgressBar progressBar;

    @ViewInject(R.id.cdac_detile)
    private LinearLayout detileLayout;

    @ViewInject(R.id.cdac_picture)
    private ImageView coursePic;

    @ViewInject(R.id.cdac_video_play1)
    private View playButton_z;

    @ViewInject(R.id.cdac_video_play2)
    private View playButton_x;

    @ViewInject(R.id.cdac_dian_zan)
    private TextView course_dian_zan;

    @ViewInject(R.id.cdac_other_course)
    private LinearLayout relatedLayout;

    @ViewInject(R.id.cdac_video_seekbar)
    private SeekBar seekBar;

    @ViewInject(R.id.cdac_other_course_tip)
    private View noRelatedCourseTip;

    @ViewInject(R.id.title_bar)
    private View titleBar;

    @ViewInject(R.id.cdac_shadow_line)
    private View shadowLine;

    @ViewInject(R.id.cdac_view_jiexi_button)
    private Button viewAns;

    @ViewInject(R.id.cdac_view_homework_button)
    private Button questionButton;

    @ViewInject(R.id.cdac_video_controls)
    private View videoControlPanel;

    /**
     * Serial, so video setups from quick course switches run one at a time in the order they were
     * posted; loadSeq then drops all but the newest result.
     */
    TaskExecutor executor = TaskUtils
            .createSerialExecutor("courseVideo");

    private IVideoMgr videoMgr;
    private IVCourseMgr courseMgr;
    /**
     * True only after the newest initScreen load has committed on the main thread. While it is
     * false, startPlayVideo queues the request instead of playing.
     */
    private boolean videoCanPlay = false;
    /**
     * Incremented by each initScreen call. Each load captures the value and commits only if it is
     * still current.
     */
    private int loadSeq = 0;

    /**
     * 视频播放表面管理器回调
     */
    private final SurfaceHolder.Callback surfaceHolderListener = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            Logger.debug("Surface changed.");
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.debug("Surface created.");
            // Hands each newly created surface to the video manager so it draws on the live one.
            // The null check covers a callback that arrives before onCreate assigns videoMgr.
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
     * True while the user drags the thumb. setCurrentPosition ignores player updates then, so the
     * thumb does not jump back under the finger.
     */
    private boolean seekBarState = false;
    /**
     * The last position in ms chosen by dragging, because the seek bar's max is the duration in
     * ms.
     */
    private int seekBarProgress = 0;

    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekBarState = false;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // On release, playback resumes from the dragged position and the screen is kept on,
            // just as startPlayVideo does.
            videoMgr.toPlay(seekBarProgress);

            surfaceView.setVisibility(View.VISIBLE);
            playButton_z.setVisibility(View.GONE);
            playButton1.setBackgroundResource(R.drawable.zhangjiebofang_play_begin_btn);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekBarState = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // setCurrentPlayTime calls seekBar.setProgress itself, which re-enters this method
            // with fromUser false. The check stops that path from restarting the hide animation on
            // every playback tick.
            if (fromUser) {
                seekBarProgress = progress;
                setCurrentPlayTime(progress);
                Animation animation = AnimationUtils.loadAnimation(CourseDetailActivity.this, R.anim.delay_2sec_hide);
                videoControlPanel.startAnimation(animation);
                videoControlPanel.setVisibility(View.INVISIBLE);
            }
        }
    };

    private final IAudioCallback callback = new IAudioCallback() {
        @Override
        public void setDuration(int duration) {
            // The duration arrives in ms. The seek bar works in ms, while videoDuration keeps
            // whole seconds for the label; for example, 125400 ms gives 125 s, shown as "02:05".
            seekBar.setMax(duration);
            videoDuration = duration / 1000;
            setCurrentPlayTime(0);
        }

        @Override
        public void setCurrentPosition(int position) {
            if (!seekBarState) {
                setCurrentPlayTime(position);
            }
        }

        @Override
        public void onPlayFinished() {
            setCurrentPlayTime(0);
            // -1 marks the video as finished. setCurrentPlayTime stores only positive positions,
            // so the reset call above cannot overwrite it, and startPlayVideo treats it as a start
            // from 0.
            courseInfo.setWatchProgress(-1);
            // Records the full duration as watched. logInOut replaces watTime only while it is
            // below the full duration, so this value survives.
            courseLog.setWatTime(videoMgr.getDuration() / 1000);

            pausePlay();
            initPicView();
            videoView.setBackgroundColor(0xffeeeeee);
        }
    };

    private VCourseInfo courseInfo; // 当前视频课程
    private int videoDuration = 0;  // 总的播放时长
    private CourseLog courseLog;    // 日志
    /**
     * Set when play is pressed before the video is ready. It is consumed by initScreen's
     * main-thread commit and cleared by pausePlay.
     */
    private boolean startVideo = false;

    private final List<VCourseInfo> relatedCourse = new ArrayList<VCourseInfo>();
    private CourseListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Registers for onEventMainThread(PhoneState). It is unregistered in onDestroy.
        EventBusUtils.register(this);
        videoControlPanel.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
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

        videoMgr = ContextMgr.getService(IVideoMgr.class);
        courseMgr = ContextMgr.getService(IVCourseMgr.class);

        // Routes duration, position and finish events into this activity. Removed in onDestroy.
        videoMgr.getCallbackMgr().addCallback(callback);
        // The extra is required, since the next line and most methods read courseInfo without a
        // null check.
        courseInfo = (VCourseInfo) getIntent().getSerializableExtra("VCourseInfo");
        // courseLog is still null here, so this only opens a new log for the starting course.
        logInOut();
        ((TextView) findViewById(R.id.cdac_title_text)).setText(courseInfo.getClassName());
        // The first video load and related-list query run 300 ms later on the main thread through
        // changeVCourse.
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                changeVCourse();
            }
        }, 300L);
        showdianzan();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // Flag 1 shows the cover; flags 2 and 3 only warm the image cache for the answer and
        // homework buttons.
        downLoadCoursePic(1);
        downLoadCoursePic(2);
        downLoadCoursePic(3);
    }

    @Override
    public void onPause() {
        // Saves the progress that setCurrentPlayTime tracked in courseInfo before playback is
        // paused.
        courseMgr.updateWatchProgress(courseInfo);
        pausePlay();
        initPicView();
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void initRelatedList() {
        // A new adapter is created for each load, and the old rows are removed before the query
        // finishes.
        relatedLayout.removeAllViews();
        adapter = new CourseListAdapter();
        DbTask.handle(new DbTask.DBNoParamHandler<Void>(getClass().getName()) {
            private List<VCourseInfo> courseInfos;

            @Override
            protected Void doInBackground(Void... params) {
                // Runs in the background. Only the query runs there; the list, adapter and views
                // are filled in onPostExecute on the main thread.
                courseInfos = courseMgr.getRelatedVCourse(courseInfo);
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                relatedCourse.clear();
                relatedCourse.addAll(courseInfos);
                adapter.setCourseList(relatedCourse);
                refreshRelatedCourseList();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Provisional max taken from the manager; setDuration replaces it once a video is set.
        seekBar.setMax(videoMgr.getDuration());
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    @Override
    protected void onStop() {
        // Stops keeping the screen awake while the activity is hidden, then pauses.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pausePlay();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Closes out the session log before the callback is removed and the video is stopped,
        // because logInOut reads the player's duration.
        logInOut();
        // Removed before stopping, so the manager no longer reports into this activity's views.
        videoMgr.getCallbackMgr().removeCallback(callback);
        videoCanPlay = false;
        videoMgr.stopVideo();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @TargetApi(8)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape makes the video box fill the screen. Portrait restores a full-width box whose
        // height comes from cdac_video_layout_height, and brings back the details, title bar and
        // shadow.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Point screenSize = DeviceUtils.getScreenSize(this);
            screenSize.y = getResources().getDimensionPixelSize(R.dimen.cdac_video_layout_height);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenSize.x, screenSize.y);
            videoView.setLayoutParams(params);
            scaleSurfaceViewSize(screenSize);

            detileLayout.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            shadowLine.setVisibility(View.VISIBLE);
            videoControlPanel.setVisibility(View.GONE);
            setFullscreen(false);
        }
    }

    /**
     * Runs after every course switch. It fits the layout to the current orientation, then prepares
     * the video on the serial executor and commits the result on the main thread.
     */
    private void initScreen() {
        Configuration newConfig = getResources().getConfiguration();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initLandscape();
        }
        videoControlPanel.setVisibility(View.GONE);

        // Captured before posting, so the background task works on a fixed course and load number
        // even if courseInfo changes meanwhile.
        final VCourseInfo current = courseInfo;
        final int seq = ++loadSeq;
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                // Reloads the course by its uclass id, so the stored watch progress is used. The
                // result replaces courseInfo only at commit time.
                final VCourseInfo loaded = courseMgr.getCourseByUClassid(current.getUclassId()); // refresh course
                String videoPath = VCourseFileUtils.getDownloadResLocalPath(loaded);
                // On a missing file the task returns before the commit, so videoCanPlay stays
                // false and play requests keep queuing.
                if (!FileHelper.isFileExists(videoPath)) {
                    Logger.error("course video \"" + videoPath + "\"is not exists...");
                    showToastMessage("视频文件错误或不存在,请在\"我的课程\"中长按删除后重新下载...");
                    return;
                }
                // The setup time is measured so that slow setups can be reported below.
                long begin = System.currentTimeMillis();
                videoMgr.setMediaVideo_encrypt(surfaceView, videoPath);
                // Activity.isDestroyed is only called on API levels above 17. On older levels this
                // check is skipped.
                if (Build.VERSION.SDK_INT > 17 && isDestroyed()) {
                    Logger.warn("warn activity has destroyed ...");
                    return;
                }
                // The watch progress is in ms; for example, 125000 ms is 125 s, which the toast
                // shows as "上次观看到 02分05秒".
                int time = loaded.getWatchProgress();
                if (time > 0) {
                    videoMgr.seekTo(time);
                    int seconds = time / 1000;
                    String msg = String.format(Locale.CHINA,
                            "上次观看到 %02d分%02d秒", seconds / 60, seconds % 60);
                    showToastMessage(msg);
                }
                long period = System.currentTimeMillis() - begin;
                // A setup slower than 10 s is reported to analytics along with the elapsed ms.
                if (period > 10000) {
                    MobclickAgent.reportError(
                            CourseDetailActivity.this,
                            "videoMgr.setMediaVideo:"
                                    + period
                                    + "ms");
                }
                // Set on the main thread only after setup succeeds, and only by the latest load.
                // If play was pressed during loading, startVideo is true and playback starts
                // there. pausePlay clears startVideo, so a pause during loading cancels that
                // deferred start.
                TaskUtils.postMainTask(new Task() {
                    @Override
                    public void run() throws Exception {
                        // A stale load is dropped. For example, after two quick switches loads 1
                        // and 2 are posted; when load 1 commits, loadSeq is already 2, so it
                        // returns.
                        if (seq != loadSeq) {
                            return;
                        }
                        courseInfo = loaded;
                        videoCanPlay = true;
                        if (startVideo) {
                            startVideo = false;
                            progressBar.setVisibility(View.GONE);
                            startPlayVideo();
                        }
                    }
                });
            }
        });
    }

    @SuppressLint("NewApi")
    private void initLandscape() {
        Point screenSize = DeviceUtils.getScreenSize(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenSize.x, screenSize.y);
        videoView.setLayoutParams(params);
        scaleSurfaceViewSize(screenSize);
        detileLayout.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);
        shadowLine.setVisibility(View.GONE);
        setFullscreen(true);
    }

    /**
     * Fits the video inside screenSize while keeping its aspect ratio, centred in the frame. For
     * example, a 1280x720 video in a 1080x600 box gives ratios 1.185 and 1.2, so the else branch
     * yields 1066x600. A 0 video size means no video is set yet, and the layout is left as it was.
     */
    private void scaleSurfaceViewSize(Point screenSize) {
        Point videoSize = videoMgr.getVideoSize();
        if (videoSize.x == 0 || videoSize.y == 0) {
            return;
        }
        Point taget = new Point();
        if (videoSize.x * 1.0f / screenSize.x > videoSize.y * 1.0f / screenSize.y) {
            taget.x = screenSize.x;
            taget.y = (int) (videoSize.y * 1.0f * screenSize.x / videoSize.x);
        } else {
            taget.x = (int) (videoSize.x * 1.0f * screenSize.y / videoSize.y);
            taget.y = screenSize.y;
        }
        FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(taget.x, taget.y);
        surfaceParams.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(surfaceParams);
    }

    /**
     * Sets or clears only FLAG_FULLSCREEN in the window attributes and leaves the other flags as
     * they are.
     */
    private void setFullscreen(boolean fullscreen) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (fullscreen) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            winParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        win.setAttributes(winParams);
    }

    /**
     * position is in ms, and the label shows "mm:ss/mm:ss". Minutes do not wrap at 60, so 3723000
     * ms shows "62:03". Only positive positions are stored as progress, which keeps a reset to 0
     * from erasing saved progress or the -1 finished mark.
     */
    private void setCurrentPlayTime(int position) {
        int seconds = position / 1000;
        String ftime = String
                .format(Locale.CHINA,
                        "%02d:%02d/%02d:%02d", seconds / 60,
                        seconds % 60, videoDuration / 60,
                        videoDuration % 60);
        videoTime.setText(ftime);
        seekBar.setProgress(position);
        if (position > 0)
            courseInfo.setWatchProgress(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vcourse_title_back:
                finish();
                break;
            case R.id.cdac_video: {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.delay_2sec_hide);
                videoControlPanel.startAnimation(animation);
                videoControlPanel.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.cdac_play_button:
                // The bottom play button toggles between play and pause, depending on the player's
                // state.
                if (videoMgr.isPlaying()) {
                    pausePlay();
                } else {
                    startPlayVideo();
                }
                break;
            case R.id.cdac_video_play1:
            case R.id.cdac_video_play2: // 播放开始按钮
                startPlayVideo();
                break;
            // Shows the answer image (attachment 2) only if it is already in the disk cache, and
            // counts the view in the log. Otherwise it starts the download and asks the user to
            // wait.
            case R.id.cdac_view_jiexi_button: {
                String imageUrl = VCourseFileUtils.getAttachUrl(courseInfo, 2);
                File imageFile = BitmapMgr.getBitmapFileFromDiskCache(imageUrl);
                if (imageFile != null && imageFile.exists()) {
                    showPic(imageFile.getAbsolutePath());
                    courseLog.setWatCkjx(courseLog.getWatCkjx() + 1);
                } else {
                    showToastMessage("下载中...");
                    downLoadCoursePic(2);
                }
                break;
            }
            // Same flow as the answer button, for the homework image (attachment 3), counted
            // separately.
            case R.id.cdac_view_homework_button: {
                String imageUrl = VCourseFileUtils.getAttachUrl(courseInfo, 3);
                File imageFile = BitmapMgr.getBitmapFileFromDiskCache(imageUrl);
                if (imageFile != null && imageFile.exists()) {
                    showPic(imageFile.getAbsolutePath());
                    courseLog.setWatCkzy(courseLog.getWatCkzy() + 1);
                } else {
                    showToastMessage("下载中...");
                    downLoadCoursePic(3);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Pauses playback and shows the cover before opening the picture viewer, which receives the
     * file path in the "picPath" extra.
     */
    private void showPic(String imgPath) {
        if (!FileHelper.isFileExists(imgPath)) {
            showToastMessage("下载中...");
            downLoadCoursePic(1);
        } else {
            initPicView();
            videoView.setBackgroundColor(0xffeeeeee);
            pausePlay();
            Intent intent = new Intent(CourseDetailActivity.this, ExplorerPictureActivity.class);
            intent.putExtra("picPath", imgPath);
            startActivity(intent);
        }
    }

    /**
     * Clearing startVideo cancels a play request that is queued behind a load in progress. The
     * centre button is shown only when the large start button is hidden, so the two never show
     * together.
     */
    private void pausePlay() {
        startVideo = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoMgr.pausePlay();
        if (playButton_x.getVisibility() != View.VISIBLE) {
            playButton_z.setVisibility(View.VISIBLE);
        }
        playButton1.setBackgroundResource(R.drawable.zhangjiebofang_play_start_btn);
    }

    private void startPlayVideo() {
        boolean queued;
        // The check of videoCanPlay and the setting of startVideo happen together under the lock,
        // so a queued request is recorded in one step.
        synchronized (this) {
            queued = !videoCanPlay;
            if (queued) startVideo = true;
        }
        // A queued request shows the spinner; initScreen's commit hides it and starts playback.
        if (queued) {
            progressBar.setVisibility(View.VISIBLE);
            showToastMessage("视频正在加载中....");
        } else {
            coursePic.setVisibility(View.INVISIBLE);
            playButton_z.setVisibility(View.GONE);
            playButton_x.setVisibility(View.INVISIBLE);
            course_dian_zan.setVisibility(View.INVISIBLE);
            videoView.setBackgroundColor(0xff333333);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            surfaceView.setVisibility(View.VISIBLE);
            videoMgr.resumeVideo();
            // Resumes from the saved progress. A value of 0 or -1 (finished) starts from the
            // beginning.
            if (courseInfo.getWatchProgress() > 0) {
                videoMgr.toPlay(courseInfo.getWatchProgress());
            } else {
                videoMgr.toPlay(0);
            }
            playButton1.setBackgroundResource(R.drawable.zhangjiebofang_play_begin_btn);
            // Fits the surface to the current size of the video box, now that the video size is
            // known.
            scaleSurfaceViewSize(new Point(videoView.getWidth(), videoView.getHeight()));
        }
    }

    @SuppressLint("InflateParams")
    private void refreshRelatedCourseList() {
        relatedLayout.removeAllViews();
        if (relatedCourse.size() == 0) {
            relatedLayout.addView(noRelatedCourseTip);
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);
            if (view == null) {
                return;
            }
            relatedLayout.addView(view);
            final VCourseInfo courseInfo_ = ((CourseItem) (view.getTag())).courseInfo;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The course's download state picks the action: states -1 to 2 go to
                    // CourseUtils, state 4 switches this screen to that course, and any other
                    // state only shows a toast.
                    switch (courseInfo_.getDownState()) {
                        case -1:
                        case 0:
                        case 1:
                        case 2:
                            CourseUtils.onClickCourseListItem(CourseDetailActivity.this, courseInfo_);
                            break;
                        case 4: // 切换当前课程
                            logInOut();
                            courseInfo = courseInfo_;
                            // logInOut has just opened the new log with the old course's id, so
                            // the id is set again for the new course.
                            courseLog.setCourseId(courseInfo.getUclassId());
                            changeVCourse();
                            break;
                        default:
                            showToastMessage("??? what happened " + courseInfo_.getClassName());
                            break;
                    }
                }
            });
        }
    }

    /**
     * Closes the current session log, then opens a new one. watTime becomes the saved progress in
     * seconds (for example, 90500 ms gives 90) unless it already holds the full duration. The log
     * is submitted only for a logged-in user, and the progress is saved either way. The new log
     * gets a dash-free random UUID, the course id and its entry time in seconds.
     */
    private void logInOut() {
        Logger.debug("CCCCC - logInOut begin");
        if (courseLog != null) {
            courseLog.setOutTime(TimeUtils.getCurrentTimeInSeconds());
            if (courseLog.getWatTime() < videoMgr.getDuration() / 1000) {
                courseLog.setWatTime(courseInfo.getWatchProgress() / 1000);
            }
            if (ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
                courseMgr.submitCourseLog(courseLog); // 上传上一个课程日志
            }
            courseMgr.updateWatchProgress(courseInfo);
        }
        courseLog = new CourseLog();
        courseLog.setGuid(UUID.randomUUID().toString().replaceAll("-", ""));
        courseLog.setCourseId(courseInfo.getUclassId());
        courseLog.setInTime(TimeUtils.getCurrentTimeInSeconds());
        Logger.debug("CCCCC - logInOut end");
    }

    private void initPicView() {
        coursePic.setVisibility(View.VISIBLE);
        playButton_z.setVisibility(View.GONE);
        playButton_x.setVisibility(View.VISIBLE);
        course_dian_zan.setVisibility(View.VISIBLE);
    }

    /**
     * videoCanPlay is cleared first, so clicks during the switch queue behind the new load. The
     * old video is stopped before initScreen starts the next one, and the related list is emptied
     * until its query returns.
     */
    private void changeVCourse() {
        videoCanPlay = false;
        pausePlay();
        videoMgr.stopVideo();
        initPicView();
        showdianzan();
        videoView.setBackgroundColor(0xffeeeeee);
        relatedCourse.clear();
        relatedLayout.removeAllViews();
        ((TextView) findViewById(R.id.cdac_title_text)).setText(courseInfo.getClassName());
        downLoadCoursePic(1);
        downLoadCoursePic(2);
        downLoadCoursePic(3);
        initScreen();
        initRelatedList();
    }

    // 开始预加载图片到Cache
    private void downLoadCoursePic(int flag) {
        // Flag 1 displays the cover in coursePic unless the URL is "noPic". Every other flag only
        // loads the image into the cache.
        String courseImgUrl = VCourseFileUtils.getAttachUrl(courseInfo, flag);
        switch (flag) {
            case 1: { // 加载课程封面,显示到UI
                if ("noPic".equals(courseImgUrl)) {
                    Logger.warn("loadImage : " + courseImgUrl);
                    break;
                } else {
                    BitmapMgr.display(coursePic, courseImgUrl);
                }
                break;
            }
            case 2:
            case 3:
            default:
                BitmapMgr.loadImage(courseImgUrl);
                break;

        }
    }

    @SuppressLint("NewApi")
    private void addClickEvent() {
        // Checks run in order: logged in, not yet liked (the Boolean tag set by showdianzan), then
        // network. The button stays disabled until the callback, which enables it again on any
        // result code. Code 0 redraws the like state from the manager.
        course_dian_zan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
                    showToast("请先登录!!!");
                } else if ((Boolean) (course_dian_zan.getTag())) {
                    showToast("您已经点过赞!!!");
                } else if (!NetworkStatus.isConnected()) {
                    showToast("网络未连接！！！");
                } else {
                    course_dian_zan.setEnabled(false);
                    showProgressDialog();
                    ContextMgr.getService(IVCourseMgr.class)
                            .updateLikedCourseCountFromWeb(courseInfo,
                                    new CommonCallBack<String>() {

                                        @Override
                                        public void onResult(int code, String info) {
                                            dismissProgressDilog();
                                            switch (code) {
                                                case 0:
                                                    showdianzan();
                                                    break;
                                                default:
                                                    showToast(info);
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
     * Decides whether the current course is in the liked list. An empty list becomes "-1" so the
     * match has some text to search. The regex accepts the id only as a whole token with no word
     * character or hyphen next to it; for example, in "12,345" id "345" matches but "34" does not.
     * The Boolean tag set here is read by the like button's handler.
     */
    @SuppressWarnings("deprecation")
    private void showdianzan() {
        String linkeList = courseMgr.getMyLikedList();
        if (StringUtils.isEmptyOrNull(linkeList))
            linkeList = "-1";
        if (java.util.regex.Pattern.compile("(?<![\\w-])" + java.util.regex.Pattern.quote(courseInfo.getUclassId()) + "(?![\\w-])").matcher(linkeList).find()) {
            Drawable drawable = getResources().getDrawable(R.drawable.zan_sel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            course_dian_zan.setCompoundDrawables(drawable, null, null, null);
            course_dian_zan.setTag(Boolean.valueOf(true));
        } else {
            course_dian_zan.setTag(Boolean.valueOf(false));
            Drawable drawable = getResources().getDrawable(R.drawable.zan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            course_dian_zan.setCompoundDrawables(drawable, null, null, null);
        }
        course_dian_zan.setText(String.valueOf(courseInfo.getLikedCount()));
    }

    /**
     * Receives PhoneState events on the main thread. States 1 and 2 pause playback and show the
     * cover, and any other state is ignored.
     */
    public void onEventMainThread(PhoneState state) {
        switch (state.getState()) {
            case 1:
            case 2:
                pausePlay();
                initPicView();
                break;
            default:
                break;
        }
    }
}
