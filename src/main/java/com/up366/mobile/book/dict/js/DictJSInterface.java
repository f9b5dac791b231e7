/*
 * Exposes native services to the dictionary page's JavaScript: event registration, page
 * navigation, key/value storage, audio playback, recording, app and user info, sharing, HTTP,
 * database queries, clipboard and logging. Almost every method logs its input and then delegates
 * to a helper, most of which come from the owning DictHtmlView and so are shared with it. Calls
 * that touch UI are posted to the main thread, because JavaScript reaches these methods off that
 * thread. Slow operations (share, httpRequest, searchDB) return a key at once and later send the
 * result to the page through the web view's bridge helper under that same key.
 */
package com.up366.mobile.book.dict.js;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.FileUtilsUp;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.dict.DictHtmlView;
import com.up366.mobile.book.helper.AppInfoHelper;
import com.up366.mobile.book.helper.ClipBoardHelper;
import com.up366.mobile.book.helper.DataHelper;
import com.up366.mobile.book.helper.HeadsetHelper;
import com.up366.mobile.book.helper.V7HttpHelper;
import com.up366.mobile.book.helper.V7ShareHelper;
import com.up366.mobile.book.jsbase.BaseJSInterface;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.onlinelog.ActionLogRecord;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.course.task.model.CoursePageCountHolder;

import java.util.UUID;

public class DictJSInterface extends BaseJSInterface {

    private final StudyActivity context;
    private final StudyPageWebView webView;
    private final DictRegisterHelper registerHelper;
    public final DictOpenHelper openHelper;
    private final DataHelper dataHelper;
    private final DictAudioHelper audioHelper;
    private final DictRecordHelper recordHelper;
    private final AppInfoHelper appInfoHelper;
    private final DictHelper dictHelper;
    private final V7ShareHelper shareHelper;
    private final V7HttpHelper httpHelper;
    private final HeadsetHelper headsetHelper;

    public DictJSInterface(final StudyActivity context, final DictHtmlView dictHtmlView) {
        this.context = context;
        // The web view is read from the view's b field; its bridge helper delivers every
        // asynchronous result below.
        this.webView = dictHtmlView.b.webView;
        // The register, open, audio, record, app-info and dict helpers are the DictHtmlView's own
        // instances, so state they keep is shared with that view. Data, share and HTTP helpers are
        // created fresh for this interface.
        this.registerHelper = dictHtmlView.registerHelper;
        this.openHelper = dictHtmlView.openHelper;
        this.dataHelper = new DataHelper();
        this.audioHelper = dictHtmlView.audioHelper;
        this.recordHelper = dictHtmlView.recordHelper;
        this.appInfoHelper = dictHtmlView.appInfoHelper;
        this.dictHelper = dictHtmlView.dictHelper;
        this.shareHelper = new V7ShareHelper(context);
        this.httpHelper = new V7HttpHelper();
        // Headset state comes from the activity, not from the dict view.
        this.headsetHelper = context.headsetHelper;
    }


    /*============ 容器相关接口 ==============*/
    // registerEvent(eventName, callback)
    @JavascriptInterface
    public void registerEvent(String event, String callback) {
        Logger.info("TAG - DictJSInterface - registerEvent - event = ["
                + event + "], callback = [" + callback + "]");
        // Stores the script callback name for the event; unRegisterEvent removes it again by event
        // name alone.
        registerHelper.register(event, callback);
    }

    // unRegisterEvent(eventName)
    @JavascriptInterface
    public void unRegisterEvent(String event) {
        Logger.info("TAG - DictJSInterface - unRegisterEvent - event = ["
                + event + "]");
        registerHelper.unRegister(event);

    }

    /*============ 新开 关闭界面 ==============*/
    @JavascriptInterface
    public void openWebView(String json) {
        Logger.info("TAG - DictJSInterface - openWebView - params = ["
                + json + "]");
        // Opening a page starts UI work, so it is posted to the main thread instead of running on
        // the JavaScript thread.
        TaskUtils.postMainTask(() -> openHelper.openWebView(json));
    }

