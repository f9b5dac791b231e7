/*
 * Hosts a book's HTML catalog page in a WebView inside a StudyActivity and turns native events
 * into JavaScript calls on that page. The constructor reads an OpenConfigInfo from the intent
 * extra "cfg", or builds a default one, and then initView sets up pull-down refresh, the helpers
 * that register and call JS events, the "jsChapterObj" bridge and the first page load. The owning
 * activity forwards its lifecycle through onResumeBack, onPause, onPageDestroy and onBackPressed.
 * While the view is attached to a window it receives bus events for task scores, upload progress,
 * purchases and chapter refreshes. A successful purchase is stored and only passed to the page on
 * the next refreshData.
 */
package com.up366.mobile.book.studyviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.BookTaskFinishedInfoDao;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.helper.CourseCountHelper;
import com.up366.mobile.book.helper.HtmlChapterOpenNewPageHelper;
import com.up366.mobile.book.helper.V6HttpHelper;
import com.up366.mobile.book.helper.V6RegisterHelper;
import com.up366.mobile.book.jsinterface.ChapterJSInterface;
import com.up366.mobile.book.model.BookScheduleInfo;
import com.up366.mobile.book.model.BookTaskFinishedInfo;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.common.event.BookChapterRefresh;
import com.up366.mobile.common.event.CommonUploadLogEvent;
import com.up366.mobile.common.event.TaskScoreUpdateEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;
import com.up366.mobile.databinding.HtmlBookActivityMainBinding;
import com.up366.pay.eventbus.BuyResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChapterHtmlView extends FrameLayout {

    /**
     * Hosting activity; the constructor casts getContext(), so this view fails with a
     * ClassCastException outside a StudyActivity.
     */
    private StudyActivity context;
    public V6HttpHelper httpHelper;
    public V6RegisterHelper registerHelper;
    public HtmlChapterOpenNewPageHelper openNewPageHelper;

    public HtmlBookActivityMainBinding b;
    public OpenConfigInfo cfg;
    /**
     * Product id waiting to be passed to the page; -1 means none is pending.
     */
    private int remeberProductId = -1;
    public CourseCountHelper courseCountHelper;

    public ChapterHtmlView(Context context) {
        this(context, null);
    }

    public ChapterHtmlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChapterHtmlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = (StudyActivity) getContext();
        openNewPageHelper = new HtmlChapterOpenNewPageHelper(this.context,this);
        // The layout is inflated and attached to this view, so b.webView and b.refreshLayout are
        // its children.
        b = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.html_book_activity_main, this, true);
        courseCountHelper = new CourseCountHelper(this.context.titleBar, this.context.book);
        cfg = (OpenConfigInfo) this.context.getIntent().getSerializableExtra("cfg");
        // With no "cfg" extra, a default config with pageNo -1, no openUrl and the book name as
        // title is used, so loadUrl opens the local catalog file.
        if (cfg == null) {
            cfg = new OpenConfigInfo();
            cfg.pageNo = -1;
            cfg.title = this.context.bookChapterInfo.getBook().getBookName();
        }
        initView();
    }

    private void initView() {
        context.titleBar.setTitle(cfg.title);
        // A pull-down starts a fetch of the chapter plan and finished tasks, and the spinner stops
        // when a BookChapterRefresh event with a response arrives.
        b.refreshLayout.setOnPullDownListener(() -> Auth.cur().book().fetchChapterPlanAndFinishedTask(context.bookChapterInfo));

        registerHelper = new V6RegisterHelper(b.webView);
        httpHelper = new V6HttpHelper(b.webView);

        // When the page finishes loading, it is told it has been entered and the activity's
        // loading indicator is hidden.
        b.webView.setOnFinishedInterface(()->{
            b.webView.callJSMethod("onEnterPage()");
            context.showLoading(false);
        });
        ChapterJSInterface jsInterface = new ChapterJSInterface(context, this);
        b.webView.addJavascriptInterface(jsInterface, "jsChapterObj");
        loadUrl();
    }


    private void loadUrl() {
        if (!StringUtils.isEmptyOrNull(cfg.openUrl)) {
            Logger.debug("html chapter - page path : " + cfg.openUrl);
            b.webView.loadUrlInQueue(cfg.openUrl, 0);
        } else {
            String url = context.bookFilePathHelper.getHtmlCatalogPath();
            Logger.debug("html chapter - page path : " + url);
            String fileUrl = "file://" + url;
            b.webView.loadUrlInQueue(fileUrl, 0);
        }
    }

    /**
     * Tells the page to reload its catalog and fires EVT_CHAPTER_REFRESHED, then hands over any
     * pending purchase. For example, a BuyResult with product 42 leads to onBuySuccess(42) here,
     * after which the field goes back to -1 so the page is told only once.
     */
    public void refreshData() {
        b.webView.callJSMethod("refreshSubCatalog()");
        b.webView.callJSMethod("onCatalogDataChange()");
        registerHelper.callJsEvent("EVT_CHAPTER_REFRESHED");
        if (remeberProductId > -1) {
            b.webView.callJSMethod("onBuySuccess(%d)", remeberProductId);
            remeberProductId = -1;
        }
    }

    public void onResumeBack() {
        // Sets the WebView again as the refresh layout's content before the page is told to
        // resume.
        b.refreshLayout.setContentView(b.webView);
        b.webView.callJSMethod("refreshSubCatalog()");
        b.webView.callJSMethod("onResume()");
    }

    public boolean onBackPressed() {
        // The back press is consumed only if the page has registered EVT_BACKBTN_CLICK; returning
        // false leaves it to the caller.
        if (registerHelper.hasRegister("EVT_BACKBTN_CLICK")) {
            registerHelper.callJsEvent("EVT_BACKBTN_CLICK");
            return true;
        }
        return false;
    }

    public void onPageDestroy() {
        b.webView.callJSMethod("onPageExchange()");
    }

    public void onBuySuccess(int productId) {
        Logger.info("TAG - 2018/6/7 - ChapterHtmlFragment - onBuySuccess - productId = [" + productId + "]");
        // Tells the page at once, unlike the stored id from a BuyResult event, which waits for
        // refreshData.
        b.webView.callJSMethod("onBuySuccess(%d)", productId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskScoreUpdateEvent e) {
        // The record lookup and update run on a main-thread task. The page calls are posted to the
        // main thread after them.
        TaskUtils.postMainTask(() -> {
            // Uses the cached record when there is one; otherwise it queries the database by task
            // id and caches the result in the task map.
            BookTaskFinishedInfo bookTaskFinishedInfo = context.bookChapterInfo.getTaskMap().get(e.getTaskId());
            if (bookTaskFinishedInfo == null) {
                bookTaskFinishedInfo = Auth.cur().db().getBookTaskFinishedInfoDao()
                        .queryBuilder().where(BookTaskFinishedInfoDao.Properties.TaskId.eq(e.getTaskId())).unique();
                context.bookChapterInfo.getTaskMap().put(e.getTaskId(), bookTaskFinishedInfo);
            }
            // An add date of 0 marks a record that was never stamped, so the add date and chapter
            // id are set only on its first update.
            if (bookTaskFinishedInfo.getAddDate() == 0) {
                bookTaskFinishedInfo.setAddDate(TimeUtils.getCurrentNtpTimeInMillisecond());
                bookTaskFinishedInfo.setChapterId(e.getChapterId());
            }
            bookTaskFinishedInfo.setScore(e.getScore());
            bookTaskFinishedInfo.setStudyDate(TimeUtils.getCurrentNtpTimeInMillisecond());
            bookTaskFinishedInfo.setPercent(e.getPercent());

            // Payload for the page: the chapter the book's progress points at, and that chapter's
            // study task count, which stays 0 if the chapter is not found.
            BookScheduleInfo bookScheduleInfo = Auth.cur().bookProgress().get(context.book.getBookId());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("chapterId", bookScheduleInfo.getChapterId());
            CatalogChapter chapter = context.bookChapterInfo.getChapter(bookScheduleInfo.getChapterId());
            int num = 0;
            if (chapter != null) {
                num = chapter.getStudyTaskNum();
            }
            jsonObject.put("taskStudyNum", num);
            // The chapter info is rebuilt from its own book after the record has changed and
            // before the page is refreshed.
            context.bookChapterInfo.init(context.bookChapterInfo.getBook());

            TaskUtils.postMainTask(() -> {
                refreshData();
                // EVT_REFRESH_CHAPTER is fired only if the page registered it, with the JSON as
                // its argument, for example ({"chapterId":...,"taskStudyNum":3}).
                if (registerHelper.hasRegister("EVT_REFRESH_CHAPTER"))
                    registerHelper.callJsEvent("EVT_REFRESH_CHAPTER", "(%s)", jsonObject.toString());
            });

        });
    }

    //文件上传回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommonUploadLogEvent e) {
        // A batch task that has finished or failed makes the page reload its catalog data; after
        // that only JS upload events go on.
        if (e.getType() == BatchUploadLog.BATCH_TASK && (e.isSuccess() || e.isFailed())) {
            b.webView.callJSMethod("onCatalogDataChange()");
        }
        if (e.getType() != BatchUploadLog.BATCH_JS_UPLOAD)
            return;
        // The checks are independent, so one event can cause several calls: progress sends code 0,
        // status 0; failure deletes the upload task and sends code -1, status -1; success sends
        // code 0, status 1.
        if (e.isProgressUpdate()) {
            callJsOnUploadPro(0, 0, e);
        }
        if (e.isFailed()) {//提交失败
            Auth.cur().logMgr().deleteTask(e.getBatchId());//删除文上传任务
            callJsOnUploadPro(-1, -1, e);//failcode=-1
        }
        if (e.isSuccess()) {
            callJsOnUploadPro(0, 1, e);
        }
    }

    /**
     * Builds a JS object literal as the argument. msg is the error info passed through
     * String.valueOf and JSON-quoted, so null arrives as the string "null". id is the ref key in
     * single quotes. For example, success at 100 percent gives code 0, status 1, percent 100.
     */
    private void callJsOnUploadPro(int code, int status, CommonUploadLogEvent e) {
        b.webView.callJSMethod( "onFileUploadPro({\n" +
                "      result: {\n" +
                "          code: %d,   \n" +
                "          msg: %s,   \n" +
                "      },\n" +
                "      data: {        \n" +
                "          id: '%s',    \n" +
                "          status: %d,\n" +
                "          percent: %d,\n" +
                "      }\n" +
                "  })", code, JSONObject.toJSONString(String.valueOf(e.getErrInfo())), e.getRefKey(), status, e.getPercent());
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view is on the event bus only while it is attached to a window, and is unregistered
        // when it is detached.
        EventBusUtilsUp.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtilsUp.unregister(this);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams lp = super.getLayoutParams();
        // Before the view has a parent it reports full-size params without storing them, so code
        // that reads them before adding the view gets MATCH_PARENT.
        if(lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return lp;
    }

    public void onPause() {
        b.webView.callJSMethod("onPause()");
        // After telling the page it is paused, the book's reading progress is saved.
        Auth.cur().bookProgress().save(context.book);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuyResult event) {
        if (event.getCode() == 21) {//buy success
            // Only stored here, and handed to the page by the next refreshData.
            remeberProductId = event.getProductId();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BookChapterRefresh event) {
        // Stops the pull-down spinner only when the event has a response.
        if (event.getResp() != null) {
            b.refreshLayout.complete();
        }
    }


}
