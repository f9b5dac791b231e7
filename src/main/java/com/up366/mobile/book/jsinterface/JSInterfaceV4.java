/*
 * Serves as the JavaScript bridge for a V4 exercise page shown in a StudyActivity. It borrows the
 * web view and BookTaskLogHelper from the V4ExerciseView, so element attributes and task results
 * go through the same log helper as that view. It also builds its own DataHelper, an InputHelper
 * bound to the web view and a V4PageInfoHelper for the page. Calls arrive on the WebView's bridge
 * thread. Methods that start an activity, change the title bar or show a dialog post that work to
 * the main thread, while data, page-info and submission calls run directly. Every call writes a
 * log line first.
 */
package com.up366.mobile.book.jsinterface;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AlertDialog;

import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.activity.AnswerVideoActivity;
import com.up366.mobile.book.helper.BookTaskLogHelper;
import com.up366.mobile.book.helper.DataHelper;
import com.up366.mobile.book.helper.InputHelper;
import com.up366.mobile.book.helper.V4PageInfoHelper;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.studyviews.view.V4ExerciseView;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ToastPopupUtil;

import java.util.UUID;

public class JSInterfaceV4 {

    private final StudyActivity context;
    private final V4ExerciseView exerciseView;
    private final StudyPageWebView webView;
    private final CatalogPage page;
    private final int position;
    private final BookTaskLogHelper bookTaskLogHelper;
    private final DataHelper dataHelper;
    private final InputHelper inputHelper;
    private final V4PageInfoHelper pageInfoHelper;

    public JSInterfaceV4(StudyActivity context, V4ExerciseView exerciseView, CatalogPage page, int position) {
        this.context = context;
        this.exerciseView = exerciseView;
        // webView and bookTaskLogHelper are read once here, so the view must have set both fields
        // before this bridge is built.
        this.webView = exerciseView.webView;
        this.page = page;
        this.position = position;

        this.bookTaskLogHelper = exerciseView.bookTaskLogHelper;
        this.dataHelper = new DataHelper();
        // InputHelper is bound to the same web view, so showIMM acts on the view this page is
        // rendered in.
        this.inputHelper = new InputHelper(webView);
        this.pageInfoHelper = new V4PageInfoHelper(context, page);
    }

    @JavascriptInterface
    public void submitEleAttr(String answer) {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - submitEleAttr - answer = [" + answer + "]");
        // Passes the raw string unparsed, together with this page; any parsing happens inside
        // BookTaskLogHelper.
        bookTaskLogHelper.submitEleAttr(page, answer);
    }

