/*
 * Hosts a web-based study page for a StudyActivity and connects it to the native side. The
 * constructor reads the activity's config and chapter, resolves the current page, and builds
 * helpers around the binding's web view. It then loads the HTML with a JavaScript bridge attached.
 * Calls from the activity (pause, resume, back, destroy) reach the page as JS events through
 * registerHelper. EventBus messages, received only while the view is attached, are passed to the
 * page as "message" events, mostly as JSON.
 */
package com.up366.mobile.book.studyviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.event.NetStatusChangeEvent;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.helper.AppInfoHelper;
import com.up366.mobile.book.helper.BookTaskLogHelper;
import com.up366.mobile.book.helper.CommonAudioHelper;
import com.up366.mobile.book.helper.V7AudioHelper;
import com.up366.mobile.book.helper.V7ChapterDataHelper;
import com.up366.mobile.book.helper.V7ExerciseOpenHelper;
import com.up366.mobile.book.helper.V7FileUploadHelper;
import com.up366.mobile.book.helper.V7RecordHelper;
import com.up366.mobile.book.helper.V7RegisterHelper;
import com.up366.mobile.book.helper.recorder.SpeechRecordHelper;
import com.up366.mobile.book.jsinterface.JSInterfaceV7;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.book.model.TreeBookChapter;
import com.up366.mobile.common.event.AuthLoginSuccess;
import com.up366.mobile.common.event.BackToBookCatalog;
import com.up366.mobile.common.event.CommonUploadLogEvent;
import com.up366.mobile.common.event.JSGlobalEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.databinding.BookStudyV7FragmentLayoutBinding;
import com.up366.pay.eventbus.BuyResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyV7View extends FrameLayout {
    private TreeBookChapter bookChapterInfo;
    public OpenConfigInfo cfg;
    public StudyActivity context;
    /**
     * Inflated in the constructor and attached to this view; its webView is shared by most
     * helpers.
     */
    public BookStudyV7FragmentLayoutBinding b;

    public SpeechRecordHelper speechRecordHelper;
    public AppInfoHelper appInfoHelper;
    public V7AudioHelper audioHelper;
    public V7ChapterDataHelper dataHelper;
    public V7FileUploadHelper fileUploadHelper;
    public V7RegisterHelper registerHelper;
    public V7ExerciseOpenHelper openHelper;
    public V7RecordHelper recordHelper;
    public BookTaskLogHelper bookTaskLogHelper;
    /**
     * Stays null when cfg is a catalog, so every page-specific call below is guarded by
     * cfg.isCatalog().
     */
    private CatalogPage page;

    public StudyV7View(@NonNull Context context) {
        this(context, null);
    }

    public StudyV7View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: initData sets context, cfg and bookChapterInfo, which the later steps
     * read. The page must be resolved before initHelpers, because BookTaskLogHelper and
     * V7RecordHelper receive it. loadHtmlPage comes last because JSInterfaceV7 needs the page and
     * the helpers. The context must be a StudyActivity, or the cast throws a ClassCastException.
     */
    public StudyV7View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        b = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.book_study_v7_fragment_layout, this, true);
        initData((StudyActivity) context);
        initChapterPageData(bookChapterInfo);
        initHelpers(context);
        initViewData();

        loadHtmlPage();
        ((StudyActivity) context).showLoading(true, true);
    }

    private void initViewData() {
        b.webView.setHasAnim(false);
        context.titleBar.setTitle(cfg.title);
        b.webView.getBridgeHelper().setEnable(true);
    }

    private void initHelpers(@NonNull Context context) {
        dataHelper = new V7ChapterDataHelper();
        speechRecordHelper = new SpeechRecordHelper(context);
        appInfoHelper = new AppInfoHelper(this.context, b.webView);

        dataHelper.init(bookChapterInfo.getBook());
        openHelper = new V7ExerciseOpenHelper(this);
        // Falls back to -1 when the activity was started without an "intentId" extra.
        int intentId = this.context.getIntent().getIntExtra("intentId", -1);
        registerHelper = new V7RegisterHelper(this.context, b.webView, intentId, openHelper);

        fileUploadHelper = new V7FileUploadHelper(this);

        // 上报任务化学习
        bookTaskLogHelper = new BookTaskLogHelper(page,this.context.book);

        recordHelper = new V7RecordHelper(b.webView, dataHelper, page, speechRecordHelper, registerHelper);
        audioHelper = new V7AudioHelper(b.webView, recordHelper, registerHelper);
    }

    private void initData(StudyActivity context) {
        this.context = context;
        context.titleBar.setVisibility(GONE);
        this.context.showLoadingTitleBar(false);
        bookChapterInfo = this.context.bookChapterInfo;
        cfg = this.context.cfg;
    }

    /**
     * For a catalog this does nothing, and page keeps its null value.
     */
    private void initChapterPageData(TreeBookChapter bookChapterInfo) {
        if (!cfg.isCatalog()) {
            String chapterId = cfg.chapterId;
            context.bookChapterInfo.getChapter(chapterId);
            page = bookChapterInfo.getPages().get(cfg.pageNo);

            // Saves the chosen page as the book's progress for the current user.
            Auth.cur().bookProgress().set(bookChapterInfo.getBook(), page);
        }
    }

    /**
     * If the web view has already finished loading, any pending finish callback is cleared and the
     * loading indicator is hidden after 50 ms. Otherwise, hiding is deferred to the web view's
     * finish callback.
     */
    private void onEnterPage() {
        if (!cfg.isCatalog()) {
            bookTaskLogHelper.onEnterPage();
        }
        if (b.webView.isPageHasLoaded()) {
            b.webView.setOnFinishedInterface(null);
            TaskUtils.postMainTaskDelay(50, () -> context.showLoading(false));
        } else {
            b.webView.setOnFinishedInterface(() -> TaskUtils.postMainTaskDelay(50, () -> context.showLoading(false)));
        }
    }

    private void loadHtmlPage() {
        String fileUrl = "about:blank";
        if (!StringUtils.isEmptyOrNull(cfg.openUrl)) {
            fileUrl = cfg.openUrl;
            Logger.debug("html open - page path : " + cfg.openUrl);
        } else if (cfg.isCatalog()) {
            String pageHtmlPath = context.bookFilePathHelper.getHtmlCatalogPath();
            Logger.debug("html chapter - page path : " + pageHtmlPath);
            if (FileUtilsUp.isFile(pageHtmlPath)) {
                fileUrl = "file://" + pageHtmlPath;
            } else {
                Logger.error("TAG - V7ExerciseView - loadHtmlCatalog - 文件不存在:" + pageHtmlPath);
            }
        } else {
            String pageHtmlPath = context.bookFilePathHelper.getV7StudyPagePath();
            if (FileUtilsUp.isFile(pageHtmlPath)) {
                fileUrl = "file://" + pageHtmlPath;
            } else {
                Logger.error("TAG - V7ExerciseView - loadHtmlPage - 文件不存在:" + pageHtmlPath);
            }
        }

        JSInterfaceV7 jsInterface = new JSInterfaceV7(context, this, page, cfg.pageNo);
        // Any earlier object under "_android_js_obj_" is removed first, so the page always binds
        // to the interface built for this page and pageNo.
        b.webView.removeJavascriptInterface("_android_js_obj_");
        b.webView.addJavascriptInterface(jsInterface, "_android_js_obj_");

        boolean noRepeat = b.webView.loadUrlInQueue(fileUrl, cfg.pageNo);
        Logger.info("TAG - V7ExerciseView - loadHtmlPage - " + fileUrl);

        // onEnterPage runs only when loadUrlInQueue returns true.
        if (noRepeat) {
            onEnterPage();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits EventBus delivery to the time
        // the view is in a window.
        EventBusUtilsUp.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusUtilsUp.unregister(this);
        super.onDetachedFromWindow();
    }

    public void onPause() {
        // The page gets a "pause" event first; task logging is then paused, but only for
        // non-catalog pages.
        registerHelper.callJsEvent("pause");
        if (!cfg.isCatalog()) {
            bookTaskLogHelper.onPause();
        }
    }

    /**
     * Holds the last value passed to onVisibilityChanged. That value may describe an ancestor's
     * change, and it is 0 (View.VISIBLE) until the first callback.
     */
    private int visibility;

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.visibility = visibility;
    }

    public int getRealVisibility() {
        return visibility;
    }

    public void onResume() {
        registerHelper.callJsEvent("resume");
        if (!cfg.isCatalog()) {
            bookTaskLogHelper.onResume();
        }
    }

    /**
     * Returns true when the page registered "beforegoback", so the page handles the back action
     * itself. Otherwise, all audio and speech recording are stopped and false lets the caller
     * continue the back action.
     */
    public boolean onBackPress() {
        if (registerHelper.hasRegister("beforegoback")) {
            registerHelper.callJsEvent("beforegoback");
            return true;
        }
        Logger.info("TAG - StudyV7View - onBackPress - stopPlayAll()");
        CommonAudioHelper.getInstance().stopPlayAll();
        speechRecordHelper.forceStopAll();
        return false;
    }

    public void onPageDestroy() {
        // The page is notified before registerHelper is destroyed, because the event is sent
        // through that helper.
        registerHelper.callJsEvent("beforewebviewdestory");
        registerHelper.destroy();
        // The bridge is detached and the web view blanked after 500 ms, not at once.
        postDelayed(() -> {
            b.webView.removeJavascriptInterface("_android_js_obj_");
            b.webView.loadUrlInQueue("about:blank", cfg.pageNo);
        }, 500);
        CommonAudioHelper.getInstance().stopPlayAll();
        speechRecordHelper.forceStopAll();
        if (!cfg.isCatalog()) {
            bookTaskLogHelper.onStop();
            // The current page id is cleared only for non-catalog pages, matching the progress set
            // in initChapterPageData.
            Auth.cur().bookProgress().setCurrentPageId(null);
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams lp = super.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return lp;
    }

    /**
     * Acts only when the event's intentId matches this activity's intentId. On a main page that is
     * already the catalog, it does nothing. On any other main page, it opens the catalog before
     * going back. "beforegoback" is unregistered first, so the activity's back press is not caught
     * by the page again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BackToBookCatalog event) {
        int intentId = context.getIntent().getIntExtra("intentId", -1);
        if (intentId == event.getIntentId()) {
            boolean isMainPage = context.getIntent().getBooleanExtra("isMainPage", false);
            if (isMainPage) {
                if (cfg.isCatalog()) {
                    return;
                } else {
                    context.openCatalogPage();
                }
            }
            registerHelper.unRegister("beforegoback");
            context.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JSGlobalEvent event) {
        // The message is wrapped in parentheses through the "(%s)" format before it is passed to
        // the page.
        registerHelper.callJsEvent("message", "(%s)", event.getMsg());
    }

    public void refreshData() {
        registerHelper.callJsEvent("bookdataupdate");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetStatusChangeEvent event) {
        String netWorkInfo = appInfoHelper.getNetWorkInfo();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "_EVT_NETWORK_CHANGE_");
        JSONObject detail = new JSONObject();
        detail.put("networkType", netWorkInfo);
        jsonObject.put("detail", detail);
        registerHelper.callJsEvent("message", "(%s)", jsonObject.toJSONString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginSuccess event) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "_EVT_LOGIN_STATE_CHANGE_");
        JSONObject detail = new JSONObject();
        // The status is always 1, since this handler only receives login-success events.
        detail.put("status", 1);
        jsonObject.put("detail", detail);
        registerHelper.callJsEvent("message", "(%s)", jsonObject.toJSONString());
    }

    /***
     * 交易状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuyResult event) {
        // Code 21 maps to status 0 and code 22 to status -1; any other code returns early, and
        // nothing is sent to the page.
        int status;
        if (event.getCode() == 21) {
            status = 0;
        } else if (event.getCode() == 22) {
            status = -1;
        } else {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "_EVT_BOUGHT_SATATE_CHANGE_");
        JSONObject detail = new JSONObject();
        detail.put("status", status);
        detail.put("productId", event.getProductId());
        // bookId comes from the current chapter's book, not from the event.
        detail.put("bookId", bookChapterInfo.getBook().getBookId());
        jsonObject.put("detail", detail);
        registerHelper.callJsEvent("message", "(%s)", jsonObject.toJSONString());
    }


    /**
     * 通用记录入库推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommonUploadLogEvent e) {
        // Each upload event is passed to both handlers, batch JS upload first and then batch task.
        fileUploadHelper.onMessageEvent_BATCH_JS_UPLOAD(e);
        fileUploadHelper.onMessageEvent_BATCH_TASK(e);
    }

}
