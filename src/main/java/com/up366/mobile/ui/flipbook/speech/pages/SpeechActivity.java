/*
 * Hosts the pages of a speech book in a swipeable pager. The pages come from the list held by
 * SpeechChapterActivity, and the pager starts at the intent's "curPage" index. Each selected page
 * updates the title, sends "onPageExchange()" to the JS callback of the page being left, makes the
 * new page's callback current and saves progress for the student. A background task closes the
 * previous page-stay log and opens a new one. That task and onDestroy both lock on the activity
 * and read or set the destroyed flag, so no log is opened after the final one is submitted. Pages
 * reach the activity through the ISpeechActivityCallBack instance, and title-bar clicks and the
 * back key go to the current page's JS callback.
 */
package com.up366.mobile.ui.flipbook.speech.pages;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.ChangeScreenEvent;
import com.up366.mobile.common.utils.ActivityUtil;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.logic.flipbook.speech.ISpeechMgr;
import com.up366.mobile.logic.flipbook.speech.audio.ISpeechAudioMgr;
import com.up366.mobile.logic.flipbook.speech.record.ISpeechRecordMgr;
import com.up366.mobile.logic.flipbook.speech.video.ISpeechMulitVideoMgr;
import com.up366.mobile.logic.flipbook.speech.xmldata.SpeechBook;
import com.up366.mobile.logic.log.SpeechPageLog;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.base.BaseActivity;
import com.up366.mobile.ui.flipbook.speech.chapter.SpeechChapterActivity;
import com.up366.mobile.ui.flipbook.speech.pages.callback.ISpeechActivityCallBack;
import com.up366.mobile.ui.flipbook.speech.pages.callback.IWebViewJSCallBack;
import com.up366.mobile.ui.flipbook.speech.pages.viewpager.SpeechPagerAdapter;
import com.up366.mobile.ui.flipbook.speech.pages.viewpager.SpeechViewPager;

import java.util.List;
import java.util.Map;
import java.util.UUID;

@ContentView(R.layout.speech_detail_main)
public class SpeechActivity extends BaseActivity {

    /**
     * 标题
     */
    @ViewInject(R.id.sdm_title)
    private TextView title;
    /**
     * 翻页控件
     */
    @ViewInject(R.id.sdm_viewpager)
    private SpeechViewPager viewPager;
    /**
     * 内容页列表
     */
    private List<SpeechBook.Page> pages;
    /**
     * 当前图书的适配器
     */
    private SpeechPagerAdapter speechAdapter;
    /**
     * 当前学生Id
     */
    private int studentId = 0;
    /**
     * 标题左按钮
     */
    @ViewInject(R.id.sdm_title_left_btn)
    private ImageView leftBtn;
    /**
     * 标题第二左按钮
     */
    @ViewInject(R.id.sdm_title_left_second_btn)
    private ImageView leftSecBtn;
    /**
     * 标题右按钮
     */
    @ViewInject(R.id.sdm_title_right_btn)
    private ImageView rightBtn;
    /**
     * 当前滑动到第几个内容页
     */
    private int curPosition = 0;
    /**
     * 标题左按钮是否为返回状态
     */
    private boolean isBackState = true;
    /**
     * 是否支持页面回退
     */
    private boolean backToPage = false;
    /**
     * 此标志代表当前界面是否存活
     */
    public static boolean isAlive = false;
    /**
     * 标题栏
     */
    @ViewInject(R.id.sdm_title_layout)
    private View titleLayout;
    /**
     * 页面停留日志收集
     */
    private SpeechPageLog log = null;
    /**
     * 界面是否已销毁，由 this 锁保护
     */
    private boolean destroyed = false;
    /**
     * 当前与页面进行回调的JS；
     */
    private IWebViewJSCallBack curJsCallBack = null;

