/*
 * Exposes native app features to a study page's JavaScript through @JavascriptInterface methods,
 * each of which logs its call and hands the work to a helper. The constructor takes some helpers
 * from the hosting StudyV7View and StudyActivity and creates others for this page, so each bridge
 * instance is tied to one CatalogPage and one StudyPageWebView. Synchronous calls return a string
 * directly, mostly through runInTryCatch. Asynchronous calls take a key from the WebView's bridge
 * helper, return that key at once, and later deliver the payload with responseAsyncResult under
 * the same key. Work that touches views is posted to the main thread with TaskUtils.postMainTask,
 * because WebView calls bridge methods on a background thread.
 */
package com.up366.mobile.book.jsinterface;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.exercise.js.TakePhotoHelper;
import com.up366.mobile.book.helper.AppInfoHelper;
import com.up366.mobile.book.helper.BookTaskLogHelper;
import com.up366.mobile.book.helper.ClipBoardHelper;
import com.up366.mobile.book.helper.DataHelper;
import com.up366.mobile.book.helper.HeadsetHelper;
import com.up366.mobile.book.helper.InputHelper;
import com.up366.mobile.book.helper.JSUploadFileHelper;
import com.up366.mobile.book.helper.TaskUploadStatusHelper;
import com.up366.mobile.book.helper.V7AudioHelper;
import com.up366.mobile.book.helper.V7ChapterDataHelper;
import com.up366.mobile.book.helper.V7ExerciseOpenHelper;
import com.up366.mobile.book.helper.V7HttpHelper;
import com.up366.mobile.book.helper.V7LocalMediaHelper;
import com.up366.mobile.book.helper.V7MuxAVHelper;
import com.up366.mobile.book.helper.V7PageInfoHelper;
import com.up366.mobile.book.helper.V7RecordHelper;
import com.up366.mobile.book.helper.V7RegisterHelper;
import com.up366.mobile.book.helper.V7ShareHelper;
import com.up366.mobile.book.jsbase.BaseJSInterface;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.TreeBookChapter;
import com.up366.mobile.book.studyviews.StudyV7View;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.event.TaskCompletedEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.ActionLogRecord;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.course.task.model.CoursePageCountHolder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Serves one catalog page: the fields hold helpers that are either shared with the hosting study
 * view and activity or created for this page alone.
 */
public class JSInterfaceV7 extends BaseJSInterface {

    /**
     * Hosting activity; it supplies the book, the chapter tree, the title bar, the download helper
     * and the photo and headset helpers.
     */
    private final StudyActivity context;
    private final StudyPageWebView webView;
    /**
     * Page this bridge serves; it supplies the default chapter and task ids and selects the answer
     * data directory used for photos.
     */
    private final CatalogPage page;
    private final int position;

    /**
     * Shared with the study view; submitTask writes element attributes and task logs through it.
     */
    private final BookTaskLogHelper bookTaskLogHelper;
    private final V7RegisterHelper registerHelper;
    private final HeadsetHelper headsetHelper;

    // 输入辅助类
    private final InputHelper inputHelper;
    /**
     * Chapter data helper shared with the study view; it also gives the answer data directory that
     * getPhoto writes into and that limits deletePhoto.
     */
    private final V7ChapterDataHelper chapterDataHelper;

    /**
     * Created per bridge from the activity, the page and the chapter data helper, so book,
     * chapter, task and page info are resolved for this page.
     */
    private final V7PageInfoHelper pageInfoHelper;
    /**
     * Key-value store behind saveData, loadData and removeData; the same instance is given to the
     * upload helper.
     */
    private final DataHelper dataHelper;

    // 录音与播放
    private final V7RecordHelper recordHelper;
    /**
     * Audio helper shared with the study view, so audio ids passed by the script are looked up in
     * the same player set used elsewhere in the view.
     */
    private final V7AudioHelper audioHelper;
    /**
     * Navigation helper shared with the study view; every call to it from this class is posted to
     * the main thread.
     */
    public final V7ExerciseOpenHelper openHelper;
    private final AppInfoHelper appInfoHelper;
    private final V7HttpHelper httpHelper;
    private final V7ShareHelper shareHelper;
    private final JSUploadFileHelper uploadFileHelper;
    private final V7MuxAVHelper muxAVHelper;
    private final V7LocalMediaHelper localMediaHelper;
    private final TakePhotoHelper takePhotoHelper;

