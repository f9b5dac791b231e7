/*
 * Shows a chapter's study pages inside the study activity, in one of two modes chosen once in the
 * constructor from the activity's config. With no open URL it builds a swipeable pager of exercise
 * pages limited to a page range. With an open URL it shows a single exercise view for that
 * sub-page. The field pageNo tracks the current page and is copied into dataHelper.curPosition and
 * cfg.pageNo whenever the pager moves. Pause, resume, back, destroy, navigation and event-bus
 * handling are all routed to whichever exercise view is current in the active mode.
 */
package com.up366.mobile.book.studyviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.helper.CommonAudioHelper;
import com.up366.mobile.book.helper.V6ChapterDataHelper;
import com.up366.mobile.book.helper.V6StudyOpenNewPageHelper;
import com.up366.mobile.book.helper.recorder.SpeechRecordHelper;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.book.model.TreeBookChapter;
import com.up366.mobile.book.studyviews.model.V6AnswerViewPager;
import com.up366.mobile.book.studyviews.model.V6ExercisePagerAdapter;
import com.up366.mobile.book.studyviews.view.V6ExerciseView;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.event.BackToBookCatalog;
import com.up366.mobile.common.event.JSGlobalEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.ViewUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyV6View extends FrameLayout {

    /**
     * The constructor casts the inflating context to StudyActivity, so creating this view from any
     * other context throws ClassCastException.
     */
    public StudyActivity context;
    private TreeBookChapter bookChapterInfo;
    public V6ChapterDataHelper dataHelper;
    public SpeechRecordHelper speechRecordHelper;
    public V6StudyOpenNewPageHelper openNewPageHelper;
    public OpenConfigInfo cfg;
    private CatalogChapter info;
    private V6ExerciseView exerciseView;
    /**
     * Holds the last value passed to onVisibilityChanged; before the first call it is 0, which
     * equals View.VISIBLE.
     */
    private int visibility;
    //主页面
    private int pageNo;
    /**
     * Inclusive first and last page indexes the pager may reach, for example {3, 7}; element 0 is
     * the lower bound and element 1 the upper.
     */
    private int[] range;
    private V6AnswerViewPager viewPager;
    private V6ExercisePagerAdapter adapter;
    /**
     * Set once in the constructor and never changed, so every method below branches on the same
     * mode for the view's whole life.
     */
    private boolean isInSubPage = false;

    public StudyV6View(@NonNull Context context) {
        this(context, null);
    }

    public StudyV6View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: range must be resolved before dataHelper.init uses it, and curPosition
     * is assigned only after init.
     */
    public StudyV6View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = (StudyActivity) context;
        bookChapterInfo = this.context.bookChapterInfo;
        dataHelper = new V6ChapterDataHelper();
        speechRecordHelper = new SpeechRecordHelper(context);
        openNewPageHelper = new V6StudyOpenNewPageHelper(this.context, this);

        cfg = ((StudyActivity) context).cfg;
        String chapterId = cfg.chapterId;
        info = this.context.bookChapterInfo.getChapter(chapterId);
        pageNo = cfg.pageNo;
        range = cfg.range;
        // Falls back to the chapter's own page range when the config gives none.
        if (range == null) {
            range = bookChapterInfo.getPageRange(chapterId);
        }
        isInSubPage = !StringUtils.isEmptyOrNull(cfg.openUrl);

        // List.get throws IndexOutOfBoundsException if cfg.pageNo is beyond the book's page list.
        CatalogPage curPage = bookChapterInfo.getPages().get(pageNo);
        Auth.cur().bookProgress().set(bookChapterInfo.getBook(), curPage);
        dataHelper.init(bookChapterInfo.getBook(), info, range);
        dataHelper.curPosition = pageNo;
        //标题右侧按钮延时1秒后可用
        ViewUtil.disable(this.context.titleBar.binding.rightText);
        TaskUtils.postMainTaskDelay(1000, () -> ViewUtil.enable(this.context.titleBar.binding.rightText));
        if (isInSubPage)
            initSubPageView(context, cfg);
        else
            initMainPageView(context);
    }

    /**
     * Builds pager mode, then applies the slide limits for the starting page directly through
     * checkAndDisableSlide.
     */
    private void initMainPageView(@NonNull Context context) {
        List<CatalogPage> pages = this.context.bookChapterInfo.getPages();
        if (pages.size() > pageNo) {
            String title = pages.get(pageNo).obj.getName();
            this.context.titleBar.setTitle(title);
        } else
            this.context.titleBar.setTitle("");
        this.viewPager = new V6AnswerViewPager(context);
        addView(viewPager);
        viewPager.setOnSlideLeft(onSlideLeft);
        adapter = new V6ExercisePagerAdapter(this.context, dataHelper, this, speechRecordHelper);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(pageNo, false);
        checkAndDisableSlide(pageNo);
    }

    /**
     * Sub-page mode loads one exercise view for cfg.openUrl on the page at pageNo; it has no
     * pager, so the navigation methods return early in this mode.
     */
    private void initSubPageView(@NonNull Context context, OpenConfigInfo cfg) {
        this.context.titleBar.setTitle(cfg.title);
        exerciseView = new V6ExerciseView(context);
        addView(exerciseView);
        exerciseView.setParams(dataHelper, bookChapterInfo.getPages().get(pageNo), pageNo, this, speechRecordHelper, cfg.openUrl);
        exerciseView.refresh();
    }

    /**
     * Stops all audio playback and recording first, then pauses only the current page's view; the
     * adapter may return null for a page whose view does not exist.
     */
    public void onPause() {
        //停止语音
        CommonAudioHelper.getInstance().pausePlayAll();
        speechRecordHelper.forceStopAll();
        if (isInSubPage)
            exerciseView.onPause();
        else {
            V6ExerciseView ev = adapter.getExerciseView(pageNo);
            if(ev != null)
                ev.onPause();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.visibility = visibility;
    }

    /**
     * Reports the visibility this view itself last received, which can differ from getVisibility()
     * when an ancestor changes visibility.
     */
    public int getRealVisibility() {
        return visibility;
    }

    public void onResume() {
        if (isInSubPage)
            exerciseView.onResume();
        else {
            V6ExerciseView ev = adapter.getExerciseView(pageNo);
            if(ev != null)
                ev.onResume();
        }
    }

    /**
     * With range {3, 7}: at pos 3 right-slide is blocked and left-slide allowed, and at pos 7
     * left-slide is blocked. At pos 2 the error is reported, the pager jumps to 3, and the final
     * checks still use pos 2, which leaves right-slide blocked.
     */
    private void checkAndDisableSlide(int pos) {
        if (range[0] > pos) {
            reportPageRangeError(pos);
            viewPager.setCurrentItem(range[0]);
            viewPager.disableRightSlide(true);
        }
        if (range[1] < pos) {
            reportPageRangeError(pos);
            viewPager.setCurrentItem(range[1]);
            viewPager.disableLeftSlide(true);
        }
        if (range[0] >= pos)
            viewPager.disableRightSlide(true);
        else
            viewPager.disableRightSlide(false);
        if (range[1] <= pos)
            viewPager.disableLeftSlide(true);
        else
            viewPager.disableLeftSlide(false);
    }

    /**
     * If building the message throws, for example when the book or cfg is null, a second report is
     * sent carrying only the range and the exception.
     */
    private void reportPageRangeError(int pos) {
        String msg = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("pos:" + pos);
            sb.append(" range:" + Arrays.toString(range));
            sb.append(" book:" + bookChapterInfo.getBook().toString());
            sb.append(" cfg:" + cfg.toString());
            msg = sb.toString();
            OpLog.report("StudyV6View-outOfRange", msg);
        } catch (Exception e) {
            OpLog.report("StudyV6View-outOfRange-Error", " range:" + Arrays.toString(range), e);
        }

    }

    /**
     * In pager mode this returns null when the adapter holds no view for the current page.
     */
    public V6ExerciseView getCurrentExerciseView() {
        if (isInSubPage)
            return exerciseView;
        return adapter.getExerciseView(pageNo);
    }

    /**
     * Returns true when the press is consumed. A full-screen video is exited first; otherwise a
     * back handler registered by the page's JS is called. Only when neither applies are audio and
     * recording stopped, and false is returned.
     */
    public boolean onBackPress() {
        if (isInSubPage) {
            if (exerciseView.isVideoFullScreen()) {
                exerciseView.toggleVideoFullScreen();
                return true;
            }
            if (exerciseView.registerHelper.hasRegister("EVT_BACKBTN_CLICK")) {
                exerciseView.registerHelper.callJsEvent("EVT_BACKBTN_CLICK");
                return true;
            }
        } else {
            V6ExerciseView ev = adapter.getExerciseView(pageNo);
            if (ev != null && ev.isVideoFullScreen()) {
                ev.toggleVideoFullScreen();
                return true;
            }

            if (ev != null && ev.registerHelper.hasRegister("EVT_BACKBTN_CLICK")) {
                ev.registerHelper.callJsEvent("EVT_BACKBTN_CLICK");
                return true;
            }
        }
        Logger.info("TAG - StudyV6View - onBackPress - stopPlayAll()");
        CommonAudioHelper.getInstance().stopPlayAll();

        speechRecordHelper.forceStopAll();
        return false;
    }

    /**
     * The current view is told it is being left before audio stops, and teardown is delayed 50 ms
     * on the main thread. In pager mode the current page id in the reading progress is also
     * cleared.
     */
    public void onPageDestroy() {
        if (isInSubPage) {
            exerciseView.onPageExchange();
            CommonAudioHelper.getInstance().stopPlayAll();
            speechRecordHelper.forceStopAll();
            TaskUtils.postMainTaskDelay(50, () -> exerciseView.destroy());
        } else {
            V6ExerciseView ev = adapter.getExerciseView(pageNo);
            if (ev != null)
                ev.onPageExchange();
            Auth.cur().bookProgress().setCurrentPageId(null);
            CommonAudioHelper.getInstance().stopPlayAll();
            speechRecordHelper.forceStopAll();
            TaskUtils.postMainTaskDelay(50, () -> adapter.destroy());
        }
    }

    /**
     * Only requests the move; pageNo itself changes later in onPageSelected.
     */
    public void gotoNextPage() {
        if (isInSubPage)
            return;
        viewPager.setCurrentItem(pageNo + 1, true);
    }

    public void gotoPrevPage() {
        if (isInSubPage)
            return;
        viewPager.setCurrentItem(pageNo - 1, true);
    }

    /**
     * Looks the page up by pageId and jumps to its page number; an unknown pageId does nothing.
     */
    public void gotoTask(String taskId, String pageId, int mode) {
        if (isInSubPage)
            return;
        CatalogPage page = bookChapterInfo.getPage(pageId);
        if (page != null)
            viewPager.setCurrentItem(page.getPageNo(), true);
    }

    /**
     * Returns full-size MATCH_PARENT params while no parent has assigned any, so callers never get
     * null.
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams lp = super.getLayoutParams();
        if (lp == null)
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return lp;
    }

    /**
     * Event-bus subscription lasts only while the view is attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtilsUp.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusUtilsUp.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Parses the event's message as JSON and forwards only headset status changes. For example, a
     * helper state of 1 calls onHeadsetStateChange({"plugged":1}), and any other state sends 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JSGlobalEvent e) {
        JSONObject json = JSON.parseObject(e.getMsg());
        StudyPageWebView webView = getStudyWebView();
        if (webView == null)
            return;
        if ("_EVT_HEADSET_STATUS_CHANGE_".equals(json.getString("type"))) {
            webView.callJSMethod("onHeadsetStateChange({\"plugged\":%d})",
                    context.headsetHelper.getHeadsetState() == 1 ? 1 : 0);
        }
    }

    /**
     * Returns null when pager mode has no view for the current page.
     */
    private StudyPageWebView getStudyWebView() {
        if (isInSubPage)
            return exerciseView.webView;
        V6ExerciseView ev = adapter.getExerciseView(pageNo);
        if (ev != null)
            return ev.webView;
        return null;
    }

    //返回按钮保持和默认效果一致
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BackToBookCatalog msg) {
        // Acts only when the event's intentId equals this activity's "intentId" extra, which
        // defaults to -1 when absent.
        int intentId = context.getIntent().getIntExtra("intentId", -1);
        if (intentId == msg.getIntentId()) {
            boolean isMainPage = context.getIntent().getBooleanExtra("isMainPage", false);
            if (isMainPage)
                context.openCatalogPage();
            if (isInSubPage)
                exerciseView.registerHelper.callJsEvent("EVT_BACKBTN_CLICK");
            else {
                V6ExerciseView ev = adapter.getExerciseView(pageNo);
                if (ev != null)
                    ev.registerHelper.unRegister("EVT_BACKBTN_CLICK");
            }
            context.onBackPressed();
        }
    }

    /**
     * Direction 0 targets left-slide and any other value targets right-slide; disable equal to 1
     * blocks the slide, and any other value allows it.
     */
    public void disableSlideDirection(int direction, int disable) {
//        direction 0左 1右  disable 1不可滑动 0可滑动
        if (isInSubPage)
            return;
        if (direction == 0) {
            viewPager.disableLeftSlide(disable == 1);
        } else {
            viewPager.disableRightSlide(disable == 1);
        }
    }

    /**
     * disable 0 makes the pager scrollable; any other value stops all swiping.
     */
    public void disableSlide(int disable) {
        if (isInSubPage)
            return;
        viewPager.setScrollable(disable == 0);
    }

    /**
     * Returns null when pager mode has no view for the current page.
     */
    public String getCurrentDir() {
        if (isInSubPage)
            return exerciseView.webView.getCurrentDir();
        V6ExerciseView ev = adapter.getExerciseView(pageNo);
        if(ev != null)
            return ev.webView.getCurrentDir();
        return null;
    }

    /**
     * Reloads only the current page's view, not the whole pager.
     */
    public void refreshData() {
        if (isInSubPage) {
            exerciseView.refresh();
            return;
        }
        V6ExerciseView ev = adapter.getExerciseView(pageNo);
        if(ev != null)
            ev.refresh();
    }

    /**
     * Lets the pager ask whether the current page's JS registered a given event and, if so, hand
     * it the left-slide gesture.
     */
    private V6AnswerViewPager.OnSlideLeftInterface onSlideLeft = new V6AnswerViewPager.OnSlideLeftInterface() {
        @Override
        public boolean hasRegisterEvent(String eventId) {
            V6ExerciseView v6ExerciseView = adapter.getExerciseView(pageNo);
            if (v6ExerciseView != null && v6ExerciseView.registerHelper.hasRegister(eventId)) {
                return true;
            }
            return false;
        }

        @Override
        public void onSlideLeft() {
            V6ExerciseView v6ExerciseView = adapter.getExerciseView(pageNo);
            if (v6ExerciseView != null) {
                v6ExerciseView.registerHelper.callJsEvent("EVT_LEFT_SLIDER");
                Logger.info("js 已注册左滑事件");
            }
        }
    };

    /**
     * Order matters: the old page is notified while pageNo still holds the old index, and only
     * then is pageNo updated. Because dataHelper is re-initialised with the new page's chapter but
     * the same range, crossing into another chapter keeps the original slide limits.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            Logger.debug("onPageChangeListener - " + position);
            V6ExerciseView ev = adapter.getExerciseView(pageNo);
            // Skips the leave notification when the same page is selected again.
            if (ev != null && pageNo != position) {
                ev.onPageExchange();
            }
            //翻页停止当前音频播放
            CommonAudioHelper.getInstance().stopPlayAll();
            pageNo = position;
            dataHelper.curPosition = pageNo;
            checkAndDisableSlide(pageNo);
            BookInfoStudy book = bookChapterInfo.getBook();
            CatalogPage curPage = bookChapterInfo.getPages().get(pageNo);
            info = (CatalogChapter) curPage.getChapterPPage();
            dataHelper.init(book, info, range);
            // The updated config is written back into the intent only when the page really
            // changed, and then the activity is asked to re-check its state.
            if (cfg.pageNo != position) {
                cfg.pageNo = position;
                context.getIntent().putExtra("cfg", cfg);
                context.detectCurrentState();
            }
            V6ExerciseView view = adapter.getExerciseView(position);
            if (view != null) {
                // A view whose web page is still blank has never loaded, so it is refreshed; a
                // loaded one only gets the enter-page callback.
                if ("about:blank".equals(view.webView.getUrl())) {
                    view.refresh();
                } else {
                    view.onEnterPage();
                }

            }
            context.titleBar.setTitle(bookChapterInfo.getPages().get(position).obj.getName());
            context.titleBar.showBack(true);
            //上报看书进度
            Auth.cur().bookProgress().set(bookChapterInfo.getBook(), curPage);
        }
    };
}