    @JavascriptInterface
    public void closeWebView() {
        Logger.info("TAG - DictJSInterface - closeWebView - ");
        // Closing runs on the main thread because it ends in an activity back press.
        TaskUtils.postMainTask(openHelper::closeWebView);
    }

    /*============ 数据 相关接口 ==============*/

    // saveData(key,value)
    @JavascriptInterface
    public String saveData(String json) {
        // The lambda returns nothing; success or failure is left to runInTryCatch to report to the
        // page.
        return runInTryCatch(() -> {
            // 保存数据
            final JSONObject params = JSON.parseObject(json);
            final String key = params.getString("key");
            final String value = params.getString("value");
            Logger.debug("TAG - DictJSInterface - saveData - key = ["
                    + key + "], value = [" + value + "]");
            // The helper returns a count; anything other than exactly 1 is treated as failure, and
            // the exception is raised inside runInTryCatch.
            if (dataHelper.saveData(key, value) != 1) {
                throw new IllegalStateException("保存失败:" + json);
            }
        });
    }

    // loadData(key)
    @JavascriptInterface
    public String loadData(String json) {
        return runInTryCatch(() -> {
            String key = getParam(json, "key");
            Logger.debug("TAG - DictJSInterface - loadData - key = ["
                    + key + "]");
            // 加载数据
            return dataHelper.loadData(key);
        });
    }

    /*============ 音频处理相关接口 ==============*/
    @JavascriptInterface
    public String playAudio(String audioConfig) {
        return runInTryCatch(() -> {
            // 立即播放一段音频
            Logger.info("TAG - DictJSInterface - playAudio - audioConfig = ["
                    + audioConfig + "]");
            // Returns whatever the audio helper produces for the config, which the script can
            // later pass back as audioId.
            return audioHelper.playAudioWithParams(audioConfig);
        });
    }

    @JavascriptInterface
    public void pauseAudio(String json) {
        // Unlike playAudio, pause, resume and stop are not wrapped in runInTryCatch and return
        // nothing, so the script gets no result from them.
        String audioId = getParam(json, "audioId");
        Logger.info("TAG - DictJSInterface - pauseAudio - audioId = ["
                + audioId + "]");
        audioHelper.pausePlay(audioId);
    }

    @JavascriptInterface
    public void resumeAudio(String json) {
        String audioId = getParam(json, "audioId");
        Logger.info("TAG - DictJSInterface - resumeAudio - audioId = ["
                + audioId + "]");
        audioHelper.resumePlaying(audioId);
    }

    @JavascriptInterface
    public void stopAudio(String json) {
        String audioId = getParam(json, "audioId");
        Logger.info("TAG - DictJSInterface - stopAudio - audioId = ["
                + audioId + "]");
        audioHelper.stopPlay(audioId);
    }

    @JavascriptInterface
    public String getCurrentAudioTime(String json) {
        return runInTryCatch(() -> {
            String audioId = getParam(json, "audioId");
            Logger.info("TAG - DictJSInterface - getCurrentAudioTime - audioId = ["
                    + audioId + "]");
            return audioHelper.getCurrentTime(audioId);
        });
    }

    /*============ 录音处理相关接口 ==============*/

    @JavascriptInterface
    public void startRecord(String recConfig) {
        Logger.info("TAG - DictJSInterface - startRecord - recConfig = ["
                + recConfig + "]");
        // The raw recConfig string is passed through unparsed.
        recordHelper.startRecordWithParamsV2(recConfig);
    }

    @JavascriptInterface
    public void stopRecord(String json) {
        String recordId = getParam(json, "recordId");
        int giveup = getParamInt(json, "giveup");
        Logger.info("TAG - DictJSInterface - stopRecord - recordId = ["
                + recordId + "]");
        // A giveup of 0 finishes only the named recording; any other value stops every recording
        // and ignores recordId.
        if (giveup == 0) {
            recordHelper.endRecord(recordId);
        } else {
            recordHelper.forceStopAll();
        }
    }

