/*
 * Exposes native features to page JavaScript running in a StudyPageWebView. The constructor builds
 * one CommonWebRegisterHelper and gives it to the HTTP helper, so HTTP replies and share results
 * both reach JavaScript through the callbacks that pages register. WebView calls
 * @JavascriptInterface methods on a background thread. For that reason launchXotEngine,
 * openWebview, closeWebview, postMessage and share post their work to the main thread with
 * TaskUtils.postMainTask, while the getters and data calls answer the page synchronously. Most
 * calls log their arguments before delegating to a helper.
 */
package com.up366.mobile.commonui.js;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.exercise.js.TakePhotoHelper;
import com.up366.mobile.book.helper.AppInfoHelper;
import com.up366.mobile.book.helper.ClipBoardHelper;
import com.up366.mobile.book.helper.DataHelper;
import com.up366.mobile.book.helper.V7ShareHelper;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.utils.AppFuncController;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.commonui.CommonWebViewActivity;
import com.up366.mobile.course.task.TaskOpenWrongNoteBookInfo;
import com.up366.mobile.course.wrongnote.WrongNoteDetailActivity;

public class CommonWebJSInterface {

    /**
     * Public, and shared with httpHelper, so every event sent to the page goes through the same
     * callback map.
     */
    public final CommonWebRegisterHelper registerHelper;
    private final CommonWebHttpHelper httpHelper;
    private final V7ShareHelper shareHelper;
    private final TakePhotoHelper takePhotoHelper;
    private final ClipBoardHelper clipBoardHelper;
    private final AppInfoHelper appInfoHelper;
    /**
     * Set through setBookInfoStudy. openWrongQuestion reads the stage, subject and book name from
     * it, so it must be set before that call.
     */
    private TaskOpenWrongNoteBookInfo book;
    private Activity context;
    private final StudyPageWebView webView;
    private final DataHelper dataHelper;

    public void setBookInfoStudy(TaskOpenWrongNoteBookInfo bookInfoStudy) {
        book = bookInfoStudy;
    }

    /**
     * Parses the json again on each call and returns the named field as a string.
     */
    private String getParam(String json, String name) {
        JSONObject jsonObject = JSON.parseObject(json);
        return jsonObject.getString(name);
    }

    public CommonWebJSInterface(Activity context, StudyPageWebView webView, TakePhotoHelper aTakePhotoHelper) {
        this.context = context;
        this.webView = webView;
        registerHelper = new CommonWebRegisterHelper(webView);
        httpHelper = new CommonWebHttpHelper(webView, registerHelper);
        dataHelper = new DataHelper();
        shareHelper = new V7ShareHelper(context);
        takePhotoHelper = aTakePhotoHelper;
        clipBoardHelper = new ClipBoardHelper(context);
        appInfoHelper = new AppInfoHelper(context, webView);
    }

    /**
     * 错题本题目跳转
     */
    @JavascriptInterface
    public void openWrongQuestion(String value){
        // value is the book id chosen in the page. The stage, subject and name come from the
        // stored book, and type 2 and fromType 0 are fixed.
        Intent intent = new Intent(context,WrongNoteDetailActivity.class);
        intent.putExtra("stageId", book.getStageId());
        intent.putExtra("subjectId", book.getSubjectId());
        intent.putExtra("bookId", value);
        intent.putExtra("bookName", book.getBookName());
        intent.putExtra("type", 2);
        intent.putExtra("fromType",0);
        // Starting the activity is handed to the "func_wrongnote" check as its action, rather than
        // done directly.
        AppFuncController.func("func_wrongnote").run(context, () -> context.startActivity(intent));
    }

    /**
     * 获取服务器当前时间戳
     */
    @JavascriptInterface
    public long getNTPTimestamp() {
        return TimeUtils.getCurrentNtpTimeInMillisecond();
    }

    /**
     * 打开引擎.
     *
     * @param type          引擎类型
     * @param data          引擎需要的数据
     * @param openNewWebview 未使用
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void launchXotEngine(final String type, final String data, final boolean openNewWebview) {
        // Posted to the main thread because the activity start must not run on the bridge thread.
        // The page-supplied type and data become the StudyActivity extras unchanged.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                Intent intent = new Intent(context, StudyActivity.class);
                intent.putExtra("exercise_type", type);
                intent.putExtra("exercise_data", data);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 获取客户端信息
     *
     * @return 客户端信息
     */
    @JavascriptInterface
    public String getClientInfo() {
        Logger.info("TAG - CommonWebJSInterface - getClientInfo - ");
        return appInfoHelper.getClientInfo();
    }

    /**
     * JS注册回调监听事件
     *
     * @param event    事件名称
     * @param callback 回调函数名称
     */
    @JavascriptInterface
    public void register(String event, String callback) {
        Logger.info("TAG - CommonWebJSInterface - register - event = [" + event + "], callback = [" + callback + "]");
        registerHelper.register(event, callback);
    }

    /**
     * 注销JS回调监听事件
     *
     * @param responseId 事件名称
     */
    @JavascriptInterface
    public void unRegister(String responseId) {
        Logger.info("TAG - CommonWebJSInterface - unRegister - event = [" + responseId + "]");
        registerHelper.unRegister(responseId);
    }

