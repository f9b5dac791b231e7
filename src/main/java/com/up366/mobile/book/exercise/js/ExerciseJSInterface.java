/*
 * Acts as the bridge object that the exercise page's JavaScript calls through
 * @JavascriptInterface; most methods log their arguments and hand off to one of the helpers built
 * in the constructor. The audio, record and HTTP helpers all share one RegisterHelper, so a
 * callback the page registers through register is reachable from each of them. WebView runs bridge
 * calls on a background thread, so calls that open UI (OCR, photo picking, loading state, engine
 * launch, attachments, feedback, dictionary) are posted to the main thread first. A few methods
 * parse a JSON option string with fastjson to build dialogs or toasts, or to fire event-bus
 * refreshes. Upload progress queries are answered by ExerciseUploadStatusHelper.
 */
package com.up366.mobile.book.exercise.js;

import android.app.Activity;
import android.graphics.Color;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.PackageUtils;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivityDialog;
import com.up366.mobile.book.exercise.ExerciseHtmlView;
import com.up366.mobile.book.helper.ClipBoardHelper;
import com.up366.mobile.book.helper.CommonAudioHelper;
import com.up366.mobile.book.helper.DataHelper;
import com.up366.mobile.book.helper.ShareHelper;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.compat.FeedbackTaskRecord;
import com.up366.mobile.common.dialog.DialogOkCancleV2;
import com.up366.mobile.common.event.TaskCompletedEvent;
import com.up366.mobile.common.event.TaskListRefresh;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.AttachmentUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewDataInvalidRecord;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.OralFeedbackDialog;

import java.io.File;
import java.io.IOException;

public class ExerciseJSInterface {

    private ExerciseHelper exerciseHelper;
    private StudyPageWebView webView;
    private PathHelper pathHelper;
    private DataHelper dataHelper;
    private HttpHelper httpHelper;
    public RecordHelper recordHelper;
    private AudioHelper audioHelper;
    private ShareHelper shareHelper;
    private ClipBoardHelper clipBoardHelper;
    /**
     * Callback registry shared by reference. The constructor passes this same instance to the
     * audio, record and HTTP helpers, so events registered or unregistered by the page apply to
     * all of them.
     */
    public RegisterHelper registerHelper;

    /**
     * The order of construction matters. registerHelper and pathHelper must exist before the
     * audio, record and HTTP helpers that take them as arguments. dataHelper is a new DataHelper
     * of its own. htmlView.dataHelper is used only to build the PathHelper.
     */
    public ExerciseJSInterface(ExerciseHtmlView htmlView, ExerciseHelper exerciseHelper) {
        webView = htmlView.b.webView;
        this.exerciseHelper = exerciseHelper;
        registerHelper = new RegisterHelper(webView, htmlView);
        pathHelper = new PathHelper(htmlView.dataHelper);
        dataHelper = new DataHelper();
        audioHelper = new AudioHelper(webView, pathHelper, registerHelper);
        recordHelper = new RecordHelper(webView, pathHelper, registerHelper);
        httpHelper = new HttpHelper(webView, registerHelper);
        shareHelper = new ShareHelper(htmlView.context);
        clipBoardHelper = new ClipBoardHelper(htmlView.context);
    }

    ////////////////////////////////////////////////////////////////////////////
    ///// 注册Event
    ////////////////////////////////////////////////////////////////////////////
    @JavascriptInterface
    public void register(String event, String callback){
        Logger.info("TAG - 2018/5/31 - ExerciseJSInterface - register - event = [" + event + "], callback = [" + callback + "]");
        // Stores the JS callback name under the event. unRegister drops it by event name alone.
        registerHelper.register(event, callback);
    }

    /**
     * @param event 类型
     */
    @JavascriptInterface
    public void unRegister(String event){
        Logger.info("TAG - 2018/5/31 - ExerciseJSInterface - unRegister - event = [" + event + "]");
        registerHelper.unRegister(event);
    }