    /**
     * Record, audio, open, register, log and app-info helpers come from the study view, so calls
     * from this page act on the same objects as the rest of that view. The input, page-info, HTTP,
     * share, upload, mux and local-media helpers are created new for each bridge.
     */
    public JSInterfaceV7(StudyActivity context, StudyV7View exerciseActivity, CatalogPage page, int position) {
        this.context = context;
        // The WebView must already exist on the study view when the bridge is built; every async
        // reply in this class goes back through its bridge helper.
        this.webView = exerciseActivity.b.webView;
        this.page = page;
        this.position = position;
        bookTaskLogHelper = exerciseActivity.bookTaskLogHelper;
        registerHelper = exerciseActivity.registerHelper;
        headsetHelper = context.headsetHelper;
        inputHelper = new InputHelper(webView);
        chapterDataHelper = exerciseActivity.dataHelper;
        pageInfoHelper = new V7PageInfoHelper(context, page, chapterDataHelper);
        dataHelper = new DataHelper();
        recordHelper = exerciseActivity.recordHelper;
        audioHelper = exerciseActivity.audioHelper;
        openHelper = exerciseActivity.openHelper;
        appInfoHelper = exerciseActivity.appInfoHelper;
        httpHelper = new V7HttpHelper();
        shareHelper = new V7ShareHelper(context);
        uploadFileHelper = new JSUploadFileHelper(dataHelper);
        muxAVHelper = new V7MuxAVHelper(context, webView, chapterDataHelper, page);
        localMediaHelper = new V7LocalMediaHelper(context);
        // Shared with the activity, so ocr and getPhoto use the activity's photo flow.
        takePhotoHelper = context.takePhotoHelper;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 事件注册

    @JavascriptInterface
    public void registerEvent(String event, String callback) {
        Logger.info("TAG - JSInterfaceV7 - registerEvent - event = [" + event + "], callback = [" + callback + "]");
        // The shared register helper keeps the link from event name to JS callback name;
        // unRegisterEvent removes it by event name alone.
        registerHelper.register(event, callback);
    }

    @JavascriptInterface
    public void unRegisterEvent(String event) {
        Logger.info("TAG - JSInterfaceV7 - unRegisterEvent - event = [" + event + "]");
        registerHelper.unRegister(event);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 调转页面及返回

    @JavascriptInterface
    public void openWebView(String json) {
        Logger.info("TAG - 2019/5/15 - JSInterfaceV7 - openWebView - params = [" + json + "]");
        // Opening a page changes views, so it is deferred to the main thread; the script call
        // returns before the new page is shown.
        TaskUtils.postMainTask(() -> {
            openHelper.openWebView(json);
        });
    }

    @JavascriptInterface
    public void closeWebView() {
        Logger.info("TAG - JSInterfaceV7 - closeWebView - ");
        // Method reference posted as is; it returns before the WebView actually closes.
        TaskUtils.postMainTask(openHelper::closeWebView);
    }

    @JavascriptInterface
    public void backToBookShelf() {
        Logger.info("TAG - JSInterfaceV7 - backToBookShelf - ");
        TaskUtils.postMainTask(openHelper::backToBookShelf);
    }

    @JavascriptInterface
    public void backToCatalog() {
        Logger.info("TAG - JSInterfaceV7 - backToBookShelf - ");
        // Same pattern as backToBookShelf, but it calls the open helper's catalog navigation.
        TaskUtils.postMainTask(openHelper::backToCatalog);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 数据保存与加载

    @JavascriptInterface
    public String saveData(String json) {
        // The lambda's outcome, whether a normal return or a thrown exception, becomes the string
        // that runInTryCatch gives back to the script.
        return runInTryCatch(() -> {
            // Malformed or null json fails here or on the reads below, and that failure stays
            // inside runInTryCatch.
            JSONObject params = JSON.parseObject(json);
            String key = params.getString("key");
            String value = params.getString("value");
            Logger.debug("TAG - JSInterfaceV7 - saveData - key = [" + key + "], value = [" + value + "]");
            // The save counts as successful only when the helper returns exactly 1; any other
            // count is thrown so the script learns the save failed.
            if (dataHelper.saveData(key, value) != 1) {
                throw new IllegalStateException("保存失败:" + json);
            }
        });
    }

    @JavascriptInterface
    public String loadData(String json) {
        return runInTryCatch(() -> {
            // The key is read from the json object's "key" field; saveData instead parses the
            // object itself because it also needs "value".
            String key = getParam(json, "key");
            Logger.debug("TAG - JSInterfaceV7 - loadData - key = [" + key + "]");
            // The stored value is returned as it is to runInTryCatch; no parsing is done here.
            return dataHelper.loadData(key);
        });
    }

    @JavascriptInterface
    public String removeData(String json) {
        return runInTryCatch(() -> {
            String key = getParam(json, "key");
            Logger.info("TAG - JSInterfaceV7 - removeData - key = [" + key + "]");
            // As with saveData, any count other than 1 is raised as a failure of the delete.
            if (dataHelper.deleteData(key) != 1) {
                throw new IllegalStateException("删除失败:" + json);
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // 音频播放相关

    @JavascriptInterface
    public String playAudio(String audioConfig) {
        return runInTryCatch(() -> {
            Logger.info("TAG - JSInterfaceV7 - playAudio - audioConfig = [" + audioConfig + "]");
            // The whole audio config string goes to the helper, which parses it and returns the
            // result given to the script.
            return audioHelper.playAudioWithParams(audioConfig);
        });
    }

    @JavascriptInterface
    public void pauseAudio(String json) {
        // Unlike playAudio, this call is not wrapped in runInTryCatch and returns nothing, so an
        // exception here produces no result for the script.
        String audioId = getParam(json, "audioId");
        Logger.info("TAG - JSInterfaceV7 - pauseAudio - audioId = [" + audioId + "]");
        audioHelper.pausePlay(audioId);
    }

    @JavascriptInterface
    public void resumeAudio(String json) {
        String audioId = getParam(json, "audioId");
        Logger.info("TAG - JSInterfaceV7 - resumeAudio - audioId = [" + audioId + "]");
        audioHelper.resumePlaying(audioId);
    }

    @JavascriptInterface
    public void stopAudio(String json) {
        String audioId = getParam(json, "audioId");
        Logger.info("TAG - JSInterfaceV7 - stopAudio - audioId = [" + audioId + "]");
        audioHelper.stopPlay(audioId);
    }

    @JavascriptInterface
    public String getCurrentAudioTime(String json) {
        return runInTryCatch(() -> {
            String audioId = getParam(json, "audioId");
            Logger.info("TAG - JSInterfaceV7 - getCurrentAudioTime - audioId = [" + audioId + "]");
            // The helper's value for this audio id is returned through runInTryCatch; an unknown
            // id is handled by the helper.
            return audioHelper.getCurrentTime(audioId);
        });
    }


    ///////////////////////////////////////////////////////////////////////////
    // 录音相关

    @JavascriptInterface
    public void startRecord(String recConfig) {
        Logger.info("TAG - JSInterfaceV7 - startRecord - recConfig = [" + recConfig + "]");
        // The config string is passed to the record helper without parsing or checks.
        recordHelper.startRecordWithParamsV2(recConfig);
    }

    @JavascriptInterface
    public void stopRecord(String json) {
        String recordId = getParam(json, "recordId");
        int giveup = getParamInt(json, "giveup");
        Logger.info("TAG - JSInterfaceV7 - stopRecord - recordId = [" + recordId + "]");
        // A giveup value of 0 ends only the named recording; any other value, for example 1, stops
        // every recording through forceStopAll and ignores recordId.
        if (giveup == 0) {
            recordHelper.endRecord(recordId);
        } else {
            recordHelper.forceStopAll();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 作业数据信息；异步接口

    @JavascriptInterface
    public String getBookData() {
        // When the tree chapter data is already loaded, the full envelope is returned at once.
        // Otherwise an async key is returned and a runnable is registered that builds the same
        // envelope after loading finishes.
        TreeBookChapter treeBookChapter = context.bookChapterInfo;
        Logger.info("TAG - JSInterfaceV7 - getBookData - hasLoad : " + treeBookChapter.isHasLoadTreeChapterData());
        if (treeBookChapter.isHasLoadTreeChapterData()) {
            String jsonStr = treeBookChapter.getHtmlJsonStr();
            // jsonStr is inserted as raw JSON, not quoted, so data holds whatever object or array
            // the tree produces; result code 0 marks success.
            return "{" +
                    "\"data\": " + jsonStr + "," +
                    "\"result\": {" +
                    "\"code\": 0," +
                    "\"msg\": \"success\"" +
                    "}}";
        }

        // The key is captured by the runnable below, so the delayed reply reaches the script call
        // that received this key.
        String asyncUniqueKey = webView.getBridgeHelper().getAsyncUniqueKey();
        treeBookChapter.setAsyncTreeDataLoadedCallbackRunnable(() -> {
            String jsonStr = treeBookChapter.getHtmlJsonStr();
            String sb = "{" +
                    "\"data\": " + jsonStr + "," +
                    "\"result\": {" +
                    "\"code\": 0," +
                    "\"msg\": \"success\"" +
                    "}}";
            webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey, sb);
        });
        // The script receives only the key for now and must wait for the async result that carries
        // it.
        return asyncUniqueKey;
    }

    @JavascriptInterface
    public String getBookInfo() {
        return runInTryCatch(() -> {
            Logger.info("TAG - JSInterfaceV7 - getBookInfo - ");
            // The helper's string is parsed with JSON.parse, so runInTryCatch receives an object
            // rather than a quoted string.
            return JSON.parse(pageInfoHelper.loadBookInfo());
        });
    }

    @JavascriptInterface
    public String getChapterInfo(String json) {
        return runInTryCatch(() -> {
            String chapterId = getParam(json, "chapterId");
            Logger.info("TAG - JSInterfaceV7 - getChapterInfo - chapterId : " + chapterId);
            // An empty or missing chapterId falls back to the chapter that owns this page, so the
            // page can ask about its own chapter without knowing the id.
            if (StringUtils.isEmptyOrNull(chapterId)) {
                chapterId = page.getChapterPPage().obj.getId();
            }
            return JSON.parse(pageInfoHelper.loadChapterInfo(chapterId));
        });
    }

    @JavascriptInterface
    public String getTaskInfo(String json) {
        return runInTryCatch(() -> {
            String taskId = getParam(json, "taskId");
            Logger.info("TAG - JSInterfaceV7 - getTaskInfo - taskId = [" + taskId + "]");
            // An empty or missing taskId falls back to this page's own task id.
            if (StringUtils.isEmptyOrNull(taskId)) {
                taskId = page.obj.getTaskId();
            }
            return JSON.parse(pageInfoHelper.loadTaskInfo(taskId));
        });
    }

    @JavascriptInterface
    public String getPageInfo(String json) {
        return runInTryCatch(() -> {
            String pageId = getParam(json, "pageId");
            Logger.info("TAG - JSInterfaceV7 - getPageInfo - pageId = [" + pageId + "]");
            // There is no fallback here: an empty pageId is passed to the helper as it is.
            return JSON.parse(pageInfoHelper.loadPageInfo(pageId));
        });
    }

    @JavascriptInterface
    public String deleteChapter(String json) {
        return runInTryCatch(() -> {
            String chapterId = getParam(json, "chapterId");
            Logger.info("TAG - JSInterfaceV7 - deleteChapter - chapterId = [" + chapterId + "]");
            // The delete goes through the activity's content download helper; on success the
            // script gets only the runInTryCatch result.
            context.contentDownloadHelper.deleteChapter(chapterId);
        });
    }

    @JavascriptInterface
    public void downloadChapter(String json) {
        String chapterId = getParam(json, "chapterId");
        Logger.info("TAG - JSInterfaceV7 - downloadChapter - chapterId = [" + chapterId + "]");
        // An unknown chapter id gives null, and the call then does nothing and sends nothing back
        // to the script.
        CatalogChapter chapter = context.bookChapterInfo.getChapter(chapterId);
        if (chapter != null) {
            context.contentDownloadHelper.downloadContentFromJS(chapter.getObj());
        }
    }

    @JavascriptInterface
    public void updateTitleBar(String json) {
        String title = getParam(json, "title");
        Logger.info("TAG - JSInterfaceV7 - updateTitleBar - title = [" + title + "]");
        // The title bar is a view, so the update runs on the main thread after this call has
        // returned.
        TaskUtils.postMainTask(() -> {
            context.titleBar.setTitle(title);
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // 客户端功能  app  异步接口

    @JavascriptInterface
    public void launchXotEngine(String json) {
        JSONObject param = JSON.parseObject(json);
        String type = param.getString("type");
        String data = param.getString("data");
        // getBooleanValue gives false when the "openNewWebview" key is missing.
        boolean openNewWebView = param.getBooleanValue("openNewWebview");
        Logger.info("TAG - JSInterfaceV7 - launchXotEngine - " +
                "type = [" + type + "], data = [" + data + "], openNewWebView = [" + openNewWebView + "]");
        TaskUtils.postMainTask(() -> {
            openHelper.launchXotEngine(type, data, openNewWebView);
        });
    }

    @JavascriptInterface
    public String getClientInfo() {
        return runInTryCatch(() -> {
            Logger.info("TAG - JSInterfaceV7 - getClientInfo - ");
            // The client info string is returned as it is, without the JSON.parse step that
            // getUserInfo applies.
            return appInfoHelper.getClientInfoV7();
        });
    }

    @JavascriptInterface
    public String getUserInfo() {
        return runInTryCatch(() -> {
            Logger.info("TAG - JSInterfaceV7 - getUserInfo - ");
            return JSON.parse(appInfoHelper.getUserInfoV7());
        });
    }

    @JavascriptInterface
    public String submitTask(String taskData) {
        // The key is taken before the work is posted to a global task, so it can be returned at
        // once while the submission runs off the calling thread.
        String asyncUniqueKey = webView.getBridgeHelper().getAsyncUniqueKey();
        TaskUtils.postGlobalTask(() -> {
            try {
                Logger.info("TAG - JSInterfaceV7 - submitTask - taskData = [" + taskData + "]");
                // elementAttr is read from the same taskData and submitted before the task log
                // itself.
                String eleArr = getParam(taskData, "elementAttr");
                bookTaskLogHelper.submitEleAttr(page, eleArr);
                bookTaskLogHelper.submitTaskV1(taskData, page);
                // No reply is sent at this point. A callback is stored in a static field of
                // BookTaskLogHelper, and the script gets its success result only when that
                // callback runs. Because the field is static, a later submitTask replaces the
                // callback stored by an earlier one.
                BookTaskLogHelper.addingUploadTaskCallback = () -> webView.getBridgeHelper()
                        .responseAsyncResult(asyncUniqueKey, buildResultSuccess(null));
            } catch (Exception e) {
                // Any failure while reading parameters or submitting is answered under the same
                // key with code -2 and the exception message, so the script's wait ends.
                Logger.error("TAG - JSInterfaceV7 - submitTask - " + e.getMessage(), e);
                webView.getBridgeHelper()
                        .responseAsyncResult(asyncUniqueKey, buildResultError(-2, e.getMessage()));
            }
        });
        // Returned before the submission finishes; the result arrives later under this key.
        return asyncUniqueKey;
    }

    @JavascriptInterface
    public String getTasksUploadStatus() {
        Logger.info("TAG - JSInterfaceV7 - getTasksUploadStatus - ");
        // The helper's string is parsed into an object and wrapped in the success envelope. This
        // runs synchronously and is not guarded by runInTryCatch.
        return buildResultSuccess(JSON.parseObject(TaskUploadStatusHelper.get()));
    }

    @JavascriptInterface
    public void manualUploadTask() {
        Logger.info("TAG - JSInterfaceV7 - manualUploadTask - ");
        // A manual upload lowers the log manager's retry count, restarts its batch queue, and then
        // notifies subscribers through a TaskCompletedEvent.
        Auth.cur().logMgr().decreaseTryCount();
        Auth.cur().logMgr().startBatchQueue();
        EventBusUtilsUp.post(new TaskCompletedEvent());
    }

    ///////////////////////////////////////////////////////////////////////////
    // 评测结果

    @JavascriptInterface
    public String getAsecResult(String json) {
        return runInTryCatch(() -> {
            String recordId = getParam(json, "recordId");
            Logger.info("TAG - JSInterfaceV7 - getAsecResult - recordId = [" + recordId + "]");
            // The stored result string is parsed so that runInTryCatch receives an object.
            return JSON.parse(recordHelper.getAsecResult(recordId));
        });
    }

    @JavascriptInterface
    public String delAsecResult(String json) {
        return runInTryCatch(() -> {
            String recordId = getParam(json, "recordId");
            Logger.info("TAG - JSInterfaceV7 - delAsecResult - recordId = [" + recordId + "]");
            // The delete returns no value; the script gets only the runInTryCatch result.
            recordHelper.deleteByRecordId(recordId);
        });
    }

    @JavascriptInterface
    public void postMessage(String msg) {
        Logger.info("TAG - JSInterfaceV7 - postMessage - msg = [" + msg + "]");
        // The message is delivered to registered listeners on the main thread, after this call has
        // returned.
        TaskUtils.postMainTask(() -> registerHelper.postMessage(msg));
    }

    @JavascriptInterface
    public String getNetWorkInfo() {
        return runInTryCatch(() -> {
            Logger.info("TAG - JSInterfaceV7 - getNetWorkInfo - ");
            // The network info string is returned unparsed.
            return appInfoHelper.getNetWorkInfo();
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // log/toast

    @JavascriptInterface
    public void log(String json) {
        JSONObject params = JSON.parseObject(json);
        // getIntValue gives 0 for a missing level, which falls to the default case. For example,
        // level 2 with msg "ok" logs info "[JSLOG] ok", and level 7 logs error "[JSLOG] 7 - ok".
        int level = params.getIntValue("level");
        String msg = params.getString("msg");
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
    public String share(String params) {
        Logger.info("TAG - JSInterfaceV7 - share - params = [" + params + "]");
        String asyncUniqueKey = webView.getBridgeHelper().getAsyncUniqueKey();
        // The share helper runs on the main thread and reports a code and an info string. On
        // failure, info is both shown to the user and returned with code -2.
        TaskUtils.postMainTask(() -> shareHelper.share(params, webView, (code, info) -> {
            if (code == 0) {
                // A successful share whose info names an existing file gets a saved toast; the
                // script receives 1 in either case.
                if (FileUtilsUp.isFileExists(info)) {
                    ToastPopupUtil.showInfo(context, "保存成功");
                }
                webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey, buildResultSuccess(1));
            } else {
                Logger.info("TAG - JSInterfaceV7 - share - result - code:" + code + " info:" + info);
                ToastPopupUtil.showInfo(webView, info);
                webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey, buildResultError(-2, info));
            }
        }));
        return asyncUniqueKey;
    }

    @JavascriptInterface
    public void uploadFile(String params) {
        Logger.info("TAG - JSInterfaceV7 - uploadFile - params = [" + params + "]");
        // Runs on the calling bridge thread; any reply to the script is left to the upload helper.
        uploadFileHelper.upload(params);
    }

    @JavascriptInterface
    public String httpRequest(String params) {
        Logger.info("TAG - JSInterfaceV7 - httpRequest - params = [" + params + "]");
        String asyncUniqueKey = webView.getBridgeHelper().getAsyncUniqueKey();
        // The reply is obj serialised as it is, with no envelope added here; code and info are not
        // used.
        httpHelper.httpSend(params, (code, info, obj) ->
                webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey, obj.toJSONString()));
        return asyncUniqueKey;
    }

    @JavascriptInterface
    public String httpQueue(String params) {
        Logger.info("TAG - JSInterfaceV7 - httpQueue - params = [" + params + "]");
        return runInTryCatch(() -> {
            // A queued send returns only the runInTryCatch result, with no async key and no later
            // reply.
            httpHelper.httpSendToQueue(params);
        });
    }

    @JavascriptInterface
    public void seekPlayAudio(String audioPlayerId, int position) {
        // Unlike the other audio calls, the arguments arrive as separate parameters instead of a
        // JSON string.
        Logger.info("TAG - JSInterfaceV7 - seekPlayAudio - audioPlayerId = [" + audioPlayerId + "], position = [" + position + "]");
        audioHelper.seekPlay(audioPlayerId, position);
    }

    @JavascriptInterface
    public String setVolume(String json) {
        return runInTryCatch(() -> {
            String audioPlayerId = getParam(json, "audioId");
            int volume = getParamInt(json, "volume");
            // The volume is passed as the integer read from json, without a range check here.
            Logger.info("TAG - JSInterfaceV7 - setVolume - audioPlayerId = [" + audioPlayerId + "], volume = [" + volume + "]");
            audioHelper.setVolume(audioPlayerId, volume);
        });
    }

    @JavascriptInterface
    public String mixAudioVideo(String params) {
        Logger.info("TAG - JSInterfaceV7 - mixAudioVideo - params = [" + params + "]");
        String asyncUniqueKey = webView.getBridgeHelper().getAsyncUniqueKey();
        // The mux code, path and url are nested in data, while the outer result code is always 0,
        // so the script must read data.code to tell success from failure.
        muxAVHelper.mux(params, (code, path, url) -> {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("path", path);
            jsonObject.put("url", url);
            String sb = "{" +
                    "\"data\": " + jsonObject.toJSONString() + "," +
                    "\"result\": {" +
                    "\"code\": 0," +
                    "\"msg\": \"success\"" +
                    "}}";
            webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey, sb);
        });
        // Returned at once; the mux result arrives later under this key.
        return asyncUniqueKey;
    }

    @JavascriptInterface
    public String saveToGallery(String params) {
        Logger.info("TAG - JSInterfaceV7 - saveToGallery - params = [" + params + "]");
        String asyncUniqueKey = webView.getBridgeHelper().getAsyncUniqueKey();
        TaskUtils.postMainTask(() -> {
            // The helper's code goes directly into result.code. There is no data field, and msg is
            // always "success" whatever the code.
            localMediaHelper.saveToGallery(params, (code) -> {
                String sb = "{" +
                        "\"result\": {" +
                        "\"code\": " + code + "," +
                        "\"msg\": \"success\"" +
                        "}}";
                webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey, sb);
            });
        });
        return asyncUniqueKey;
    }

    @JavascriptInterface
    public String getUUID() {
        Logger.info("TAG - JSInterfaceV7 - getUUID - ");
        // Removing the dashes from the random UUID leaves 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    @JavascriptInterface
    public void showIMM(boolean show) {
        Logger.info("TAG - JSInterfaceV7 - showIMM - show = [" + show + "]");
        inputHelper.showIMM(show);
    }

    @JavascriptInterface
    public void toast(String msg) {
        Logger.info("TAG - JSInterfaceV7 - toast - msg = [" + msg + "]");
        ToastPopupUtil.show(webView, msg);
    }

    @JavascriptInterface
    public void hideBackBtn(boolean isHide) {
        Logger.info("TAG - JSInterfaceV7 - hideBackBtn - isHide = [" + isHide + "]");
        TaskUtils.postMainTask(() -> {
            // showBack takes visibility, so the flag is inverted: isHide true hides the back
            // button.
            context.titleBar.showBack(!isHide);
        });
    }

    @JavascriptInterface
    public String getCourseId() {
        Logger.info("TAG - 2019/5/17 - JSInterfaceV7 - getCourseId - ");
        int courseId = context.book.getCourseId();
        // Course ids below 1 mean no course and return an empty string; for example, 0 gives ""
        // and 42 gives "42".
        return courseId < 1 ? "" : String.valueOf(courseId);
    }

    @JavascriptInterface
    public String ocr(String json) {
        Logger.info("TAG - JSInterfaceV7 - ocr - json = [" + json + "]");
        // skipConfirm is 0 when the key is missing; this parse runs before any key is issued, so
        // bad json fails the call directly.
        int skipConfirm = JSON.parseObject(json).getIntValue("skipConfirm");
        String asyncUniqueKey = webView.getBridgeHelper().getAsyncUniqueKey();
        takePhotoHelper.getPictureCropAndRecognition(skipConfirm, (recognitionResult, imageNetUrl) -> {
            JSONObject jsonObject = new JSONObject();
            // A null recognition result is reported as data.code 1 with an empty result. Otherwise
            // data.code is 0 and the recognition string is parsed into an object. A missing image
            // url becomes "", never null.
            if (recognitionResult == null) {
                jsonObject.put("code", 1);
                jsonObject.put("result", "");
            } else {
                jsonObject.put("code", 0);
                jsonObject.put("result", JSONObject.parseObject(recognitionResult));
            }
            if (StringUtils.isEmptyOrNull(imageNetUrl)) {
                jsonObject.put("url", "");
            } else {
                jsonObject.put("url", imageNetUrl);
            }
            String jsonStr = jsonObject.toJSONString();
            String sb = "{" +
                    "\"data\": " + jsonStr + "," +
                    "\"result\": {" +
                    "\"code\": 0," +
                    "\"msg\": \"success\"" +
                    "}}";
            webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey, sb);
        });
        return asyncUniqueKey;
    }

    @JavascriptInterface
    public String getModeInfo() {
        return runInTryCatch(() -> {
            Logger.info("TAG - JSInterfaceV7 - getModeInfo - ");
            JSONObject jsonObject = new JSONObject();
            // Both modes are fixed to false; no device setting is read.
            jsonObject.put("darkMode", false);
            jsonObject.put("fullScreenMode", false);
            return jsonObject;
        });
    }

    @JavascriptInterface
    public String getStudyTaskDetail() {
        return runInTryCatch(() -> {
            Logger.info("TAG - JSInterfaceV7 - getStudyTaskDetail - ");
            // Only the current task count from the loaded holder is reported, under the name
            // length.
            CoursePageCountHolder holder = CoursePageCountHolder.load();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("length", holder.getCurrentTaskNum());
            return jsonObject;
        });
    }

    @JavascriptInterface
    public String uploadUserLog(String json) {
        return runInTryCatch(() -> {
            Logger.info("TAG - JSInterfaceV7 - recordActionLog - json = [" + json + "]");
            // Recording is pushed to a global task, so runInTryCatch sees only errors from posting
            // it, not errors from parsing json or recording.
            TaskUtils.postGlobalTask(() -> ActionLogRecord.recordJS(webView, JSON.parseObject(json)));
        });
    }

    @JavascriptInterface
    public void __onResponseJSResult(int uniqueId, String data) {
        // Passes a JS reply and its numeric id back to the bridge helper, which pairs it with the
        // native request that carried that id.
        webView.getBridgeHelper().onResponseData(uniqueId, data);
    }

    @JavascriptInterface
    public String copyToClipboard(String json) {
        Logger.info("TAG - JSInterfaceV7 - copyToClipboard - json = [" + json + "]");
        return runInTryCatch(() -> {
            String data = getParam(json, "text");
            // A new ClipBoardHelper is created on each call, and pasteFromClipboard does the same.
            new ClipBoardHelper(context).copyTextToClipboard(data);
        });
    }

    @JavascriptInterface
    public String openDictionary(String json) {
        Logger.info("TAG - JSInterfaceV7 - openDictionary - json = [" + json + "]");
        return runInTryCatch(() -> {
            TaskUtils.postMainTask(() -> {
                // Here runInTryCatch covers only the posting of the task; errors inside
                // openDictionary happen later on the main thread and are not returned.
                openHelper.openDictionary(json);
            });
        });
    }

    @JavascriptInterface
    public String showLoading(String json) {
        Logger.info("TAG - JSInterfaceV7 - showLoading - json = [" + json + "]");
        return runInTryCatch(() -> {
            boolean showFlag = getParamBoolean(json, "showFlag");
            TaskUtils.postMainTask(() -> {
                // The second argument is always true for calls from the script; only showFlag
                // comes from json.
                context.showLoading(showFlag,true);
            });
        });
    }

    @JavascriptInterface
    public String pasteFromClipboard() {
        Logger.info("TAG - JSInterfaceV7 - pasteFromClipboard");
        return runInTryCatch(() -> {
            return new ClipBoardHelper(context).getText();
        });
    }

    @JavascriptInterface
    public String getHeadSetStatus() {
        Logger.info("TAG - JSInterfaceV7 - getHeadSetStatus");
        return runInTryCatch(() -> {
            // Only state 1 maps to status 1; any other headset state reports 0.
            if (headsetHelper.getHeadsetState() == 1) {
                return "{\"status\":1}";
            }
            return "{\"status\":0}";
        });
    }

    @JavascriptInterface
    public String getPhoto(String json) {
        Logger.info("TAG - JSInterfaceV7 - getPhoto - json = [" + json + "]");
        String asyncUniqueKey = webView.getBridgeHelper().getAsyncUniqueKey();
        getParam(json, "quesId");
        getParamInt(json, "limit");
        TaskUtils.postMainTask(() -> {
            // The output directory is resolved on the main thread for this page, so chosen photos
            // land in the same directory that deletePhoto allows deleting from.
            String outDir = chapterDataHelper.getAnswerDataDir(page);
            takePhotoHelper.getPhotoNew(outDir, "作答页面图片选择", (code, fullPath) -> {
                // After the photo is picked, it is saved through the file manager; only the save
                // callback replies, with a one-element array holding the local path, the url and
                // the size in bytes.
                Auth.cur().fileMgr().save(fullPath, null, "up366", info -> {
                    JSONArray jsArr = new JSONArray();
                    JSONObject jsObj = new JSONObject();
                    jsObj.put("localPath", info.getPath());
                    jsObj.put("url", info.getUrl());
                    // File.length returns 0 rather than throwing when the path does not exist.
                    jsObj.put("size", new File(info.getPath()).length());
                    jsArr.add(jsObj);
                    webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey, buildResultSuccess(jsArr));
                });
            });
        });
        // Returned at once; the reply depends on the user finishing the photo picker.
        return asyncUniqueKey;
    }

    @JavascriptInterface
    public String deletePhoto(String json) {
        Logger.info("TAG - JSInterfaceV7 - deletePhoto - json = [" + json + "]");
        return runInTryCatch(() -> {
            String picPath = getParam(json, "picUrl");
            // An existing local file is deleted only when it lies inside this page's answer data
            // directory. A value that is not an existing file is passed to the file manager's
            // load, and the path it reports is deleted when the code is 0.
            if (FileUtilsUp.isFileExists(picPath)) {
                if (isInsideAnswerDataDir(picPath)) {
                    FileUtilsUp.deleteDirOrFile(picPath);
                }
            } else {
                Auth.cur().fileMgr().load(picPath, null, (code, info, obj) -> {
                    if (code == 0) {
                        FileUtilsUp.deleteDirOrFile(obj.getPath());
                    }
                });
            }
        });
    }

    /**
     * Canonical paths resolve ".." segments and symlinks, so a path like answers/../other is not
     * taken as a child. A separator is added before the prefix test so that a sibling such as
     * /data/answers2 does not match base /data/answers. An IOException counts as outside, so
     * nothing is deleted.
     */
    private boolean isInsideAnswerDataDir(String path) {
        try {
            String base = new File(chapterDataHelper.getAnswerDataDir(page)).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            Logger.error("TAG - JSInterfaceV7 - deletePhoto - " + e.getMessage(), e);
            return false;
        }
    }
}