     /*============ 获取相关信息接口 ==============*/
    @JavascriptInterface
    public String getPageParams() {
        Logger.info("TAG - DictJSInterface - getPageParams - ");
        return runInTryCatch(() -> dictHelper.getPageParams());
    }

    @JavascriptInterface
    public void updateTitleBar(String json) {
        String title = getParam(json, "title");
        Logger.info("TAG - DictJSInterface - updateTitleBar - title = ["
                + title + "]");
        // The title is read here on the JavaScript thread, and only the setTitle call runs on the
        // main thread.
        TaskUtils.postMainTask(() -> context.titleBar.setTitle(title));
    }

    @JavascriptInterface
    public void launchXotEngine(String json) {
        JSONObject param = JSON.parseObject(json);
        String type = param.getString("type");
        String data = param.getString("data");
        // Reads the key spelled openNewWebview (lowercase v); getBooleanValue yields false when
        // the key is absent.
        boolean openNewWebView = param.getBooleanValue("openNewWebview");
        Logger.info("TAG - DictJSInterface - launchXotEngine - type = ["
                + type + "], data = [" + data + "], openNewWebView = ["
                + openNewWebView + "]");
        TaskUtils.postMainTask(() ->
                openHelper.launchXotEngine(type, data, openNewWebView));
    }

    /*============ 获取相关信息接口 ==============*/
    // getClientInfo
    @JavascriptInterface
    public String getClientInfo() {
        return runInTryCatch(() -> {
            Logger.info("TAG - DictJSInterface - getClientInfo - ");
            return appInfoHelper.getClientInfoV7();
        });
    }

    // getUserInfo
    @JavascriptInterface
    public String getUserInfo() {
        return runInTryCatch(() -> {
            Logger.info("TAG - DictJSInterface - getUserInfo - ");
            // The helper's string is parsed into a JSON value first, so runInTryCatch receives an
            // object rather than text.
            return JSON.parse(appInfoHelper.getUserInfoV7());
        });
    }

    // getAsecResult
    @JavascriptInterface
    public String getAsecResult(String json) {
        return runInTryCatch(() -> {
            String recordId = getParam(json, "recordId");
            Logger.info("TAG - DictJSInterface - getAsecResult - recordId = ["
                    + recordId + "]");
            // Parsed the same way as getUserInfo before it is returned.
            return JSON.parse(recordHelper.getAsecResult(recordId));
        });
    }

    // delAsecResult
    @JavascriptInterface
    public String delAsecResult(String json) {
        return runInTryCatch(() -> {
            String recordId = getParam(json, "recordId");
            Logger.info("TAG - DictJSInterface - delAsecResult - recordId = ["
                    + recordId + "]");
            // Nothing is returned from the lambda; the page learns only whether the deletion
            // threw.
            recordHelper.deleteByRecordId(recordId);
        });
    }

    @JavascriptInterface
    public void postMessage(String msg) {
        Logger.info("TAG - DictJSInterface - postMessage - msg = ["
                + msg + "]");
        // Forwarded on the main thread through the register helper.
        TaskUtils.postMainTask(() -> registerHelper.postMessage(msg));
    }

    @JavascriptInterface
    public String getNetWorkInfo() {
        return runInTryCatch(() -> {
            Logger.info("TAG - DictJSInterface - getNetWorkInfo - ");
            return appInfoHelper.getNetWorkInfo();
        });
    }

    @JavascriptInterface
    public void log(String json) {
        final JSONObject params = JSON.parseObject(json);
        final int level = params.getIntValue("level");
        final String msg = params.getString("msg");
        // Levels 1 to 4 map to debug, info, warn and error. Any other level logs as error with the
        // level number kept, e.g. level 7 with msg "x" logs "[JSLOG] 7 - x".
        switch (level) {
            case 1:
                Logger.debug("[JSLOG] " + msg);
                break;
            case 2:
                Logger.info("[JSLOG] " + msg);
                break;
            case 3:
                Logger.warn("[JSLOG] " + msg);
                break;
            case 4:
                Logger.error("[JSLOG] " + msg);
                break;
            default:
                Logger.error("[JSLOG] " + level + " - " + msg);
                break;
        }
    }