    ////////////////////////////////////////////////////////////////////////////
    ///// 缓存数据
    ////////////////////////////////////////////////////////////////////////////
    @JavascriptInterface
    public void saveData(String key, String data) {
        Logger.debug("TAG - 2018/5/31 - ExerciseJSInterface - saveData - key = [" + key + "], data = [" + data + "]");
        // Cached page data goes through this interface's own DataHelper. loadData below reads from
        // that same instance.
        dataHelper.saveData(key, data);
    }

    @JavascriptInterface
    public String loadData(String key){
        Logger.debug("TAG - 2018/5/31 - ExerciseJSInterface - loadData - key = [" + key + "]");
        return dataHelper.loadData(key);
    }

    ////////////////////////////////////////////////////////////////////////////
    ///// 音频播放
    ////////////////////////////////////////////////////////////////////////////
    /**
     * 播放音频
     * @return 音频id
     */
    @JavascriptInterface
    public int playAudioWithParams(String info) {
        Logger.info("TAG - ExerciseJSInterface - playAudioWithParams - json = [" + info + "]");
        // The returned id is what the page later passes back as idStr to pause, resume, stop, seek
        // and getAudioCurrentTime.
        return audioHelper.playAudioWithParams(info);
    }


    /**
     * 暂停音频
     */
    @JavascriptInterface
    public void pausePlayAudio(String idStr) {
        Logger.info("TAG - 2018/5/31 - ExerciseJSInterface - pausePlayAudio - audioId = [" + idStr + "]");
        audioHelper.pausePlayAudio(idStr);
    }

    /**
     * 恢复音频
     */
    @JavascriptInterface
    public void resumePlayAudio(String idStr){
        Logger.info("TAG - 2018/5/31 - ExerciseJSInterface - resumePlayAudio - audioId = [" + idStr + "]");
        audioHelper.resumePlayAudio(idStr);
    }

    /**
     * 结束音频
     */
    @JavascriptInterface
    public void stopPlayAudio(String idStr){
        Logger.info("TAG - 2018/5/31 - ExerciseJSInterface - stopPlayAudio - audioId = [" + idStr + "]");
        audioHelper.stopPlayAudio(idStr);
    }

    /**
     * 当前播放进度
     * @return 音频播放进度
     */
    @JavascriptInterface
    public int getAudioCurrentTime(String idStr){
        Logger.info("TAG - 2018/5/31 - ExerciseJSInterface - getAudioCurrentTime - audioId = [" + idStr + "]");
        return audioHelper.getAudioCurrentTime(idStr);
    }

    /**
     * seek播放
     */
    @JavascriptInterface
    public void seekPlayAudio(String idStr, int duration) {
        Logger.info("TAG - 2018/5/31 - ExerciseJSInterface - seekPlayAudio - audioId = [" + idStr + "], seek = [" + duration + "]");
        // The duration argument is the seek target: it is logged as "seek" and passed straight to
        // AudioHelper.
        audioHelper.seekPlayAudio(idStr, duration);
    }

    ////////////////////////////////////////////////////////////////////////////
    ///// 录音
    ////////////////////////////////////////////////////////////////////////////
    /**
     * 开始录音
     */
    @JavascriptInterface
    public void startRecordWithParams(String info) {
        Logger.info("TAG - 2018/5/31 - ExerciseJSInterface - startRecordWithParams - json = [" + info + "]");
        recordHelper.startRecordWithParams(info);
    }

    /**
     * 开始录音
     */
    @JavascriptInterface
    public void startRecordWithParamsV2(String info) {
        Logger.info("TAG - 2019/4/9 - ExerciseJSInterface - startRecordWithParamsV2 - json = [" + info + "]");
        // V2 uses a separate RecordHelper entry point with the same JSON-string input. Both
        // variants end through endRecord with the record id.
        recordHelper.startRecordWithParamsV2(info);
    }

    /**
     * 结束录音
     */
    @JavascriptInterface
    public void endRecord(String idStr) {
        Logger.info("TAG - 2018/5/31 - ExerciseJSInterface - endRecord - recordId = [" + idStr + "]");
        recordHelper.endRecord(idStr);
    }