    @JavascriptInterface
    public String getUUID() {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - getUUID - ");
        // Same format as the V1 bridge: 32 lowercase hex characters with the hyphens removed.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    @JavascriptInterface
    public void showIMM(boolean show) {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - showIMM - show = [" + show + "]");
        inputHelper.showIMM(show);
    }

    @JavascriptInterface
    public void submitPageEleInfo(String taskId, String elementId, int elementType) {
        // Only logs; unlike the V1 bridge, nothing is returned to JavaScript.
        Logger.info("submitPageEleInfo('" + elementId + "','" + elementType + "')");
    }

    @JavascriptInterface
    public int submitTask(String taskId, String taskNo, float score) {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - submitTask - taskId = [" + taskId + "], taskNo = [" + taskNo + "], score = [" + score + "]");
        // taskId is ignored; taskNo and score go to the log helper with a fixed 100 and null, and
        // 0 is always returned.
        bookTaskLogHelper.submitTask(taskNo, score, 100, null);
        return 0;
    }

    @JavascriptInterface
    public int submitTask(String taskId, String taskNo, float score, String chapterId) {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - submitTask - taskId = [" + taskId + "], taskNo = [" + taskNo + "], score = [" + score + "], chapterId = [" + chapterId + "]");
        // Behaves exactly like the three-argument overload; chapterId is only logged, not
        // forwarded.
        bookTaskLogHelper.submitTask(taskNo, score, 100, null);
        return 0;
    }

    @JavascriptInterface
    public void submitTaskV1(String jsonStr) {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - submitTaskV1 - jsonStr = [" + jsonStr + "]");
        // Forwards the whole JSON string together with this page; unlike submitTask, nothing is
        // returned to the page.
        bookTaskLogHelper.submitTaskV1(jsonStr, page);
    }

    @JavascriptInterface
    public void saveSpeechAnswerData(String data, String dataId) {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - saveData - dataId = [" + dataId + "], data = [" + data + "]");
        // Uses the same DataHelper call as saveData, so the two differ only in their log line. As
        // in V1, JavaScript sends the data first while DataHelper takes the id first.
        dataHelper.saveData(dataId, data);
    }

    @JavascriptInterface
    public String loadSpeechAnswerData(String dataId) {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - loadSpeechAnswerData - dataId = [" + dataId + "]");
        // Reads through the same DataHelper as loadData.
        return dataHelper.loadData(dataId);
    }

    @JavascriptInterface
    public void saveData(String data, String dataId) {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - saveData - dataId = [" + dataId + "], data = [" + data + "]");
        dataHelper.saveData(dataId, data);
    }

    @JavascriptInterface
    public String loadData(String dataId) {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - loadData - dataId = [" + dataId + "]");
        return dataHelper.loadData(dataId);
    }

    @JavascriptInterface
    public String loadPageInfo() {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - loadPageInfo - ");
        // loadPageInfo and getCurrentPageInfo each delegate to their own V4PageInfoHelper method,
        // which builds the returned JSON.
        return pageInfoHelper.loadPageInfo();
    }

    @JavascriptInterface
    public String getCurrentPageInfo() {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - getCurrentPageInfo - ");
        return pageInfoHelper.getCurrentPageInfo();
    }

    @JavascriptInterface
    public String getBookId() {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - getBookId - ");
        // Taken from the page object, while playResVedio reads the book id from the activity's
        // book.
        return page.obj.getBookId();
    }

    @JavascriptInterface
    public void toast(String msg) {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - toast - msg = [" + msg + "]");
        ToastPopupUtil.show(context, msg);
    }

    @JavascriptInterface
    public void playResVedio(final String videoId) {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - playResVedio - videoId = [" + videoId + "]");
        // Posted because starting an activity must happen on the main thread; the anonymous Task
        // captures the final videoId. The extras here use snake_case keys, unlike the V1 bridge's
        // camelCase ones.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() {
                Intent intent = new Intent(context, AnswerVideoActivity.class);
                intent.putExtra("book_id", context.book.getBookId());
                intent.putExtra("chapter_id", pageInfoHelper.getChapterId());
                intent.putExtra("video_id", videoId);
                context.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void hideBackBtn(boolean isHide) {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - hideBackBtn - isHide = [" + isHide + "]");
        // The flag is inverted: isHide true leads to showBack(false). The title bar is reached
        // through the view's studyFragment, so that fragment must exist when the posted task runs.
        TaskUtils.postMainTask(() -> exerciseView.studyFragment.b.titleBar.showBack(!isHide));
    }

    @JavascriptInterface
    public boolean isVideoDownloaded(String videoId) {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - isVideoDownloaded - videoId = [" + videoId + "]");
        // Returns false at once without checking anything. The dialog is posted separately and
        // appears after the call has already returned.
        TaskUtils.postMainTask(() -> new AlertDialog.Builder(context).setTitle("提示").setMessage("判断视频是否下载完成！").setPositiveButton("确定", null).show());
        return false;
    }

    @JavascriptInterface
    public boolean isAuthed() {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - isAuthed - ");
        // Answers directly on the bridge thread from Auth.isAuth().
        return Auth.isAuth();
    }

    @JavascriptInterface
    public void changeMedalState(int state) {
        // changeMedalState and redownloadChapter only log and change nothing.
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - changeMedalState - state = [" + state + "]");
    }

    @JavascriptInterface
    public void redownloadChapter() {
        Logger.info("TAG - 2018/5/30 - JSInterfaceV4 - redownloadChapter - ");
    }
}