    @JavascriptInterface
    public String removeData(String json) {
        return runInTryCatch(() -> {
            String key = getParam(json, "key");
            Logger.info("TAG - DictJSInterface - removeData - key = ["
                    + key + "]");
            // 删除失败会异常
            if (dataHelper.deleteData(key) != 1) {
                throw new IllegalStateException("删除失败:" + json);
            }
        });
    }

    // 分享图片到本地
    // 分享到app
    @JavascriptInterface
    public String share(final String json) {
        Logger.info("TAG - DictJSInterface - share - params = ["
                + json + "]");
        // The key is created before the main-thread task is posted, so the same key is returned to
        // the script now and used for the later response.
        String asyncUniqueKey = webView.getBridgeHelper().getAsyncUniqueKey();
        TaskUtils.postMainTask(() ->
                shareHelper.share(json, webView, (code, info) -> {
                    // Code 0 means success: a toast appears only if info names an existing file,
                    // and the script gets success value 1. Any other code shows info as a toast
                    // and answers with error -2 and that info.
                    if (code == 0) {
                        if (FileUtilsUp.isFileExists(info)) {
                            ToastPopupUtil.showInfo(context, "保存成功");
                        }
                        webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey,
                                (buildResultSuccess(1)));
                    } else {
                        Logger.info("TAG - DictJSInterface - share - result - code:" + code + " info:" + info);
                        ToastPopupUtil.showInfo(webView, info);
                        webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey,
                                (buildResultError(-2, info)));
                    }
                }));
        return asyncUniqueKey;
    }

    @JavascriptInterface
    public String httpRequest(String json) {
        Logger.info("TAG - DictJSInterface - httpRequest - params = ["
                + json + "]");
        String asyncUniqueKey = webView.getBridgeHelper().getAsyncUniqueKey();
        // The callback ignores code and info and forwards only jsonObject's JSON text under the
        // key. This request is not posted to the main thread.
        httpHelper.httpSend(json, (code, info, jsonObject) -> {
            webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey, jsonObject.toJSONString());
        });
        return asyncUniqueKey;
    }

    @JavascriptInterface
    public String httpQueue(String json) {
        Logger.info("TAG - DictJSInterface - httpQueue - params = ["
                + json + "]");
        return runInTryCatch(() -> {
            // Queued send; only the outcome of enqueuing is reported back, not the request's
            // response.
            httpHelper.httpSendToQueue(json);
        });
    }

    @JavascriptInterface
    public void seekPlayAudio(String audioPlayerId, int position) {
        Logger.info("TAG - DictJSInterface - seekPlayAudio - audioPlayerId = ["
                + audioPlayerId + "], position = [" + position + "]");
        audioHelper.seekPlay(audioPlayerId, position);
    }

    @JavascriptInterface
    public void setVolume(String audioPlayerId, int volume) {
        Logger.info("TAG - DictJSInterface - setVolume - audioPlayerId = ["
                + audioPlayerId + "], volume = [" + volume + "]");
        audioHelper.setVolume(audioPlayerId, volume);
    }

    @JavascriptInterface
    public String getUUID() {
        Logger.info("TAG - DictJSInterface - getUUID - ");
        // A random UUID is 36 characters including four hyphens, so the returned string is 32 hex
        // characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    @JavascriptInterface
    public String getCourseId() {
        Logger.info("TAG - DictJSInterface - getCourseId - ");
        int courseId = context.book.getCourseId();
        // Any id below 1 is reported as an empty string, e.g. 0 yields "" and 42 yields "42".
        return courseId < 1 ? "" : String.valueOf(courseId);
    }

    @JavascriptInterface
    public String getModeInfo() {
        return runInTryCatch(() -> {
            Logger.info("TAG - DictJSInterface - getModeInfo - ");
            JSONObject jsonObject = new JSONObject();
            // Both modes are fixed at false here and never read from the activity.
            jsonObject.put("darkMode", false);
            jsonObject.put("fullScreenMode", false);
            return jsonObject;
        });
    }

    @JavascriptInterface
    public String getStudyTaskDetail() {
        return runInTryCatch(() -> {
            Logger.info("TAG - DictJSInterface - getStudyTaskDetail - ");
            CoursePageCountHolder holder = CoursePageCountHolder.load();
            JSONObject jsonObject = new JSONObject();
            // Reports the current task count from the stored holder under the key length.
            jsonObject.put("length", holder.getCurrentTaskNum());
            return jsonObject;
        });
    }

    @JavascriptInterface
    public void uploadUserLog(String json) {
        Logger.info("TAG - DictJSInterface - uploadUserLog - json = ["
                + json + "]");
        // Parsing happens inside the global task, so malformed JSON fails there rather than in
        // this call.
        TaskUtils.postGlobalTask(() -> ActionLogRecord.recordJS(webView, JSON.parseObject(json)));
    }

    // 接收js返回结果
    // 无返回值,js注入消息返回调用
    @JavascriptInterface
    public void __onResponseJSResult(final int uniqueId, final String data) {
        // Reply path for calls made from native code into the script: the bridge helper matches
        // uniqueId to the pending request.
        webView.getBridgeHelper().onResponseData(uniqueId, data);
    }

    @JavascriptInterface
    public String copyToClipboard(String json) {
        Logger.info("TAG - DictJSInterface - copyToClipboard - json = ["
                + json + "]");
        return runInTryCatch(() -> {
            String data = getParam(json, "text");
            // A new ClipBoardHelper is built for each call; nothing is cached.
            new ClipBoardHelper(context).copyTextToClipboard(data);
        });
    }

    @JavascriptInterface
    public String showLoading(String json) {
        Logger.info("TAG - DictJSInterface - showLoading - json = ["
                + json + "]");
        return runInTryCatch(() -> {
            boolean showFlag = getParamBoolean(json, "showFlag");
            // The flag is read on the JavaScript thread and the loading view is changed on the
            // main thread.
            TaskUtils.postMainTask(() -> context.showLoading(showFlag, true));
        });
    }

    @JavascriptInterface
    public String searchDB(String json) {
        Logger.info("TAG - DictJSInterface - searchDB - json = ["
                + json + "]");
        String asyncUniqueKey = webView.getBridgeHelper().getAsyncUniqueKey();
        // The database name is fixed to "db"; the script supplies only the SQL.
        String db = "db";
        String sql = getParam(json, "sql");
        long time = System.currentTimeMillis();
        dictHelper.searchDB(db, sql,(code, info, jsonArray) -> {
            // A null array is sent as an empty list, so data is always a JSON array.
            String dataJson = "[]";
            if(jsonArray != null) {
                dataJson = jsonArray.toJSONString();
            }
            // info is encoded with toJSONString so quotes inside it stay valid, while code is
            // inserted as a bare number. Example: code 0, info "ok", no rows gives {"data":
            // [],"result": {"code": 0,"msg": "ok"}}.
            String result = "{\"data\": "+dataJson+",\"result\": {\"code\": "+code+",\"msg\": "+JSON.toJSONString(info)+"}}";

            webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey, (result));
            // Elapsed time runs from before the query until the callback, so it includes all the
            // waiting.
            Logger.info("TAG - DictJSInterface - searchDB - used time : " + (System.currentTimeMillis() - time));
        });
        return asyncUniqueKey;
    }

    @JavascriptInterface
    public String pasteFromClipboard() {
        Logger.info("TAG - DictJSInterface - pasteFromClipboard");
        return runInTryCatch(() -> new ClipBoardHelper(context).getText());
    }

    @JavascriptInterface
    public String getHeadSetStatus() {
        Logger.info("TAG - DictJSInterface - getHeadSetStatus");

        return runInTryCatch(() -> {
            // Only a state of exactly 1 is reported as status 1; any other state reports 0.
            if (headsetHelper.getHeadsetState() == 1) {

                return "{\"status\":1}";
            }

            return "{\"status\":0}";
        });
    }
}