    ////////////////////////////////////////////////////////////////////////////
    ///// 网络请求
    ////////////////////////////////////////////////////////////////////////////
    /**
     * 网络请求
     */
    @JavascriptInterface
    public void httpRequest(String info) {
        Logger.info("TAG - 2018/5/31 - ExerciseJSInterface - httpRequest - json = [" + info + "]");
        // The request is handed to HttpHelper on the bridge thread. Any reply is HttpHelper's job,
        // and it holds the shared registerHelper.
        httpHelper.httpRequest(info);
    }

    ////////////////////////////////////////////////////////////////////////////
    ///// 杂项
    ////////////////////////////////////////////////////////////////////////////
    /**
     * get ntp 当前时间
     */
    @JavascriptInterface
    public long getNTPTimestamp() {
        Logger.info("TAG - 2018/5/31 - ExerciseJSInterface - getNTPTimestamp - ");
        // Returns NTP-based time in milliseconds rather than the device clock.
        return TimeUtils.getCurrentNtpTimeInMillisecond();
    }

    @JavascriptInterface
    public String getPageParams() {
        Logger.info("TAG - 2018/5/31 - ExerciseJSInterface - getPageParams - ");
        return exerciseHelper.getPageParams();
    }

    /**
     * 提交答案数据
     */
    @JavascriptInterface
    public void submitAnswerData(String uploadId, String type, String json) {
        Logger.info("TAG - 2018/5/17 - ExerciseJSInterface - submitAnswerData - uploadId = [" + uploadId + "], type = [" + type + "], json = [" + json + "]");
        // The page's "submit answer" maps to ExerciseHelper.submitTest with the same three
        // arguments.
        exerciseHelper.submitTest(uploadId, type, json);
    }

    @JavascriptInterface
    public void reset(String uploadId, String type) {
        Logger.info("TAG - 2018/5/21 - ExerciseJSInterface - clearAnswerData - uploadId = [" + uploadId + "], type = [" + type + "]");
        // reset clears stored answers for the given upload id and type. The log line names it
        // clearAnswerData after the helper method.
        exerciseHelper.clearAnswerData(uploadId, type);
    }

    /**
     * 打开OCR, 识别图片
     */
    @JavascriptInterface
    public void ocr(String params) {
        Logger.info("TAG - 2020/8/20 - ExerciseJSInterface - ocr - params=" + params);
        // Posted to the main thread because the OCR flow opens UI, while this bridge method runs
        // on the JavaBridge thread.
        TaskUtils.postMainTask(() -> exerciseHelper.ocr(params));
    }

    /**
     * 获取图片
     * @param maxNum 图片最大数
     */
    @JavascriptInterface
    public void getPhoto(String questionId, int maxNum) {
        Logger.info("TAG - 2018/5/31 - ExerciseJSInterface - getPhoto - questionId = [" + questionId + "], maxNum = [" + maxNum + "]");
        // Also posted to the main thread. maxNum is passed through unchanged as the photo limit.
        TaskUtils.postMainTask(() -> exerciseHelper.getPhoto(questionId, maxNum));
    }