    /**
     * request格式： {sessionId:"sessionId",url:'url',data:{},async:false}
     *
     * @param json 请求参数json
     */
    @JavascriptInterface
    public void httpRequest(String json) {
        Logger.info("TAG - CommonWebJSInterface - httpRequest - json = [" + json + "]");
        // Returns at once. The helper either posts or queues the request, and the answer comes
        // later through the httpresponse callback keyed by sessionId.
        httpHelper.httpRequest(json);
    }

    /**
     * 打开新的webview
     */
    @JavascriptInterface
    public void openWebview(final String json) {
        Logger.info("TAG - CommonWebJSInterface - openWebview - json = [" + json + "]");
        TaskUtils.postMainTask(() -> {
            // The url field is read inside the main-thread task and passed through getServerUrl
            // before it is put in the intent. TYPE is fixed at 0.
            String url = getParam(json, "url");
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra("url", GB.get().getServerUrl(url));
            intent.putExtra("TYPE", 0);
            context.startActivity(intent);
        });
    }

    /**
     * 关闭当前webview
     */
    @JavascriptInterface
    public void closeWebview() {
        Logger.info("TAG - CommonWebJSInterface - closeWebview - ");
        // finish is posted because this bridge call arrives on a background thread, not the main
        // thread.
        TaskUtils.postMainTask(() -> context.finish());
    }

    /**
     * 保存Data
     */
    @JavascriptInterface
    public void saveData(String data, String dataId) {
        // Only the length of data is logged, not its content.
        Logger.info("TAG - CommonWebJSInterface - saveData - dataId = [" + dataId + "], data.length() = [" + data.length() + "]");
        // The JavaScript signature takes data first, but DataHelper takes the id first. Keep this
        // swap in mind when changing either side.
        dataHelper.saveData(dataId, data);
    }

    /**
     * 加载数据
     *
     * @param dataId 获取data的id
     */
    @JavascriptInterface
    public String loadData(String dataId) {
        Logger.info("TAG - CommonWebJSInterface - loadData - dataId = [" + dataId + "]");
        // Returns whatever DataHelper holds under dataId, synchronously, as the return value of
        // the JavaScript call.
        return dataHelper.loadData(dataId);
    }

    /**
     * 拷贝内容到剪贴板
     *
     * @param text 拷贝内容
     */
    @JavascriptInterface
    public void copyToClipboard(String text) {
        Logger.info("TAG - CommonWebJSInterface - copyToClipboard - text = [" + text + "]");
        clipBoardHelper.copyTextToClipboard(text);
    }

    /**
     * JS同步获取UT
     */
    @JavascriptInterface
    public String getUT(String data, String salt) {
        Logger.info("TAG - CommonWebJSInterface - getUT - data = [" + data + "], salt = [" + salt + "]");
        // Computed and returned synchronously, so the page receives the value from the same call.
        return StringUtils.getUtV2(data, salt);
    }

    /**
     * 发送消息
     */
    @JavascriptInterface
    public void postMessage(final String msg) {
        Logger.info("TAG - CommonWebJSInterface - postMessage - msg = [" + msg + "]");
        // Posted to the main thread because the helper may open the login or network help
        // activity.
        TaskUtils.postMainTask(() -> registerHelper.postMessage(msg));
    }

    /**
     * 从剪贴板获取内容
     */
    @JavascriptInterface
    public String pasteFromClipboard() {
        String result = clipBoardHelper.getText();
        Logger.info("TAG -  CommonWebJSInterface - pasteFromClipboard - return = [" + result + "]");
        return result;
    }

    /**
     * 获取userInfo
     *
     * @return userInfo
     */
    @JavascriptInterface
    public String getUserInfo() {
        Logger.info("TAG - CommonWebJSInterface - getUserInfo - ");
        return appInfoHelper.getUserInfoV7();
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void share(String params) {
        Logger.info("TAG - CommonWebJSInterface - share - params = [" + params + "]");
        // The callback receives a code and an info string. Code 0 means success, and in that case
        // info may be the path of a saved file.
        TaskUtils.postMainTask(() -> shareHelper.share(params, webView, (code, info) -> {
            if (code == 0) {
                //保存成功，toast提示
                if (FileUtilsUp.isFileExists(info)) {
                    ToastPopupUtil.showInfo(context, "保存成功");
                }
                // Appends ({"result":1}) to the registered share callback name; for example, a
                // callback named cb runs cb({"result":1}). The failure branch sends result 0
                // instead.
                registerHelper.callJsEvent(CommonWebRegisterHelper.EVENT_SHARE_RESULT, "({\"result\":%d})", 1);
            } else {
                Logger.info("TAG - CommonWebJSInterface - share - result - code:" + code + " info:" + info);
                // On failure, info itself is shown to the user as the message text.
                ToastPopupUtil.showInfo(webView, info);
                registerHelper.callJsEvent(CommonWebRegisterHelper.EVENT_SHARE_RESULT, "({\"result\":%d})", 0);
            }
        }));
    }

}