    /**
     * 页面被改变时的监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        // Read once, when the activity instance builds this listener, so every log written by this
        // activity carries the student uuid held at that moment.
        private String stuUuid = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();

        /**
         * 页面改变后的回调函数
         * @param position 页码下标
         */
        @Override
        public void onPageSelected(final int position) {
            Logger.debug("onPageSelected : " + position);
            super.onPageSelected(position);
            // curPosition is set at once, before the delayed work, so gotoLastPage and
            // gotoNextPage step from the new page even when called within the delay.
            curPosition = position;
            final SpeechBook.Page page = pages.get(position);
            title.setText(page.dispayName);
            // The settings button is hidden for each new page; the page can show it again through
            // showSetBtn(true).
            callBack.showSetBtn(false);
            // The callback switch and saved progress run on the main thread 330 ms later. The old
            // page gets "onPageExchange()" before curJsCallBack is replaced, so only the page
            // being left receives it.
            TaskUtils.postMainTaskDelay(new Task() {
                @Override
                public void run() throws Exception {
                    if (curJsCallBack != null) {
                        curJsCallBack.callJSMethod("onPageExchange()");
                    }
                    curJsCallBack = speechAdapter.getJsCallBack(position);
                    speechAdapter.initCallBack(position);
                    // The keys end in the student id, so each student on the device keeps their
                    // own last page index, last time in seconds and last page name.
                    PreferenceUtils.putInt("last_speech_page_" + studentId, position);
                    PreferenceUtils.putInt("last_speech_time_" + studentId, TimeUtils.getCurrentTimeInSeconds());
                    PreferenceUtils.putString("last_watch_" + studentId, pages.get(position).dispayName);
                }
            }, 330L);

            // Runs on every selection outside the delay, so the stay log switches pages at once.
            initSpeechLog(page);
        }