    /**
     * 删除图片
     */
    @JavascriptInterface
    public void deletePhoto(String picPath) {
        Logger.info("TAG - 2018/5/31 - ExerciseJSInterface - deletePhoto - picPath = [" + picPath + "]");
        // Runs directly on the bridge thread without a main-thread hop.
        exerciseHelper.deletePhoto(picPath);
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void closePage() {
        Logger.info("TAG - 2018/5/31 - ExerciseJSInterface - closePage - ");
        // After closing the page, all playback on the shared "exercise" CommonAudioHelper instance
        // is stopped.
        exerciseHelper.closePage();
        CommonAudioHelper.getInstance("exercise").stopPlayAll();
    }

    @JavascriptInterface
    public void showLoading(boolean show) {
        Logger.info("TAG - 2018/5/31 - ExerciseJSInterface - showLoading - show = [" + show + "]");
        // The loading indicator is a view change, so it is posted to the main thread.
        TaskUtils.postMainTask(() -> exerciseHelper.showLoading(show));
    }

    /**
     * 习题引擎
     */
    @JavascriptInterface
    public void launchXotEngine(String type, String json, boolean openNewWebview) {
        Logger.info("TAG - 2018/5/17 - ExerciseJSInterface - launchXotEngine - type = [" + type + "], json = [" + json + "], openNewWebview = [" + openNewWebview + "]");
        // Posted to the main thread. openNewWebview is forwarded so ExerciseHelper can choose how
        // to show the engine.
        TaskUtils.postMainTask(() -> exerciseHelper.launchXotEngine(type, json, openNewWebview));
    }

    /**
     * @return 上传进度信息
     */
    @JavascriptInterface
    public String getUploadProgressInfo(){
        Logger.info("TAG - 2018/5/31 - ExerciseJSInterface - getUploadProgressInfo - ");
        // Returns the JSON string built by ExerciseUploadStatusHelper.get, keyed by task
        // reference.
        return ExerciseUploadStatusHelper.get();
    }

    /**
     * 空实现
     */
    @JavascriptInterface
    public void hideTbsVideoFullscreenButton() {}

    /**
     * JS错误日志全部写到日志中
     */
    @JavascriptInterface
    public void writeJSErrorLog(String log) {
        // JS errors are written at error level with a "JS-LOG:" prefix, so they can be told apart
        // from native errors.
        Logger.error("JS-LOG:" + log);
    }

    /**
     * 继续上传答案
     */
    @JavascriptInterface
    public void continueUploadAnswerData(String uploadId, String type) {
        Logger.info("TAG - 2018/8/23 - ExerciseJSInterface - continueUploadAnswerData - " +
                "uploadId = [" + uploadId + "], type = [" + type + "]");
        OpLog.record("continueUploadAnswerData", "uploadId = [" + uploadId + "], " +
                "type = [" + type + "]");
        // Lowers the log manager's try count, restarts its batch upload queue, then posts
        // TaskCompletedEvent so event-bus listeners see the change.
        Auth.cur().logMgr().decreaseTryCount();
        Auth.cur().logMgr().startBatchQueue();
        EventBusUtilsUp.post(new TaskCompletedEvent());
    }

    @JavascriptInterface
    public String getClientInfo() {
        Logger.info("TAG - 2018/11/23 - ExerciseJSInterface - getClientInfo - ");
        // The reply is the resource prefix followed directly by the app's version name, with no
        // separator added here.
        String info = webView.getContext().getString(R.string.js_interface_client_info_prefix);
        return info + PackageUtils.getVersionName();
    }

    @JavascriptInterface
    public void share(String option) {
        Logger.info("TAG - 2019/3/26 - ExerciseJSInterface - share - params = [" + option + "]");
        // The webView is passed along so ShareHelper can act on the current page.
        shareHelper.share(option, webView);
    }

    /**
     * 确认对话框
     */
    @JavascriptInterface
    public void showConfirm(String option) {
        Logger.info("TAG - 2019/3/26 - ExerciseJSInterface - showConfirm - params = [" + option + "]");
        // Everything is inside one try. Malformed JSON, a missing nested object or an invalid
        // color string (Color.parseColor throws IllegalArgumentException) is logged, and no dialog
        // is shown.
        try {
            JSONObject json = JSON.parseObject(option);
            String message = null, title = null, cbLeft = null, cbRight = null;
            // Defaults hold when a key is missing: left button "取消", right button "确定", both
            // black, both visible, no callbacks.
            int colorLeft = Color.BLACK, colorRight = Color.BLACK;
            boolean hideLeft = false, hideRight = false;
            String textLeft = "取消", textRight = "确定";
            title = json.getString("title");
            message = json.getString("content");
            // The top-level "confirm" sets the right callback first. right.cb, read later,
            // overrides it. For example, {"confirm":"a","right":{"cb":"b"}} makes the OK button
            // call b().
            if (json.containsKey("confirm"))
                cbRight = json.getString("confirm");
            if (json.containsKey("left")) {
                JSONObject left = json.getJSONObject("left");
                if (left.containsKey("text"))
                    textLeft = left.getString("text");
                if (left.containsKey("color"))
                    colorLeft = Color.parseColor(left.getString("color"));
                if (left.containsKey("cb"))
                    cbLeft = left.getString("cb");
                if (left.containsKey("hide"))
                    hideLeft = left.getBoolean("hide");
            }
            if (json.containsKey("right")) {
                JSONObject right = json.getJSONObject("right");
                if (right.containsKey("text"))
                    textRight = right.getString("text");
                if (right.containsKey("color"))
                    colorRight = Color.parseColor(right.getString("color"));
                if (right.containsKey("cb"))
                    cbRight = right.getString("cb");
                if (right.containsKey("hide"))
                    hideRight = right.getBoolean("hide");
            }
            // Copies into final locals because the lambdas can only capture effectively final
            // variables.
            String finalCbRight = cbRight;
            String finalCbLeft = cbLeft;
            // Each button calls its callback name with "()" appended, through callJSMethod. When
            // the callback is null, no JS is called.
            DialogOkCancleV2 dialog = DialogOkCancleV2.create(webView.getContext())
                    .title(title).message(message)
                    .ok(textRight, colorRight, v -> {
                        if (finalCbRight != null)
                            webView.callJSMethod(finalCbRight + "()");
                    })
                    .cancle(textLeft, colorLeft, v -> {
                        if (finalCbLeft != null)
                            webView.callJSMethod(finalCbLeft + "()");
                    });
            // Hiding is applied after both buttons are configured, so a hidden button still
            // carries its settings.
            if (hideLeft)
                dialog.hideCancel();
            if (hideRight)
                dialog.hideConfirm();
            dialog.show();
        } catch (Exception e) {
            Logger.error("ExerciseJSInterface - showConfirm - ", e);
        }
    }

    @JavascriptInterface
    public void showInfo(String option) {
        Logger.info("TAG - 2019/3/26 - ExerciseJSInterface - showInfo - params = [" + option + "]");
        JSONObject json = JSON.parseObject(option);
        String content = json.getString("content");
        // type selects the toast style: 1 is success and 2 is error. 3, any other value, or a
        // missing key (getIntValue gives 0) shows a plain toast.
        int type = json.getIntValue("type");
        switch (type) {
            case 1:
                ToastPopupUtil.showSuccess(webView, content);
                break;
            case 2:
                ToastPopupUtil.showError(webView, content);
                break;

            case 3:
                ToastPopupUtil.show(webView, content);
                break;

            default:
                ToastPopupUtil.show(webView, content);
                break;
        }
    }

    @JavascriptInterface
    public void editHomework(int type) {
        // Only logs. The type argument is not used.
        Logger.info("TAG - 2019/3/26 - ExerciseJSInterface - editHomework - ");
    }

    @JavascriptInterface
    public void publishHomework() {
        // Only logs.
        Logger.info("TAG - 2019/4/10 - ExerciseJSInterface - publishHomework - ");
    }

    @JavascriptInterface
    public void openAttachment(String info) {
        Logger.info("TAG - 2019/8/16 - ExerciseJSInterface - openAttachment - json = [" + info + "]");
        // path is resolved relative to the current exercise folder from pathHelper.
        JSONObject jsonObject = JSON.parseObject(info);
        String path = jsonObject.getString("path");
        String mimeType = jsonObject.getString("mimeType");
        File baseDir = new File(FileUtilsUp.join(pathHelper.getCurrentPath()));
        File file = new File(baseDir, path);
        // Rejects paths that resolve outside the base folder. For base /a/b, the path "../c"
        // becomes /a/c, which fails the check, so the file is not opened.
        if (!isInsideDir(baseDir, file)) {
            Logger.error("ExerciseJSInterface - openAttachment - path outside current folder: " + path);
            return;
        }
        // Opening a file starts UI, so it is posted to the main thread after the path check
        // passes.
        TaskUtils.postMainTask(() -> {
            AttachmentUtils.openFile(file, mimeType);
        });
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. Appending the separator
     * stops a sibling such as /a/bc from passing for base /a/b. The base folder itself is
     * accepted. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            Logger.error("ExerciseJSInterface - isInsideDir - ", e);
            return false;
        }
    }

