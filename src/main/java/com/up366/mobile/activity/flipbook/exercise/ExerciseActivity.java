/*
 * Runs a listening exercise for one chapter, taken from the intent extra "chapterInfo", on a
 * two-page ViewPager. Page 1 pages through the questions, each with its own short audio player,
 * and page 0 plays the whole chapter as one run of question segments with previous and next
 * controls. A serial executor works out every question's duration plus its delay and the chapter
 * total, and loads question audio; view updates are posted back to the main executor. The chapter
 * player shows chapter time by adding the durations of the segments before pCurrentBigAudioIndex
 * to the position inside the current segment. Switching pages stops the other player and opens or
 * flushes play and question statistics logs, which onDestroy also flushes before saving the
 * integral log.
 */
package com.up366.mobile.activity.flipbook.exercise;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.mobile.common.BitmapCache;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskExecutor;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.audio.IAudioCallback;
import com.up366.mobile.logic.audio.IAudioMgr;
import com.up366.mobile.logic.audio.IBigAudioCallback;
import com.up366.mobile.logic.audio.IBigAudioMgr;
import com.up366.mobile.logic.integral.IIntegralRuleMgr;
import com.up366.mobile.logic.learnrecorder.ILearnRecoderMgr;
import com.up366.mobile.logic.log.PlayLog;
import com.up366.mobile.logic.log.QuestionLog;
import com.up366.mobile.logic.log.UMeng;
import com.up366.mobile.logic.notbook.model.ChapterInfo;
import com.up366.mobile.logic.notbook.model.QuestionInfo;
import com.up366.mobile.logic.statistic.StatisticMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ExerciseActivity extends BaseActivity implements View.OnClickListener,
        QuestionPagerAdapter.QuestionLogCallback {

    private ChapterInfo chapterInfo = null;
    private ExecisePagerAdapter pPagerAdapter = null;//父 ViewPagerAdapter
    private QuestionPagerAdapter cPagerAdapter = null;//子 ViewPagerAdapter
    /**
     * Position in questionList of the segment the chapter player has loaded; next, last and
     * auto-advance move it, and pSetAudioFile pulls it back into range.
     */
    private int pCurrentBigAudioIndex = 0;//父章节 audio ClickNext click position
    /**
     * Sum in milliseconds of every question's duration, delays included, written once by the
     * initChapterAudio task.
     */
    private int pTotalDuration = 0;//父章节 audio total time
    /**
     * One slot per real question: 0 until onClickCheckButton marks it 1 for currentQuestion;
     * saveIntegral checks that every slot is 1.
     */
    private int[] checkRecorder; // 每道题 integral
    private int currentQuestion; // 当前的题目

    /**
     * Null until the initChapterAudio task finishes; each entry is the questionList position of a
     * question with display 1, minus one.
     */
    private List<Integer> realQuestions;//父章节 真正题目的索引列表
    private PlayLog playLog = null;
    private QuestionLog questionLog = null;

    // --------- 子 PlayerView ---------- //
    private ViewPager cViewPager; //子ViewPager
    private LinearLayout headCircleLayout = null; //头部圆点列表布局
    private TextView pExerciseTitle; //子ViewPage 的 title
    private List<QuestionInfo> questionList; //子 ViewPager 的数据源 所有题目
    private QuestionInfo questionInfo; //当前的题目
    private ImageView cPlayPauseBtn; //子页面播放和暂停的 Button
    private ProgressBar cProgressBar; //子 audio 的 ProgressBar

    // --------- 子 PlayerView ---------- //

    // --------- 父 PlayerView ---------- //
    private ViewPager pViewPager; //父 ViewPager
    private List<View> pViewList; //父 ViewPager 的 List 数据源 包含父章节的 views
    private TextView pNowTime; //父 audio now time
    private TextView pTotalTime; //父 audio total time
    private ImageView pAudioAnim; //父播放时的 Anim
    private TextView pChapterName; //父 ViewPager title
    private ImageView pPlayPauseBtn; //父页面播放和停止的 Button
    private ProgressBar pProgressBar; //父章节 audio 的 ProgressBar
    // --------- 父 PlayerView ---------- //

    private IAudioMgr audioMgr;
    private IBigAudioMgr bigAudioMgr;
    /**
     * Tasks run one at a time in the order posted, so duration scanning always ends before any
     * later posted task runs.
     */
    private TaskExecutor executor; //串行任务 executor

    /**
     * Id given to the chapter-audio icon built in initCircleLayout, so that onClick can tell it
     * apart from the layout's views.
     */
    private final int BIG_AUDIO_ICON_ID = 123456789;
    private ImageView helpTip; //帮助提示图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise_main_pagerview);
        helpTip = (ImageView) findViewById(R.id.exercise_tip);
        pViewPager = (ViewPager) findViewById(R.id.exercise_main_viewpager);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 屏幕常亮
        // 获取章节信息
        chapterInfo = (ChapterInfo) getIntent().getSerializableExtra("chapterInfo");
        audioMgr = ServiceMgr.getService(IAudioMgr.class);
        bigAudioMgr = ServiceMgr.getService(IBigAudioMgr.class);
        // Registered for the activity's whole life and removed only in onDestroy, while
        // audioCallback is added in onResume and removed in onPause.
        bigAudioMgr.getCallbackMgr().addCallback(bigAudioCallback);
        executor = TaskUtils.createSerialExecutor("ExerciseActivityExecutor");
        initMethod();
    }

    // 初始化播放相关的方法
    private void initMethod() {
        // Order matters below: initPagerView creates the adapters, pView1 and pView2 that the
        // circle layout, parent page and child page steps read, and initExerciseIntegral sizes
        // checkRecorder from the adapter's real question list.
        pStopPlay();
        cStopPlay();
        ServiceMgr.getService(ILearnRecoderMgr.class).openExercise("", chapterInfo.getChapterName());
        initPagerView();
        initCircleLayout(0);
        initParentPageView();
        initChildPageView();
        initChapterAudio();
        initExerciseIntegral();
        // The pull-to-chapter-audio tip shows until the chapter page has been opened once, which
        // stores 1 under this key.
        if (PreferenceUtils.getInt("exercise_pull_to_big_audio", 0) == 0) {
            helpTip.setVisibility(ImageView.VISIBLE);
            helpTip.setImageBitmap(BitmapCache.getBitmapFromRes("/res/drawable-ldpi/yinp.png", helpTip.getWidth(), helpTip.getHeight()));
        }
    }

    private void initExerciseIntegral() {
        currentQuestion = 0;
        // Sized by real questions rather than by the full question list, because currentQuestion
        // indexes it.
        checkRecorder = new int[cPagerAdapter.getRealQuestionList().size()];
        Arrays.fill(checkRecorder, 0);
    }

    //初始化父章节音频的其他数据, 比如: 时间,... 调用在一个子线程中
    private void initChapterAudio() {
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                NotificationCenter.scanHandlers(ExerciseActivity.this);
                questionList = cPagerAdapter.getQuestionList();
                int totalDuration = 0, temp_n= 0;
                for (int i = 0; i < questionList.size(); i++) {
                    temp_n++;
                    QuestionInfo info = questionList.get(i);
                    String mp3 = null;
                    // Flag 0 files sit under the book's common/media folder; any other flag means
                    // the file sits directly in the book root.
                    if (info.getFlag() == 0) {
                        mp3 = FileHelper.getNotBookRootPath(chapterInfo.getBookId()) + "/common/media/" + info.getMp3();
                    } else {
                        mp3 = FileHelper.getNotBookRootPath(chapterInfo.getBookId()) + "/" + info.getMp3();
                    }
                    // A question's length is its audio duration plus its delay, so the chapter
                    // total counts the pauses between segments.
                    int duration = audioMgr.getAudioDuration(mp3) ;
                    int delayTime = TimeUtils.getTimeInMillSeconds(info.getDelay());
                    duration += delayTime;
                    // A reading below zero or above one hour, while fewer than 30 readings have
                    // been taken, is discarded and i-- retries the same file. temp_n counts the
                    // readings for one file and resets only when a reading is kept.
                    if((duration < 0 || duration > 1000 * 60 * 60) && temp_n < 30){ // 时长大于一个小时
                        i--;
                        Logger.debug("get mp3:\"" + mp3 + "\" duration error ... duration = " + duration);
                    }else {
                        // Reaching here with temp_n above 29 means the file was read 30 times; the
                        // stored duration is then 0, so this question adds nothing to the total.
                        if(temp_n > 29){
                            Logger.error("get mp3:\"" + mp3 + "\" duration error ... duration = " + duration);
                            duration = 0;
                        }
                        temp_n = 0;
                        totalDuration += duration;
                        Logger.debug("duration----" + duration / 1000 + "s mm:" + duration
                                + "ms delayTime:" + delayTime);
                        Logger.debug("duration----" + mp3);
                        info.setDuration(duration);
                    }
                }
                realQuestions = new ArrayList<Integer>();
                // For example, display 1 at positions 2 and 5 gives realQuestions [1, 4];
                // pPlayNext and pPlayLast search these values against pCurrentBigAudioIndex.
                for (int i = 0; i < questionList.size(); i++) {
                    if (questionList.get(i).getDisplay() == 1) {
                        realQuestions.add(i - 1); // 设置真正的题目索引
                    }
                }
                // If the parent page has not been inflated yet, both posted updates do nothing;
                // the task queued by initParentPageView repeats them once its views exist.
                pTotalDuration = totalDuration;
                pSetTotalTime(totalDuration);
                pSetNowTime(0);
            }
        });
    }

    // 初始化子页面
    private void initChildPageView() {
        // pView2 is the exercise page inflated in initPagerView, so this must run after it.
        pExerciseTitle = (TextView) pView2.findViewById(R.id.exercise_title_text);
        cPlayPauseBtn = (ImageView) pView2.findViewById(R.id.exercise_activity_play_button);
        cProgressBar = (ProgressBar) pView2.findViewById(R.id.exercise_activity_progress_bar);
        pView2.findViewById(R.id.exercise_title_back).setOnClickListener(this);
        pView2.findViewById(R.id.exercise_activity_play_button).setOnClickListener(this);
        pExerciseTitle.setText(chapterInfo.getChapterName());
        // Without a real question nothing can be shown or played, so the activity closes.
        if (cPagerAdapter == null || cPagerAdapter.getRealQuestionList() == null || cPagerAdapter.getRealQuestionList().size() == 0) { // 获取题目失败
            showToastMessage("试题不存在..., 请重新下载后再试");
            finish();
        } else {
            // The first real question is loaded so the small player is ready on the first page.
            questionInfo = cPagerAdapter.getRealQuestionList().get(0);
            cSetAudioFile();
        }
    }

    // 初始化父页面
    private void initParentPageView() {
        // 延迟 300ms 加载父页面内容
        TaskUtils.getMainExecutor().postDelayed(new Task() {
            @Override
            @SuppressLint("InflateParams")
            public void run() throws Exception {
                // Inflates the chapter player and adds it to the pView1 frame; every p-view field
                // stays null until this runs, and the null checks in the p helpers rely on that.
                View pView1 = LayoutInflater.from(ExerciseActivity.this).inflate(R.layout.chapter_play_content, null);
                pChapterName = (TextView) pView1.findViewById(R.id.chapter_play_content_chapter_name);
                pAudioAnim = (ImageView) pView1.findViewById(R.id.chapter_play_content_anim);
                pTotalTime = (TextView) pView1.findViewById(R.id.chapter_play_content_total_time);
                pNowTime = (TextView) pView1.findViewById(R.id.chapter_play_content_now_time);
                pPlayPauseBtn = (ImageView) pView1.findViewById(R.id.chapter_play_content_begin_btn);
                pProgressBar = (ProgressBar) pView1.findViewById(R.id.chapter_play_content_progress_bar);
                pView1.findViewById(R.id.chapter_play_title_back).setOnClickListener(ExerciseActivity.this);
                pView1.findViewById(R.id.chapter_play_content_begin_btn).setOnClickListener(ExerciseActivity.this);
                pView1.findViewById(R.id.chapter_play_content_last_btn).setOnClickListener(ExerciseActivity.this);
                pView1.findViewById(R.id.chapter_play_content_next_btn).setOnClickListener(ExerciseActivity.this);
                pChapterName.setText(chapterInfo.getChapterName());
                ((FrameLayout) ExerciseActivity.this.pView1).addView(pView1);
                // Posted to the serial executor after the duration task, so it runs once
                // pTotalDuration holds the final sum and the views above exist.
                executor.post(new Task() {
                    @Override
                    public void run() throws Exception {
                        pSetTotalTime(pTotalDuration);
                        pSetNowTime(0);
                    }
                });
            }
        }, 300);
    }

    private void pSetNowTime(int nowTime) { //设置父 audio now times
        // Milliseconds become mm:ss with unlimited minutes: 125000 gives 02:05 and 3725000 gives
        // 62:05.
        int time = nowTime / 1000;
        final String ftime = String.format(Locale.CHINA, "%02d:%02d",
                time / 60, time % 60);
        TaskUtils.getMainExecutor().post(new Task() {
            @Override
            public void run() throws Exception {
                // Skips the update until initParentPageView has inflated the chapter view.
                if (pNowTime == null) {
                    return;
                }
                pNowTime.setText(ftime);
                // Progress stays in milliseconds to match the maximum set in pSetTotalTime.
                pProgressBar.setProgress(nowTime);
            }
        });
    }

    private void pSetTotalTime(int totalTime) { //设置父 audio total times
        int time = totalTime / 1000;
        final String ftime = String.format(Locale.CHINA, "%02d:%02d",
                time / 60, time % 60);
        TaskUtils.getMainExecutor().post(new Task() {
            @Override
            public void run() throws Exception {
                if (pTotalTime == null) {
                    return;
                }
                pTotalTime.setText(ftime);
                pProgressBar.setMax(totalTime);
                // Runs after durations are known, so the question's progress maximum is corrected
                // from its earlier value.
                cProgressBar.setMax(questionInfo.getDuration());
            }
        });
    }

    // 初始化头部圆点列表
    private void initCircleLayout(final int pageIndex) {
        TaskUtils.getMainExecutor().post(new Task() {
            @Override
            public void run() throws Exception {
                // Only real questions are numbered; the page after them is shown by the end icon.
                int pageCount = cPagerAdapter.getRealQuestionList().size();
                headCircleLayout.removeAllViews();
                // 父章节播放图标开始
                ImageView bigAudio = new ImageView(ExerciseActivity.this);
                bigAudio.setBackgroundResource(R.drawable.zuoti_zhangjiebofang_btn);
                LayoutParams params = new LayoutParams(getResources()
                        .getDimensionPixelSize(R.dimen.exercise_activity_head_audio_icon_height),
                        getResources().getDimensionPixelSize(R.dimen.exercise_activity_head_audio_icon_height));
                bigAudio.setLayoutParams(params);
                bigAudio.setId(BIG_AUDIO_ICON_ID);
                bigAudio.setOnClickListener(ExerciseActivity.this);
                headCircleLayout.addView(bigAudio);
                // 父章节播放图标结束

                LayoutParams params1 = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                StringBuilder builder = new StringBuilder();
                builder.append("&nbsp;&nbsp;");
                // One-based page number, compared with the one-based labels below.
                int page = pageIndex + 1;
                if (pageCount < 12) {
                    for (int i = 0; i < pageCount; i++) {
                        addTextPage(String.valueOf(i + 1), page == i + 1, builder);
                    }
                }
                // With 12 or more pages, page 1 always shows, then a window of seven labels, with
                // ellipses where labels are skipped and the last page number after the trailing
                // ellipsis.
                if (pageCount > 11) {
                    int s, e;
                    addTextPage(String.valueOf(1), page == 1, builder);
                    // With 20 pages: page 3 shows 1 2 3 4 5 6 7 8 … 20; page 10 shows 1 … 7 to 13
                    // … 20; page 18 shows 1 … 13 to 20.
                    if (page < 7) {
                        s = 1;
                        e = 8;
                    } else if (page > 6 && page < pageCount - 4) {
                        s = page - 4;
                        e = page + 3;
                    } else {
                        s = pageCount - 8;
                        e = pageCount;
                    }
                    if (s != 1) {
                        addTextPage("…", false, builder);
                    }
                    for (int i = s; i < e; i++) {
                        addTextPage(String.valueOf(i + 1), page == i + 1, builder);
                    }
                    // The last number is added here only when the window did not already reach it.
                    if (e != pageCount) {
                        addTextPage("…", false, builder);
                        addTextPage(String.valueOf(pageCount), page == pageCount,
                                builder);
                    }
                }
                builder.append("&nbsp;&nbsp;");
                TextView text = new TextView(ExerciseActivity.this);
                text.setText(Html.fromHtml(builder.toString()));
                text.setLayoutParams(params1);
                text.setTextSize(12f);
                headCircleLayout.addView(text);
                //the last page

                ImageView gameOver = new ImageView(ExerciseActivity.this);
                gameOver.setBackgroundResource(R.drawable.yzb);
                // page equals pageCount + 1 on the closing page after the last question, which
                // highlights the end icon.
                if (page == pageCount + 1) {
                    gameOver.setBackgroundResource(R.drawable.yzb_sel);
                }
                LayoutParams params2 = new LayoutParams(getResources()
                        .getDimensionPixelSize(R.dimen.exercise_activity_end_icon_height),
                        getResources().getDimensionPixelSize(R.dimen.exercise_activity_end_icon_height));
                gameOver.setLayoutParams(params2);
                headCircleLayout.addView(gameOver);

            }

        });
    }

    private void addTextPage(String page, boolean sel, StringBuilder builder) {
        // Each label is an HTML font tag, blue when selected and grey otherwise, padded with
        // non-breaking spaces, and is later rendered by Html.fromHtml.
        builder.append("&nbsp;&nbsp;<font color=\"");
        if (sel) {
            builder.append("#2b95e6");
        } else {
            builder.append("#c4c4c4");
        }
        builder.append("\">");
        builder.append(page);
        builder.append("</font>&nbsp;&nbsp;");

    }

    /**
     * pView1 is a FrameLayout placeholder filled later by initParentPageView; pView2 holds the
     * question pager and header.
     */
    private View pView1, pView2;//父 viewpage views

    @SuppressLint("InflateParams")
    private void initPagerView() {
        LayoutInflater lf = LayoutInflater.from(this);
        pPagerAdapter = new ExecisePagerAdapter();
        pViewList = new ArrayList<View>();
        // Only a placeholder is inflated now; the chapter player content is added 300 ms later.
        pView1 = lf.inflate(R.layout.chapter_play_content_cache, null);
        pView2 = lf.inflate(R.layout.exercise_activity_content, null);
        pViewList.add(pView1);
        pViewList.add(pView2);
        pPagerAdapter.setViewList(pViewList);
        cPagerAdapter = new QuestionPagerAdapter(this, chapterInfo);
        questionList = cPagerAdapter.getQuestionList();
        // An empty list closes the activity, but setup continues to the end of this method.
        if (cPagerAdapter.getQuestionList().size() == 0) {
            Logger.error("Question list is null ...................................");
            finish();
        }
        cViewPager = (ViewPager) pView2.findViewById(R.id.exercise_content_viewpager);
        headCircleLayout = (LinearLayout) pView2.findViewById(R.id.exercise_head_circle_layout);
        pViewPager.setAdapter(pPagerAdapter);
        cViewPager.setAdapter(cPagerAdapter);
        pViewPager.setOnPageChangeListener(pPageChangeListener);
        cViewPager.setOnPageChangeListener(cPageChangeListener);
        // Page 1, the exercise page, is shown first; the chapter player is page 0, to the left of
        // it.
        pViewPager.setCurrentItem(1);
        // pAudioAnim is still null here, so this only pauses the chapter audio and clears the
        // screen-on flag.
        pPuasePlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this); //统计时长
        // On the chapter page the small player is not hooked; otherwise the current question is
        // reloaded, which also starts a new question log.
        if (!isBigAudioPage) {
            audioMgr.getCallbackMgr().addCallback(audioCallback);
            cSetAudioFile();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
        // On the chapter page pausing is skipped, so chapter audio is left as it is.
        if (!isBigAudioPage) {
            pPuasePlay();
            cPuasePlay();
            audioMgr.getCallbackMgr().removeCallback(audioCallback);
        }
    }

    @Override
    protected void onDestroy() {
        NotificationCenter.clearHandlers(this);
        // Open logs get an end time and are sent before the players stop.
        if (questionLog != null) {
            questionLog.setEndTime(TimeUtils.getCurrentTimeInSeconds());
            StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_QUESTION,
                    questionLog.toJsonObject().toString());
            questionLog = null;
        }
        if (playLog != null) {
            playLog.setEndtime(TimeUtils.getCurrentTimeInSeconds());
            StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_BIG_RADIO, playLog.toJsonObject().toString());
            playLog = null;
        }
        // Saved before the players stop; see saveIntegral for when a log is written.
        saveIntegral(); // 保存用户积分
        cStopPlay();
        pStopPlay();
        audioMgr.getCallbackMgr().removeCallback(audioCallback);
        bigAudioMgr.getCallbackMgr().removeCallback(bigAudioCallback);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header icon swipes to the chapter player.
            case BIG_AUDIO_ICON_ID:
                pViewPager.setCurrentItem(0);
                break;
            case R.id.exercise_title_back:
                finish();
            case R.id.chapter_play_title_back:
                // Leaving the chapter player returns to the exercise page and pauses chapter
                // audio.
                pViewPager.setCurrentItem(1);
                pPuasePlay();
                break;
            case R.id.chapter_play_content_last_btn:
                UMeng.newEvent("big_audio_last");
                pPlayLast();
                break;
            case R.id.chapter_play_content_begin_btn:
                // One button toggles between pause and resume based on whether chapter audio is
                // playing.
                if (bigAudioMgr.isPlaying()) {
                    pPuasePlay();
                } else {
                    pResumePlay();
                }
                break;
            case R.id.chapter_play_content_next_btn:
                UMeng.newEvent("big_audio_next");
                pPlayNext();
                break;
            case R.id.exercise_activity_play_button:
                if (audioMgr.isPlaying()) {
                    cPuasePlay();
                } else {
                    cResumePlay();
                }
                break;
        }
    }

    // 子页面停止播放的接口
    private void cStopPlay() {
        // The button reset and screen-on clearing run only once the exercise page views have been
        // found.
        audioMgr.stopPlay();
        if (cPlayPauseBtn != null) {
            cPlayPauseBtn.setBackgroundResource(R.drawable.zuoti_play_btn_start);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // 子页面暂停播放的接口
    private void cPuasePlay() {
        UMeng.newEvent("small_audio_pause");
        audioMgr.pausePlay();
        if (cPlayPauseBtn != null) {
            cPlayPauseBtn.setBackgroundResource(R.drawable.zuoti_play_btn_start);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // 子页面继续播放的接口
    private void cResumePlay() {
        UMeng.newEvent("small_audio_play");
        audioMgr.resumePlaying();
        cPlayPauseBtn.setBackgroundResource(R.drawable.zuoti_play_btn_pause);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // 父页面暂停播放的接口
    private void pPuasePlay() {
        UMeng.newEvent("big_audio_pause");
        bigAudioMgr.pausePlay();
        if (pAudioAnim != null) {
            // The cast requires the image's drawable to be an AnimationDrawable.
            AnimationDrawable animDrawable = (AnimationDrawable) pAudioAnim.getDrawable();
            animDrawable.stop();
            pPlayPauseBtn.setBackgroundResource(R.drawable.zhangjiebofang_play_start_btn);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void pStopPlay() { //父停止播放接口
        bigAudioMgr.stopPlay();
        if (pAudioAnim != null) {
            AnimationDrawable animDrawable = (AnimationDrawable) pAudioAnim.getDrawable();
            animDrawable.stop();
            pPlayPauseBtn.setBackgroundResource(R.drawable.zhangjiebofang_play_start_btn);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // 父页面继续播放的接口
    private void pResumePlay() {
        UMeng.newEvent("big_audio_play");
        bigAudioMgr.resumePlaying();
        // Unlike the pause and stop methods, this reads pAudioAnim and pPlayPauseBtn without null
        // checks, so initParentPageView must already have run.
        AnimationDrawable animDrawable = (AnimationDrawable) pAudioAnim.getDrawable();
        animDrawable.start();
        pPlayPauseBtn.setBackgroundResource(R.drawable.zhangjiebofang_play_begin_btn);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // 父页面播放下一个的接口
    private void pPlayNext() {
        // Next and last presses are counted in playLog; pAutoPlayNext reads the next count.
        if (playLog == null) {
            playLog = new PlayLog();
        }
        if (realQuestions != null) {
            playLog.setNextCount(playLog.getNextCount() + 1);
            // Takes the first entry greater than the current index: with [0, 3, 7] and index 3 it
            // picks 7; at index 7 nothing is greater and the last-question toast returns. An empty
            // list skips the loop and reloads the current segment.
            for (int i = 0; i < realQuestions.size(); i++) {
                if (realQuestions.get(i) > pCurrentBigAudioIndex) {
                    pCurrentBigAudioIndex = realQuestions.get(i);
                    showToastMessage("下一题");
                    break;
                } else {
                    if (i == realQuestions.size() - 1) {
                        showToastMessage("已经是最后一题了");
                        return;
                    }
                }
            }
            // A false return means the index was out of range and got clamped, so nothing was
            // loaded.
            if (pSetAudioFile()) {
                pResumePlay();
            } else {
                showToastMessage("已经是最后一题了");
            }
        } else {
            // realQuestions is null until the duration task has finished.
            Logger.error("EEEEE - realQuestions is null ...");
            finish();
        }
    }

    // 父页面播放上一个的接口
    private void pPlayLast() {
        if (playLog == null) {
            playLog = new PlayLog();
        }
        if (realQuestions != null) {
            playLog.setLastCount(playLog.getLastCount() + 1);
            // Scans from the end for the first entry below the current index: with [0, 3, 7] and
            // index 5 it picks 3; at index 0 the first-question toast returns.
            for (int i = realQuestions.size() - 1; i > -1; i--) {
                if (realQuestions.get(i) < pCurrentBigAudioIndex) {
                    pCurrentBigAudioIndex = realQuestions.get(i);
                    showToastMessage("上一题");
                    break;
                } else {
                    if (i == 0) {
                        showToastMessage("已经是第一题了");
                        return;
                    }
                }
            }
            if (pSetAudioFile()) {
                pResumePlay();
            } else {
                showToastMessage("已经是第一题了");
            }
        } else {
            Logger.error("EEEEE - realQuestions is null ...");
            finish();
        }
    }

    // 返回是否成功设置音频
    private boolean pSetAudioFile() {
        boolean result = false;
        // An out-of-range index is clamped and false is returned without loading a file; with 5
        // questions, index 5 becomes 4. pAutoPlayNext uses this false return to detect the
        // chapter's end.
        if (pCurrentBigAudioIndex < 0) {
            pCurrentBigAudioIndex = 0;
        } else if (pCurrentBigAudioIndex > questionList.size() - 1) {
            pCurrentBigAudioIndex = questionList.size() - 1;
        } else {
            QuestionInfo info = questionList.get(pCurrentBigAudioIndex);
            String mp3 = null;
            // Same path rule as the duration scan in initChapterAudio, so the played file matches
            // the measured one.
            if (info.getFlag() == 0) {
                mp3 = FileHelper.getNotBookRootPath(chapterInfo.getBookId())
                        + "/common/media/" + info.getMp3();
            } else {
                mp3 = FileHelper.getNotBookRootPath(chapterInfo.getBookId()) + "/"
                        + info.getMp3();
            }
            int delayTime = TimeUtils.getTimeInMillSeconds(info.getDelay());
            // The old segment is stopped before the new file and its delay are set.
            bigAudioMgr.stopPlay();
            bigAudioMgr.setAudioFile(mp3, delayTime);
            result = true;
        }
        return result;
    }

    // IAudio 子 audio 的回调
    private IAudioCallback audioCallback = new IAudioCallback() {
        @Override
        public void setDuration(int duration) {
            // The small player reports the real file length here, which replaces the maximum taken
            // from the question's stored duration.
            cProgressBar.setMax(duration);
            cProgressBar.setProgress(0);
        }

        @Override
        public void onPlayFinished() {
            cProgressBar.setProgress(0);
            cPlayPauseBtn.setBackgroundResource(R.drawable.zuoti_play_btn_start);
        }

        @Override
        public void setCurrentPosition(int position) {
            cProgressBar.setProgress(position);
        }
    };

    // IBigAudioMgr 大 audio 的回调
    private IBigAudioCallback bigAudioCallback = new IBigAudioCallback() {

        @Override
        public void setDuration(int duration) {
            // Throws if called; the chapter bar's maximum comes only from pSetTotalTime with the
            // durations summed in initChapterAudio.
            throw new IllegalStateException("don't call this method ...");
        }

        @Override
        public void onPlayFinished() {
            pAutoPlayNext();
        }

        @Override
        public void setCurrentPosition(int position) { //大audio 播放到指定位置
            // Adds the durations of all segments before the current one: durations [4000, 6000,
            // 5000], index 2 and position 1500 give 10000 + 1500, shown as 00:11.
            int frontTime = 0;
            for (int i = 0; i < questionList.size(); i++) {
                if (pCurrentBigAudioIndex > i) {
                    frontTime += questionList.get(i).getDuration();
                }
            }
            int temp_position = position ;
            // A position below zero or above one hour counts as 0, and the current segment is
            // reloaded and played again.
            if(position < 0 || position > 1000 * 60 * 60 ){  // 时长大于一个小时
                temp_position = 0;
                if (pSetAudioFile()) { // 尝试重新设置 audiofile
                    pResumePlay();
                }
            }
            pSetNowTime(frontTime + temp_position);
            Logger.debug("AAAAA - frontTime:" + frontTime + " temp_position:" + temp_position);
        }

    };

    // 父页面 自动播放下一个
    private void pAutoPlayNext() {
        // A segment ended, so the next one in questionList is loaded, whether it is a real
        // question or not.
        pCurrentBigAudioIndex++;
        if (pSetAudioFile()) {
            pResumePlay();
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            showToastMessage("本章已经播完了");
            // 010002 is logged only when the chapter played to its end without any next press in
            // this play log.
            if (playLog.getNextCount() == 0) {
                ServiceMgr.getService(IIntegralRuleMgr.class).saveIntegralLog("010002");
            }
            playLog.setIsfinish(true);
            // After the last segment the player rewinds to segment 0, loaded and paused, with the
            // time shown as 00:00.
            pCurrentBigAudioIndex = 0;

            cStopPlay();
            pSetAudioFile();
            pSetNowTime(0);
            pPuasePlay();
        }
    }

    // 保存掌握积分
    private void saveIntegral() {
        // "010006" is saved only if every entry was set by onClickCheckButton. With no real
        // questions nothing was checked, so no log is saved.
        if (checkRecorder.length == 0) {
            return;
        }
        for (int i = 0; i < checkRecorder.length; i++) {
            if (checkRecorder[i] == 0) {
                return;
            }
        }
        ServiceMgr.getService(IIntegralRuleMgr.class).saveIntegralLog("010006");
    }


    // ########## ViewPager 切换监听器 ################ //

    private boolean isBigAudioPage = false;

    // 子 ViewPagerScroller Listener
    private ViewPager.OnPageChangeListener cPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            Logger.debug("EEEEE - cPageChangeListener onPageSelected begin");
            // The header is rebuilt at once; loading audio waits 400 ms.
            initCircleLayout(position);
            TaskUtils.getMainExecutor().postDelayed(new Task() {
                @Override
                public void run() throws Exception {
                    // After one swipe, onCheckOprator no longer shows the next-question tip.
                    PreferenceUtils.putInt("exercise_next_question", 1);
                    helpTip.setVisibility(ImageView.GONE);
                    cStopPlay();
                    cProgressBar.setProgress(0);
                    cPlayPauseBtn.setVisibility(ImageView.INVISIBLE);
                    // The adapter's last position is the closing page, so no question loads and
                    // the play button stays hidden.
                    if (position != cPagerAdapter.getCount() - 1) {
                        questionInfo = cPagerAdapter.getQuestion(position);
                        // Keeps checkRecorder's index in step with the page the user is on.
                        currentQuestion = position;
                        cSetAudioFile();
                        cPlayPauseBtn.setVisibility(ImageView.VISIBLE);
                    }
                }
            }, 400);
            Logger.debug("EEEEE - cPageChangeListener onPageSelected end");
        }
    };

    private ViewPager.OnPageChangeListener pPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                UMeng.newEvent("big_audio");
                TaskUtils.getMainExecutor().postDelayed(new Task() {
                    @Override
                    public void run() throws Exception {
                        // Opening the chapter page always starts paused at segment 0 and begins a
                        // new play log.
                        isBigAudioPage = true;
                        pCurrentBigAudioIndex = 0;
                        cStopPlay();
                        pSetAudioFile();
                        pSetNowTime(0);
                        pPuasePlay();
                        playLog = new PlayLog();
                        playLog.setBookId(chapterInfo.getBookId());
                        playLog.setChapterId(chapterInfo.getChapterId());
                        // The bar maximum is in milliseconds, so 95000 is logged as 95 seconds.
                        playLog.setDuration(pProgressBar.getMax() / 1000);
                        playLog.setStarttime(TimeUtils.getCurrentTimeInSeconds());
                        // Stops the pull-to-chapter-audio tip from showing in later sessions.
                        PreferenceUtils.putInt("exercise_pull_to_big_audio", 1);
                        helpTip.setVisibility(ImageView.GONE);
                    }
                }, 300);
            } else {
                UMeng.newEvent("small_audio");
                // Returning to the exercise page stops chapter audio, reloads the current question
                // paused and sends the play log.
                isBigAudioPage = false;
                pStopPlay();
                cSetAudioFile();
                cPuasePlay();
                if (playLog != null) {
                    playLog.setEndtime(TimeUtils.getCurrentTimeInSeconds());
                    StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_BIG_RADIO, playLog.toJsonObject().toString());
                    playLog = null;
                }
            }
        }
    };

    private void cSetAudioFile() {
        // With no current question, nothing is reset or logged.
        if (questionInfo != null) {
            final String questionMp3 = questionInfo.getMp3();
            final String bookId = chapterInfo.getBookId();
            // Each load ends the previous question log and starts a new one for this question.
            if (questionLog != null) {
                questionLog.setEndTime(TimeUtils.getCurrentTimeInSeconds());
                StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_QUESTION,
                        questionLog.toJsonObject().toString());
                questionLog = null;
            }
            questionLog = new QuestionLog();
            questionLog.setBookId(bookId);
            questionLog.setChapterId(chapterInfo.getChapterId());
            questionLog.setStartTime(TimeUtils.getCurrentTimeInSeconds());
            // The bar starts from the stored duration; audioCallback.setDuration replaces the
            // maximum once the file is loaded.
            cProgressBar.setMax(questionInfo.getDuration());
            cProgressBar.setProgress(0);
            cStopPlay();
            // The file name and book id are captured before posting, so the task loads the
            // question chosen now even if questionInfo changes before it runs.
            executor.post(new Task() {
                @Override
                public void run() throws Exception {
                    String mp3 = FileHelper.getNotBookRootPath(bookId) + "/" + questionMp3;
                    audioMgr.setAudioFile(mp3);
                }
            });
        }
    }

    @Override
    public void onClickCheckButton() { //答案点击回调
        // Needs the questionLog that cSetAudioFile creates, and marks the current real question as
        // checked for saveIntegral.
        questionLog.setIsClickCheck(1);
        checkRecorder[currentQuestion] = 1;
    }

    @Override
    public void onCheckOprator() { //动作回调
        questionLog.setClickCount(questionLog.getClickCount() + 1);
        // The next-question tip shows on each answer action until the user has swiped to another
        // question once.
        if (PreferenceUtils.getInt("exercise_next_question", 0) == 0) {
            helpTip.setImageBitmap(BitmapCache.getBitmapFromRes("/res/drawable-ldpi/xiayt.png",
                    helpTip.getWidth(), helpTip.getHeight()));
            helpTip.setVisibility(ImageView.VISIBLE);
        }
    }

}