        /**
         * 这里即是计时，退出提交，又是初始化
         *
         * @param page 新选中的内容页
         */
        private void initSpeechLog(final SpeechBook.Page page) {
            // Without an authorised account no log is ever created, so log stays null and
            // submitSpeechLog sends nothing.
            if (ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
                TaskUtils.postGlobleTask(new Task() {
                    @Override
                    public void run() throws Exception {
                        // Same lock as onDestroy: once destroyed is set, a task still queued
                        // returns here instead of opening a log that would never be submitted.
                        synchronized (SpeechActivity.this) {
                            if (destroyed) {
                                return;
                            }
                            // Closes the previous page's log before building its replacement; on
                            // the first selection log is null and nothing is sent.
                            submitSpeechLog();
                            log = new SpeechPageLog();
                            log.setGuid(UUID.randomUUID().toString());
                            // Enter time is in milliseconds; submitSpeechLog divides it by 1000 to
                            // get the stay time in seconds.
                            log.setEnterTime(TimeUtils.getCurrentTimeInMillSeconds());
                            log.setBookId(SpeechChapterActivity.book.bookId);
                            log.setPageId(page.id);
                            log.setPageTitle(page.dispayName);
                            log.setStudentUuid(stuUuid);
                            // A chapter page, or one with an empty or null parent id, is logged
                            // under its own id as chapter. Any other page is logged under its
                            // parent pId.
                            if (page.isChapter || StringUtils.isEmptyOrNull(page.pId)) {
                                log.setChapterId(page.id);
                            } else {
                                log.setChapterId(page.pId);
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * 供内容页使用的回调
     */
    private ISpeechActivityCallBack callBack = new ISpeechActivityCallBack() {

        /**
         * 上一页
         */
        @Override
        public void gotoLastPage() {
            // At index 0 nothing moves, so asking for the page before the first is ignored.
            if (curPosition != 0) {
                viewPager.setCurrentItem(curPosition - 1);
            }
        }

        /**
         * 下一页
         */
        @Override
        public void gotoNextPage() {
            // Bounded by the size of SpeechChapterActivity.pages, the same list initData stores in
            // pages; on the last page nothing happens.
            if (curPosition != SpeechChapterActivity.pages.size() - 1) {
                viewPager.setCurrentItem(curPosition + 1);
            }
        }

        /**
         * page创建完之后的回调
         */
        @Override
        public void onPageCreate() {

            // Only fills an empty slot: before any delayed selection has run, the page named by
            // the intent's "curPage" extra (default 0) becomes current. Later calls leave the
            // current callback unchanged.
            if (curJsCallBack == null) {
                int curPage = getIntent().getIntExtra("curPage", 0);
                curJsCallBack = speechAdapter.getJsCallBack(curPage);
            }
        }

        /**
         * 是否显示标题右按钮
         *
         * @param showFlag 是否显示
         */
        @Override
        public void showSetBtn(boolean showFlag) {
            rightBtn.setVisibility(showFlag ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * 是否显示 "backtopage" 按钮
         *
         * @param showFlag 是否显示
         */
        @Override
        public void showBackToPageBtn(boolean showFlag) {
            // Stored so that onBackPressed hands the back key to the page instead of closing the
            // activity while this button is shown.
            backToPage = showFlag;
            leftSecBtn.setVisibility(showFlag ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * 设置标题
         *
         * @param title 标题内容
         */
        @Override
        public void setTitle(String title) {
            SpeechActivity.this.title.setText(title);
        }

        /**
         * 设置单页内视频位置
         *
         * @param rectMap 视频位置集合
         */
        @Override
        public void setSlideRectMap(Map<String, SpeechViewPager.Rect> rectMap) {
            viewPager.setSlidePostion(rectMap);
        }

        /**
         * 设置单页内的视频在其父布局中的top值
         *
         * @param top 上边距
         */
        @Override
        public void setSlideTopPosition(int top) {
            viewPager.setSlideTopPosition(top);
        }

        @Override
        public SpeechViewPager getViewPager() {
            return viewPager;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the main activity is gone the activity finishes without injecting views or
        // registering. speechAdapter and curJsCallBack then stay null, onDestroy checks for both,
        // and isAlive stays false.
        if (ActivityUtil.isMainActivityDied()) {
            finish();
        } else {
            // Views must be injected before initViewData, which uses title and viewPager.
            ViewUtils.inject(this);
            EventBusUtils.register(this);
            initData();
            initViewData();
            isAlive = true;
        }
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
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        // Leaving the foreground pauses audio and video and stops recording; onDestroy later stops
        // everything and ends the record engine started in initData.
        ContextMgr.getService(ISpeechAudioMgr.class).pausePlayAll();
        ContextMgr.getService(ISpeechRecordMgr.class).stopRecord(true);
        ContextMgr.getService(ISpeechMulitVideoMgr.class).pausePlay();
    }

    /**
     * 初始化成员变量
     */
    private void initData() {
        pages = SpeechChapterActivity.pages;
        studentId = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentId();
        ContextMgr.getService(ISpeechRecordMgr.class).startEngine();
    }

    /**
     * 初始化页面数据
     */
    private void initViewData() {
        // The adapter gets the activity callback so its pages can drive paging, the title bar and
        // video layout.
        speechAdapter = new SpeechPagerAdapter(this, callBack);
        EventBusUtils.register(speechAdapter);//注册翻页适配器的eventbus
        viewPager.setAdapter(speechAdapter);
        // The listener is attached before setCurrentItem, so a non-zero start index goes through
        // onPageSelected.
        viewPager.setOnPageChangeListener(pageChangeListener);
        curPosition = getIntent().getIntExtra("curPage", 0);//获取当前的阅读页面
        title.setText(pages.get(curPosition).dispayName);
        // ViewPager reports no selection when the item is already current, as 0 is on a fresh
        // pager. Page 0 therefore calls the listener directly to set up the JS callback, progress
        // and log.
        viewPager.setCurrentItem(curPosition);
        if (curPosition == 0) {
            pageChangeListener.onPageSelected(curPosition);
        }
        callBack.showSetBtn(false);
        PreferenceUtils.putInt("last_speech_page_" + studentId, curPosition);
        PreferenceUtils.putString("last_watch_" + studentId, pages.get(curPosition).dispayName);
        // Raising the offscreen limit to 5 pages on each side is postponed by one second, so at
        // first the pager builds only the default single neighbour on each side.
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                viewPager.setOffscreenPageLimit(5);
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Submitting the last log and setting destroyed under the log task's lock means a queued
        // task cannot start a new log after this point.
        synchronized (this) {
            submitSpeechLog();
            destroyed = true;
        }
        // The page being closed gets the same "onPageExchange()" notice it gets when swiped away.
        if (curJsCallBack != null) {
            curJsCallBack.callJSMethod("onPageExchange()");
        }
        isAlive = false;
        //此处能够退出界面后，停止音视频
        ContextMgr.getService(ISpeechAudioMgr.class).stopPlayAll();
        ContextMgr.getService(ISpeechRecordMgr.class).stopRecord(true);
        ContextMgr.getService(ISpeechRecordMgr.class).endEngine(); //这里把停止和销毁引擎分为两个步骤
        ContextMgr.getService(ISpeechMulitVideoMgr.class).stopVideo();
        //退出界面后 恢复常黑
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pages = null;
        // speechAdapter is null when onCreate finished early, so cleanup and unregistering happen
        // only when it exists.
        if (speechAdapter != null) {
            speechAdapter.cleanUp();
            EventBusUtils.unregister(speechAdapter);
        }
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * 标题栏按钮点击事件响应 "backToPage" "setting"
     */
    @OnClick({R.id.sdm_title_left_btn, R.id.sdm_title_left_second_btn, R.id.sdm_title_right_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdm_title_left_btn: {
                // The left button closes the activity only in back state; after
                // changeLeftBtnState(false) it shows the menu icon and a click just shows a toast.
                if (isBackState) {
                    finish();
                } else {
                    showToastMessage("click menu...");
                }
            }
            break;
            case R.id.sdm_title_left_second_btn: {
                // Both remaining buttons act on the current page's JS callback: the second left
                // button calls backToPage, the right one runs "openControlPanel()" in the page.
                curJsCallBack.backToPage();
            }
            break;
            case R.id.sdm_title_right_btn: {
                curJsCallBack.callJSMethod("openControlPanel()");
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the page shows its back-to-page button, the back key goes to the page instead of
        // closing the activity.
        if (backToPage) {
            if (curJsCallBack != null)
                curJsCallBack.backToPage();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 更改标题左按钮状态
     */
    public void changeLeftBtnState(boolean isBackState) {
        this.isBackState = isBackState;
        if (isBackState) {
            leftBtn.setImageResource(R.drawable.title_back_pic);
        } else {
            leftBtn.setImageResource(R.drawable.title_menu);
        }

    }

    /**
     * 是否显示标题栏
     */
    public void showTitleBar(boolean isShow) {
        if (isShow) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 提交页面停留日志
     */
    private void submitSpeechLog() {
        if (log != null) {
            log.setLeaveTime(TimeUtils.getCurrentTimeInMillSeconds());
            // Stay time is in whole seconds, with enter time divided by 1000 before subtracting.
            // For example, entering at 1,000,500 ms and leaving at 1,030 s gives 1030 − 1000 = 30.
            // Callers hold the activity lock.
            log.setStayTime((int) (TimeUtils.getCurrentTimeInSeconds() - log.getEnterTime() / 1000));
            ContextMgr.getService(ISpeechMgr.class).submitExpLog(log);
        }
    }

    /**
     * 接收 常黑改变事件
     *
     * @param e 常黑事件对象
     */
    public void onEventMainThread(ChangeScreenEvent e) {
        // EventBus delivers this on the main thread because of the method name; the flag keeps the
        // screen on while the event asks for it, and onDestroy clears it.
        if (e.isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