    @JavascriptInterface
    public void feedBackRec(String info) {
        Logger.info("TAG - 2019/8/27 - ExerciseJSInterface - feedBackRec - params = [" + info + "]");
        JSONObject jsonObject = JSON.parseObject(info);
        String taskId = jsonObject.getString("taskId");
        // Falls back to "testId" when "taskId" is null or empty, so either key can name the task.
        if (StringUtils.isEmptyOrNull(taskId)) {
            taskId = jsonObject.getString("testId");
        }
        String finalTaskId = taskId;
        // The feedback record dialog is created on the main thread with the chosen id.
        TaskUtils.postMainTask(() -> {
            new FeedbackTaskRecord(webView.getContext(), finalTaskId).show();
        });
    }

    @JavascriptInterface
    public void refreshList(String info) {
        Logger.info("TAG - 2019/10/21 - ExerciseJSInterface - refreshList - params = [" + info + "]");
        // status comes from getIntValue, so it is 0 when absent.
        JSONObject jsonObject = JSON.parseObject(info);
        String type = jsonObject.getString("type");
        int status = jsonObject.getIntValue("status");
        switch (type) {
            // Only "job" is handled. It posts a TaskListRefresh carrying status and a
            // TaskCompletedEvent, and it marks the course-stat and task-list view data as stale so
            // those screens reload.
            case "job":
                EventBusUtilsUp.post(new TaskListRefresh(status));
                EventBusUtilsUp.post(new TaskCompletedEvent());
                ViewDataInvalidRecord.$("course-stat-list").invalid();
                ViewDataInvalidRecord.$("task-list").invalid();
                break;
            default:
                // Any other type shows a toast with the unknown type and logs it. Nothing is
                // refreshed.
                ToastPopupUtil.show(webView, "未定义:" + type);
                Logger.info("TAG - 2019/10/21 - ExerciseJSInterface - refreshList - 未定义:" + type);
                break;
        }
    }

