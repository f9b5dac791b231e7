/*
 * Shows one exercise page in a StudyPageWebView and gives it a jsObj bridge plus helpers for
 * speech recording, audio, video and task logging. Unlike setParams in the other exercise views,
 * this setParams only stores state and builds helpers, so refresh must be called to load anything.
 * refresh chooses between a given URL and the page's local HTML, and runs onEnterPage only for the
 * current position when a real page was queued. While attached to a window, the view listens on
 * the event bus and passes JS upload progress and feedback-upload results into the page. onPause,
 * onResume and onPageExchange forward lifecycle changes to the log helper, video helper and the
 * page.
 */
package com.up366.mobile.book.studyviews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.helper.BookTaskLogHelper;
import com.up366.mobile.book.helper.V6AudioHelper;
import com.up366.mobile.book.helper.V6ChapterDataHelper;
import com.up366.mobile.book.helper.V6RecordHelper;
import com.up366.mobile.book.helper.V6RegisterHelper;
import com.up366.mobile.book.helper.recorder.SpeechRecordHelper;
import com.up366.mobile.book.jsinterface.JSInterfaceV6;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.studyviews.StudyV6View;
import com.up366.mobile.book.studyviews.view.video.AnswerVideoView;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.event.CommonUploadLogEvent;
import com.up366.mobile.common.event.FeedbackTaskUploadSuccess;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class V6ExerciseView extends FrameLayout {
    public StudyPageWebView webView;
    private StudyActivity context;
    private CatalogPage page;
    public StudyV6View studyFragment;
    private int position;
    public V6ChapterDataHelper dataHelper;
    public SpeechRecordHelper speechRecordHelper;
    public V6RegisterHelper registerHelper;
    public V6RecordHelper recordHelper;
    public BookTaskLogHelper bookTaskLogHelper;
    private String url;
    public AnswerVideoView videoView;
    public V6AudioHelper audioHelper;
    private JSInterfaceV6 jsInterface;

    public V6ExerciseView(Context context) {
        this(context, null);
    }

    public V6ExerciseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V6ExerciseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        webView = new StudyPageWebView(context);
        addView(webView, -1, -1);
        this.context = (StudyActivity) context;
        // The register helper is tied to the web view, so it is created once here, outlives any
        // setParams call, and is released only in destroy.
        registerHelper = new V6RegisterHelper(webView);
        initView();
    }

    private void initView() {
        webView.setHasAnim(false);
    }

    public void setParams(V6ChapterDataHelper dataHelper, CatalogPage page, int position, StudyV6View studyFragment, SpeechRecordHelper speechRecordHelper, String url) {
        this.bookTaskLogHelper = new BookTaskLogHelper(page, context.book);
        this.dataHelper = dataHelper;
        this.page = page;
        this.position = position;
        this.studyFragment = studyFragment;
        this.speechRecordHelper = speechRecordHelper;
        // The record helper is built before the audio helper because the audio helper takes it as
        // a dependency.
        recordHelper = new V6RecordHelper(webView, dataHelper, page, speechRecordHelper);
        audioHelper = new V6AudioHelper(webView, recordHelper);
        jsInterface = new JSInterfaceV6(context, this, page, position);
        // The URL is only stored here. An empty or null value makes refresh fall back to the
        // page's local HTML file.
        this.url = url;
    }

    public void destroy() {
        registerHelper.destroy();
        webView.removeJavascriptInterface("jsObj");
        webView.loadUrlInQueue("about:blank", position);
    }

    public void onEnterPage() {
        // The video helper is told about entering the page before the page itself, whether or not
        // loading has finished.
        jsInterface.videoHelper.onEnterPage();
        bookTaskLogHelper.onEnterPage();
        if (webView.isPageHasLoaded()) {
            webView.setOnFinishedInterface(null);
            webView.callJSMethod("onEnterPage()");
            // The loading overlay is hidden 50 ms later on the main thread rather than right after
            // the JS call.
            TaskUtils.postMainTaskDelay(50, ()->context.showLoading(false));
        } else {
            webView.setOnFinishedInterface(()->{
                if (dataHelper.curPosition == position) {
                    webView.callJSMethod("onEnterPage()");
                    TaskUtils.postMainTaskDelay(50, ()->context.showLoading(false));
                }
            });
        }
    }

    /**
     * Leaving the page stops the task timing, notifies the page, and tears down the video helper.
     * onEnterPage is what brings video back.
     */
    public void onPageExchange() {
        bookTaskLogHelper.onStop();
        webView.callJSMethod("onPageExchange()");
        jsInterface.videoHelper.onDestroy();
    }

    public void refresh() {
        String url = "about:blank";
        boolean hasPage = false;
        // hasPage stays false only when no URL was given and the local HTML file is missing. In
        // that case about:blank is loaded and onEnterPage is skipped.
        if (StringUtils.isEmptyOrNull(this.url)) {
            String htmlPath = dataHelper.getPageHtmlPath(page);
            if (FileUtilsUp.isFileExists(htmlPath)) {
                url = "file://" + htmlPath;
                hasPage = true;
            } else {
                Logger.error("TAG - 2018/5/30 - V6ExerciseView - refresh - 文件不存在:" + htmlPath);
            }
        } else {
            url = this.url;
            hasPage = true;
        }

        // The bridge is removed before it is added again, so repeated refresh calls re-register
        // jsObj with the current jsInterface from a clean state.
        webView.removeJavascriptInterface("jsObj");
        webView.addJavascriptInterface(jsInterface, "jsObj");
        boolean nr = webView.loadUrlInQueue(url, position);
        Logger.info("TAG - 2018/6/7 - V6ExerciseView - refresh - " + url);
        if (dataHelper.curPosition == position && hasPage && nr) {
            onEnterPage();
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void onPause() {
        bookTaskLogHelper.onPause();
        jsInterface.videoHelper.onPause();
        webView.callJSMethod("onPause()");
    }

    public void onResume() {
        bookTaskLogHelper.onResume();
        jsInterface.videoHelper.onResume();
        webView.callJSMethod("onResume()");
    }

    public boolean isVideoFullScreen() {
        return jsInterface.videoHelper.isVideoFullScreen();
    }

    public void toggleVideoFullScreen() {
        jsInterface.videoHelper.toggleVideoFullScreen();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is attached, so upload events sent while it is
        // detached never reach this page.
        EventBusUtilsUp.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusUtilsUp.unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final CommonUploadLogEvent event) {
        // Only batch uploads started from JS are forwarded. Each check below is separate, so an
        // event flagged in more than one way causes more than one JS call.
        if (event.getType() != BatchUploadLog.BATCH_JS_UPLOAD) {
            return;
        }
        if (event.isProgressUpdate()) {
            callJsOnUploadPro(0, 0, event);
        }

        if (event.isFailed()) {
            // A failed batch is removed from the log manager before the page gets code -1 and
            // status -1.
            Auth.cur().logMgr().deleteTask(event.getBatchId());
            callJsOnUploadPro(-1, -1, event);
        }

        if (event.isSuccess()) {
            callJsOnUploadPro(0, 1, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FeedbackTaskUploadSuccess event) {
        // page is null until setParams runs, so feedback events arriving before then are ignored.
        if (page == null) {
            return;
        }
        String taskId = page.obj.getTaskId();
        if (event.getTaskId().equals(taskId)) {
            webView.callJSMethod("onFeedbackUpload(0)");
        }
    }

    /**
     * Builds a JS object literal with code=result, msg=errInfo, id=refKey, status=uploadStatus and
     * percent from the event. For example, a success at 100 percent calls onFileUploadPro with
     * code 0, status 1 and percent 100.
     */
    private void callJsOnUploadPro(int result, int uploadStatus, CommonUploadLogEvent event) {
        String js = "onFileUploadPro({\n      result: {\n          code: %d,   \n          msg: \"%s\",   \n      },\n      data: {        \n          id: '%s',    \n          status: %d,\n          percent: %d,\n      }\n  })";
        webView.callJSMethod(js, result, event.getErrInfo(), event.getRefKey(), uploadStatus, event.getPercent());
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Before a parent assigns params, a MATCH_PARENT pair is returned instead of null. It is
        // not stored, so each such call returns a new object.
        ViewGroup.LayoutParams params = super.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return params;
    }
}