    @JavascriptInterface
    public void questionFeedBackRec(String info) {
        Logger.info("TAG - 2019/10/21 - ExerciseJSInterface - questionFeedBackRec - params = [" + info + "]");
        // Dialog creation goes through ViewUtil.runTapAction. The raw info JSON is passed to
        // OralFeedbackDialog unparsed.
        ViewUtil.runTapAction(() -> {
            new OralFeedbackDialog(webView.getContext(), info).show();
        });
    }

    @JavascriptInterface
    public void copyToClipboard(String info) {
        Logger.info("TAG -  ExerciseJSInterface - copyToClipboard - text = [" + info + "]");
        // Copies the text as given.
        clipBoardHelper.copyTextToClipboard(info);
    }

    @JavascriptInterface
    public String pasteFromClipboard() {
        // Reads the current clipboard text through ClipBoardHelper and returns it to the page
        // after logging it.
        String text = clipBoardHelper.getText();
        Logger.info("TAG -  ExerciseJSInterface - pasteFromClipboard - return = [" + text + "]");
        return text;
    }

    /**
     * 打开词典
     */
    @JavascriptInterface
    public void openDictionary(String json) {
        Logger.info("TAG - ExerciseJSInterface - openDictionary - json = [" + json + "]");
        TaskUtils.postMainTask(() -> {
            // Requires the WebView's context to be an Activity. Any other context makes the cast
            // throw.
            StudyActivityDialog.openDict((Activity) webView.getContext(), webView, json);
        });
    }
}
