/*
 * Bridges an exercise page running in a WebView to native features on the device: storage, audio
 * playback and recording, HTTP, sharing, photo OCR, attachments, answer upload and feedback
 * dialogs. Each public method is exposed to page JavaScript through @JavascriptInterface and runs
 * on the WebView's bridge thread, so UI work is posted to the main thread with
 * TaskUtils.postMainTask. Synchronous calls wrap their work in runInTryCatch and signal failure by
 * throwing inside the lambda. Asynchronous calls take a key from the bridge helper, return it at
 * once, and later push the result under that key with responseAsyncResult.
 */
package com.up366.mobile.book.exercise.js.v2;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.exercise.ExerciseHtmlView;
import com.up366.mobile.book.exercise.js.ExerciseHelper;
import com.up366.mobile.book.exercise.js.ExerciseUploadStatusHelper;
import com.up366.mobile.book.exercise.js.PathHelper;
import com.up366.mobile.book.exercise.js.TakePhotoHelper;
import com.up366.mobile.book.exercise.model.ExerciseData;
import com.up366.mobile.book.helper.AppInfoHelper;
import com.up366.mobile.book.helper.ClipBoardHelper;
import com.up366.mobile.book.helper.CommonAudioHelper;
import com.up366.mobile.book.helper.DataHelper;
import com.up366.mobile.book.helper.HeadsetHelper;
import com.up366.mobile.book.helper.V7HttpHelper;
import com.up366.mobile.book.helper.V7ShareHelper;
import com.up366.mobile.book.jsbase.BaseJSInterface;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.compat.FeedbackTaskRecord;
import com.up366.mobile.common.event.TaskCompletedEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.ActionLogRecord;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.AttachmentUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.OralFeedbackDialog;

import java.io.File;
import java.io.IOException;

public class ExerciseJSInterfaceV2 extends BaseJSInterface {
    private ExerciseHtmlView exerciseHtmlView;
    private StudyPageWebView webView;
    private StudyActivity context;
    private ExerciseHelper exerciseHelper;
    public RegisterHelperV2 registerHelper;
    private PathHelper pathHelper;
    /**
     * A fresh DataHelper owned by this bridge for key/value storage; it is separate from
     * exerciseHtmlView.dataHelper, which feeds pathHelper and loadPaperData.
     */
    private DataHelper dataHelper;
    private AudioHelperV2 audioHelper;
    public RecordHelperV2 recordHelper;
    private V7HttpHelper httpHelper;
    private V7ShareHelper v7ShareHelper;
    private ClipBoardHelper clipBoardHelper;
    public AppInfoHelper appInfoHelper;
    private final TakePhotoHelper takePhotoHelper;
    private final HeadsetHelper headsetHelper;

    /**
     * Builds all helpers once per view; takePhotoHelper and headsetHelper are not created here but
     * taken from the activity, so their state is shared with it.
     */
    public ExerciseJSInterfaceV2(ExerciseHtmlView exerciseHtmlView, ExerciseHelper exerciseHelper) {
        this.webView = exerciseHtmlView.b.webView;
        this.context = exerciseHtmlView.context;
        this.exerciseHtmlView = exerciseHtmlView;
        this.exerciseHelper = exerciseHelper;

        // Created first because the audio and record helpers below receive it and use it to
        // deliver their events to the page callbacks registered through registerEvent.
        registerHelper = new RegisterHelperV2(webView, exerciseHtmlView);
        pathHelper = new PathHelper(exerciseHtmlView.dataHelper);
        dataHelper = new DataHelper();
        audioHelper = new AudioHelperV2(webView, pathHelper, registerHelper);
        recordHelper = new RecordHelperV2(webView, pathHelper, registerHelper);
        httpHelper = new V7HttpHelper();
        v7ShareHelper = new V7ShareHelper(exerciseHtmlView.context);
        clipBoardHelper = new ClipBoardHelper(exerciseHtmlView.context);
        appInfoHelper = new AppInfoHelper(exerciseHtmlView.context,exerciseHtmlView.b.webView);
        takePhotoHelper = exerciseHtmlView.context.takePhotoHelper;
        headsetHelper =  exerciseHtmlView.context.headsetHelper;
    }

    @JavascriptInterface
    public void registerEvent(String event, String callback) {
        Logger.info("TAG - ExerciseJSInterfaceV2 - registerEvent - event = [" + event + "], callback = [" + callback + "]");
        registerHelper.register(event, callback);
    }

    @JavascriptInterface
    public void unRegisterEvent(String event) {
        Logger.info("TAG - ExerciseJSInterfaceV2 - unRegisterEvent - event = [" + event + "]");
        registerHelper.unRegister(event);
    }

    @JavascriptInterface
    public void openWebView(String json) {
        Logger.info("TAG - ExerciseJSInterfaceV2 - openWebView - params = [" + json + "]");
        // Bridge methods are not called on the UI thread, so opening a page is posted to the main
        // thread.
        TaskUtils.postMainTask(() -> exerciseHelper.openWebView(json));
    }

    @JavascriptInterface
    public void closeWebView() {
        Logger.info("TAG - ExerciseJSInterfaceV2 - closeWebView - ");
        // Closing is posted to the main thread, but stopping the audio runs at once on the bridge
        // thread, so playback on the "exercise-v2" player group stops before the page goes away.
        TaskUtils.postMainTask(exerciseHelper::closePage);
        CommonAudioHelper.getInstance("exercise-v2").stopPlayAll();
    }

    @JavascriptInterface
    public String saveData(String json) {
        return runInTryCatch(() -> {
            JSONObject params = JSON.parseObject(json);
            String key = params.getString("key");
            String value = params.getString("value");
            Logger.debug("TAG - ExerciseJSInterfaceV2 - saveData - key = [" + key + "], value = [" + value + "]");
            // The helper reports success as 1; any other count becomes an exception so that
            // runInTryCatch reports the call as failed.
            if (dataHelper.saveData(key, value) != 1) {
                throw new IllegalStateException("保存失败:" + json);
            }
        });
    }

    @JavascriptInterface
    public String removeData(String json) {
        return runInTryCatch(() -> {
            String key = getParam(json, "key");
            Logger.info("TAG - ExerciseJSInterfaceV2 - removeData - key = [" + key + "]");
            // As in saveData, only a result of 1 counts as success; deleting a missing key
            // therefore surfaces as an error, unless the helper itself reports 1 for it.
            if (dataHelper.deleteData(key) != 1) {
                throw new IllegalStateException("删除失败:" + json);
            }
        });
    }

    @JavascriptInterface
    public String loadData(String json) {
        return runInTryCatch(() -> {
            String key = getParam(json, "key");
            Logger.debug("TAG - ExerciseJSInterfaceV2 - loadData - key = [" + key + "]");
            return dataHelper.loadData(key);
        });
    }

    @JavascriptInterface
    public String playAudio(String audioConfig) {
        return runInTryCatch(() -> {
            Logger.info("TAG - ExerciseJSInterfaceV2 - playAudio - audioConfig = [" + audioConfig + "]");
            return audioHelper.playAudioWithParams(audioConfig);
        });
    }

    @JavascriptInterface
    public void pauseAudio(String json) {
        String audioId = getParam(json, "audioId");
        Logger.info("TAG - ExerciseJSInterfaceV2 - pauseAudio - audioId = [" + audioId + "]");
        audioHelper.pausePlayAudio(audioId);
    }

    @JavascriptInterface
    public void resumeAudio(String json) {
        String audioId = getParam(json, "audioId");
        Logger.info("TAG - ExerciseJSInterfaceV2 - resumeAudio - audioId = [" + audioId + "]");
        audioHelper.resumePlayAudio(audioId);
    }

    @JavascriptInterface
    public void stopAudio(String json) {
        String audioId = getParam(json, "audioId");
        Logger.info("TAG - ExerciseJSInterfaceV2 - stopAudio - audioId = [" + audioId + "]");
        audioHelper.stopPlayAudio(audioId);
    }

    @JavascriptInterface
    public String getCurrentAudioTime(String json) {
        return runInTryCatch(() -> {
            String audioId = getParam(json, "audioId");
            Logger.info("TAG - ExerciseJSInterfaceV2 - getCurrentAudioTime - audioId = [" + audioId + "]");
            return audioHelper.getAudioCurrentTime(audioId);
        });
    }

    /**
     * Recording events reach the page through the callbacks kept in registerHelper, so nothing is
     * returned here.
     */
    @JavascriptInterface
    public void startRecord(String recConfig) {
        Logger.info("TAG - ExerciseJSInterfaceV2 - startRecord - recConfig = [" + recConfig + "]");
        recordHelper.startRecordWithParamsV2(recConfig);
    }

    @JavascriptInterface
    public void stopRecord(String json) {
        String recordId = getParam(json, "recordId");
        int giveup = getParamInt(json, "giveup");
        Logger.info("TAG - ExerciseJSInterfaceV2 - stopRecord - recordId = [" + recordId + "]");
        // giveup 0 ends only the named recording; any other value stops every active recording and
        // ignores recordId.
        if (giveup == 0) {
            recordHelper.endRecord(recordId);
        } else {
            recordHelper.forceStopAll();
        }
    }

    @JavascriptInterface
    public void launchXotEngine(String json) {
        JSONObject param = JSON.parseObject(json);
        String type = param.getString("type");
        String data = param.getString("data");
        // Reads the key spelled "openNewWebview"; fastjson's getBooleanValue yields false when the
        // key is absent.
        boolean openNewWebView = param.getBooleanValue("openNewWebview");
        Logger.info("TAG - ExerciseJSInterfaceV2 - launchXotEngine - type = [" + type + "], data = [" + data + "], openNewWebView = [" + openNewWebView + "]");
        TaskUtils.postMainTask(() -> exerciseHelper.launchXotEngine(type, data, openNewWebView));
    }

    @JavascriptInterface
    public String getClientInfo() {
        return runInTryCatch(() -> {
            Logger.info("TAG - ExerciseJSInterfaceV2 - getClientInfo - ");
            return appInfoHelper.getClientInfoV7();
        });
    }

    @JavascriptInterface
    public String getUserInfo() {
        return runInTryCatch(() -> {
            Logger.info("TAG - ExerciseJSInterfaceV2 - getUserInfo - ");
            // The helper's string is parsed so the result carries a JSON structure rather than a
            // quoted string.
            return JSON.parse(appInfoHelper.getUserInfoV7());
        });
    }

    @JavascriptInterface
    public void postMessage(String msg) {
        Logger.info("TAG - ExerciseJSInterfaceV2 - postMessage - msg = [" + msg + "]");
        TaskUtils.postMainTask(() -> registerHelper.postMessage(msg));
    }

    @JavascriptInterface
    public void log(String json) {
        JSONObject params = JSON.parseObject(json);
        int level = params.getIntValue("level");
        String msg = params.getString("msg");
        // Levels 1 to 4 map to debug, info, warn and error. Any other value, including 0 when
        // "level" is missing, is logged as an error with the level prepended, e.g. level 7 logs
        // "[JSLOG] 7 - msg".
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
        }
    }

    @JavascriptInterface
    public String getNetWorkInfo() {
        return runInTryCatch(() -> {
            Logger.info("TAG - ExerciseJSInterfaceV2 - getNetWorkInfo - ");
            return appInfoHelper.getNetWorkInfo();
        });
    }

    @JavascriptInterface
    public String share(String params) {
        Logger.info("TAG - ExerciseJSInterfaceV2 - share - params = [" + params + "]");
        // The key is taken before posting so it can be returned to the page right away, while the
        // share finishes later on the main thread.
        String asyncUniqueKey = webView.getBridgeHelper().getAsyncUniqueKey();
        TaskUtils.postMainTask(() -> {
            v7ShareHelper.share(params, webView, (code, info) -> {
                // Code 0 is success; when info names an existing file, the share saved a file, so
                // a save toast is shown. Any other code shows info as a toast and replies with
                // error -2.
                if (code == 0) {
                    if (FileUtilsUp.isFileExists(info)) {
                        ToastPopupUtil.showInfo(webView, "保存成功");
                    }
                    webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey, buildResultSuccess(1));
                } else {
                    Logger.info("TAG - ExerciseJSInterfaceV2 - share - result - code:" + code + " info:" + info);
                    ToastPopupUtil.showInfo(webView, info);
                    webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey, buildResultError(-2, info));
                }
            });
        });
        return asyncUniqueKey;
    }

    @JavascriptInterface
    public String httpRequest(String params) {
        Logger.info("TAG - ExerciseJSInterfaceV2 - httpRequest - params = [" + params + "]");
        String asyncUniqueKey = webView.getBridgeHelper().getAsyncUniqueKey();
        // The helper's result object is forwarded whole whatever the code, so the page has to read
        // success or failure from that object.
        httpHelper.httpSend(params, (code, info, obj) -> {
            webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey, obj.toJSONString());
        });
        return asyncUniqueKey;
    }


    @JavascriptInterface
    public String httpQueue(String params) {
        Logger.info("TAG - ExerciseJSInterfaceV2 - httpQueue - params = [" + params + "]");
        return runInTryCatch(() -> {
            // Only queues the request; the page gets no response for it beyond this call's result.
            httpHelper.httpSendToQueue(params);
        });
    }


    @JavascriptInterface
    public String ocr(String json) {
        OpLog.record("TAG - ExerciseJSInterfaceV2", "ocr - json = [" + json + "]");
        Logger.info("TAG - ExerciseJSInterfaceV2 - ocr - json = [" + json + "]");
        // A missing skipConfirm reads as 0.
        int skipConfirm = JSON.parseObject(json).getIntValue("skipConfirm");
        String asyncUniqueKey = webView.getBridgeHelper().getAsyncUniqueKey();

        takePhotoHelper.getPictureCropAndRecognition(skipConfirm, (second, imageNetUrl) -> {
            JSONObject jsonObject = new JSONObject();
            // A null recognition result gives data.code 1 with an empty result; otherwise
            // data.code 0 and the recognition text parsed as JSON.
            if (second == null) {
                jsonObject.put("code", 1);
                jsonObject.put("result", "");
            } else {
                jsonObject.put("code", 0);
                jsonObject.put("result", JSONObject.parseObject(second));
            }


            // "url" is always present, as an empty string when no uploaded image URL came back.
            if (StringUtils.isEmptyOrNull(imageNetUrl)) {
                jsonObject.put("url", "");
            } else {
                jsonObject.put("url", imageNetUrl);
            }
            String jsonStr = jsonObject.toJSONString();
            // The envelope's result.code is always 0, so the recognition outcome lives only in
            // data.code; e.g. a failed recognition sends data {code:1,result:"",url:""} under
            // result {code:0,msg:"success"}.
            String sb = "{" +
                    "\"data\": " + jsonStr + "," +
                    "\"result\": {" +
                    "\"code\": 0," +
                    "\"msg\": \"success\"" +
                    "}" +
                    "}";
            webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey, sb);
        });
        return asyncUniqueKey;
    }


    @JavascriptInterface
    public String getModeInfo() {
        return runInTryCatch(() -> {
            Logger.info("TAG - ExerciseJSInterfaceV2 - getModeInfo ");
            JSONObject jsonObject = new JSONObject();
            // Both modes are fixed to false whatever the device settings.
            jsonObject.put("darkMode", false);
            jsonObject.put("fullScreenMode", false);
            return jsonObject;
        });
    }

    @JavascriptInterface
    public String copyToClipboard(String json) {
        Logger.info("TAG - ExerciseJSInterfaceV2 - copyToClipboard - json = [" + json + "]");
        return runInTryCatch(() -> {
            String data = getParam(json, "text");
            clipBoardHelper.copyTextToClipboard(data);
        });
    }

    @JavascriptInterface
    public String openDictionary(String json) {
        Logger.info("TAG - ExerciseJSInterfaceV2 - openDictionary - json = [" + json + "]");
        return runInTryCatch(() -> {
            // Only the posting happens inside runInTryCatch, so the returned result does not
            // reflect whether the dictionary actually opened.
            TaskUtils.postMainTask(() -> exerciseHelper.openDictionary(json));
        });
    }


    @JavascriptInterface
    public String getPageParams() {
        return runInTryCatch(() -> {
            Logger.info("TAG - ExerciseJSInterfaceV2 - getPageParams - ");
            return JSON.parse(exerciseHelper.getPageParams());
        });
    }

    @JavascriptInterface
    public String showLoading(String json) {
        Logger.info("TAG - ExerciseJSInterfaceV2 - showLoading - json = [" + json + "]");
        return runInTryCatch(() -> {
            // The flag is read on the bridge thread so that a malformed argument fails inside
            // runInTryCatch before anything is posted.
            boolean showFlag = getParamBoolean(json, "showFlag");
            TaskUtils.postMainTask(() -> exerciseHelper.showLoading(showFlag));
        });
    }

    @JavascriptInterface
    public String uploadUserLog(String json) {
        return runInTryCatch(() -> {
            Logger.info("TAG - ExerciseJSInterfaceV2 - uploadUserLog - json = [" + json + "]");
            // Parsing runs inside the global task, so malformed JSON fails there, after this call
            // has already returned its result.
            TaskUtils.postGlobalTask(() -> ActionLogRecord.recordJS(webView, JSON.parseObject(json)));
        });
    }

    @JavascriptInterface
    public String pasteFromClipboard() {
        Logger.info("TAG - ExerciseJSInterfaceV2 - pasteFromClipboard");
        return runInTryCatch(() -> clipBoardHelper.getText());
    }

    @JavascriptInterface
    public String openAttachment(String json) {
        return runInTryCatch(() -> {
            Logger.info("TAG - ExerciseJSInterfaceV2 - openAttachment - json = [" + json + "]");
            JSONObject jsonObject = JSON.parseObject(json);
            String path = jsonObject.getString("path");
            String mimeType = jsonObject.getString("mimeType");
            String fileName = jsonObject.getString("fileName");

            File attachment = null;
            // For "text/html" the path is treated as a URL and no file check applies; any other
            // type resolves path against the current exercise directory.
            if (!"text/html".equals(mimeType)) {
                File baseDir = new File(FileUtilsUp.join(pathHelper.getCurrentPath()), "");
                attachment = new File(baseDir, path);
                // Rejects paths that resolve outside that directory, e.g. "../../other/file"
                // climbing above it.
                if (!isInsideDir(baseDir, attachment)) {
                    throw new IllegalArgumentException("附件路径无效:" + path);
                }
            }
            // Copied into a variable that never changes because the lambda below can only capture
            // effectively final locals.
            File attachmentFile = attachment;

            TaskUtils.postMainTask(() -> {
                if ("text/html".equals(mimeType)) {
                    AttachmentUtils.openUrl(webView.getContext(), path, fileName);
                } else {
                    AttachmentUtils.openFile(attachmentFile, mimeType);
                }
            });
        });
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The separator is added to the prefix so that a base of "/a/book" does not accept
     * "/a/book2/x". The base itself counts as inside, and an IOException rejects the path.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String base = baseDir.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @JavascriptInterface
    public String getNTPTimestamp() {
        return runInTryCatch(() -> {
            Logger.info("TAG - ExerciseJSInterfaceV2 - getNTPTimestamp - ");
            return TimeUtils.getCurrentNtpTimeInMillisecond();
        });
    }

    @JavascriptInterface
    public String getPhoto(String json) {
        String asyncUniqueKey = webView.getBridgeHelper().getAsyncUniqueKey();
        String questionId = getParam(json, "quesId");
        // maxNum caps how many photos may be picked for the question identified by quesId.
        int maxNum = getParamInt(json, "limit");
        Logger.info("TAG - ExerciseJSInterfaceV2 - getPhoto - questionId = [" + questionId + "], maxNum = [" + maxNum + "]");
        TaskUtils.postMainTask(() -> {
            // The photo flow runs on the main thread, and its callback always replies with success
            // carrying obj, whatever code it reports.
            exerciseHelper.getPhotoV2(questionId, maxNum, (code, info, obj) -> {
                webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey, buildResultSuccess(obj));
            });
        });
        return asyncUniqueKey;
    }

    @JavascriptInterface
    public String deletePhoto(String json) {
        return runInTryCatch(() -> {
            // The picUrl value is passed on as the local picture path to delete.
            String picPath = getParam(json, "picUrl");
            Logger.info("TAG - ExerciseJSInterfaceV2 - deletePhoto - picPath = [" + picPath + "]");
            exerciseHelper.deletePhoto(picPath);
        });
    }

    @JavascriptInterface
    public String submitAnswerData(String json) {
        return runInTryCatch(() -> {
            String uploadId = getParam(json, "uploadId");
            String type = getParam(json, "type");
            String data = getParam(json, "data");
            Logger.info("TAG - ExerciseJSInterfaceV2 - submitAnswerData - uploadId = [" + uploadId + "], type = [" + type + "], json = [" + json + "]");
            // Submission is handed to the helper on the bridge thread; the call succeeds once the
            // hand-off returns without throwing.
            exerciseHelper.submitTest(uploadId, type, data);
        });
    }

    @JavascriptInterface
    public String getUploadProgressInfo() {
        return runInTryCatch(() -> {
            Logger.info("TAG - ExerciseJSInterfaceV2 - getUploadProgressInfo - ");
            // The status string is parsed so the page receives it as a JSON structure.
            return JSON.parse(ExerciseUploadStatusHelper.get());
        });
    }

    @JavascriptInterface
    public String continueUploadAnswerData(String json) {
        return runInTryCatch(() -> {
            String uploadId = getParam(json, "uploadId");
            String type = getParam(json, "type");
            Logger.info("TAG - ExerciseJSInterfaceV2 - continueUploadAnswerData - uploadId = [" + uploadId + "], type = [" + type + "]");
            // uploadId and type are only logged; the retry below acts on the current account's
            // whole log queue rather than on one upload.
            OpLog.record("continueUploadAnswerData", "uploadId = [" + uploadId + "], type = [" + type + "]");
            //恢复重试次数
            Auth.cur().logMgr().decreaseTryCount();
            //触发继续上传
            Auth.cur().logMgr().startBatchQueue();
            // Posted after the queue restarts so listeners see the task state change once the
            // upload has resumed.
            EventBusUtilsUp.post(new TaskCompletedEvent());
        });
    }

    @JavascriptInterface
    public String feedBackRec(String params) {
        String asyncUniqueKey = webView.getBridgeHelper().getAsyncUniqueKey();
        Logger.info("TAG - ExerciseJSInterfaceV2 - feedBackRec - params = [" + params + "]");
        JSONObject jsonObject = JSON.parseObject(params);
        String uploadId = jsonObject.getString("taskId");
        // Prefers taskId and falls back to testId when taskId is empty or missing.
        if (StringUtils.isEmptyOrNull(uploadId)) {
            uploadId = jsonObject.getString("testId");
        }
        String finalUploadId = uploadId;
        ViewUtil.runTapAction(() -> new FeedbackTaskRecord(webView.getContext(), finalUploadId, (code, info) -> {
            // The reply is built with buildResultError from whatever code and info the dialog
            // reports, so success also travels through this path with its own code.
            webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey, buildResultError(code, info));
        }).show());
        return asyncUniqueKey;
    }

    @JavascriptInterface
    public String questionFeedBackRec(String params) {
        String asyncUniqueKey = webView.getBridgeHelper().getAsyncUniqueKey();
        Logger.info("TAG - ExerciseJSInterfaceV2 - questionFeedBackRec - params = [" + params + "]");
        // The raw params string is given to the dialog unparsed; the page gets its reply when the
        // dialog calls back.
        ViewUtil.runTapAction(() -> new OralFeedbackDialog(webView.getContext(), params, (code, info) -> {
            webView.getBridgeHelper().responseAsyncResult(asyncUniqueKey, buildResultError(code, info));
        }).show());
        return asyncUniqueKey;
    }

    @JavascriptInterface
    public String loadPaperData() {
        return runInTryCatch(() -> {
            Logger.info("TAG - ExerciseJSInterfaceV2 - loadPaperData");
            ExerciseData d = exerciseHtmlView.dataHelper.d;
            String paperXmlStr = d.getPaperXml();
            String answerXmlStr = d.getStandardXml();
            String userAnsXmlStr = d.getAnswerXml();
            String markXmlStr = d.getMarkXml();


            // Missing XML becomes an empty string so the encoding below never meets null; an empty
            // string encodes to "".
            if (paperXmlStr == null) {
                paperXmlStr = "";
            }

            if (answerXmlStr == null) {
                answerXmlStr = "";
            }

            if (userAnsXmlStr == null) {
                userAnsXmlStr = "";
            }

            if (markXmlStr == null) {
                markXmlStr = "";
            }


            // Base64.DEFAULT breaks its output into lines, so all whitespace is stripped to keep
            // each value a single line. Bytes use the platform default charset.
            paperXmlStr = Base64.encodeToString(paperXmlStr.getBytes(), Base64.DEFAULT).replaceAll("\\s", "");
            answerXmlStr = Base64.encodeToString(answerXmlStr.getBytes(), Base64.DEFAULT).replaceAll("\\s", "");
            userAnsXmlStr = Base64.encodeToString(userAnsXmlStr.getBytes(), Base64.DEFAULT).replaceAll("\\s", "");
            markXmlStr = Base64.encodeToString(markXmlStr.getBytes(), Base64.DEFAULT).replaceAll("\\s", "");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("paperXmlStr", paperXmlStr);
            jsonObject.put("answerXmlStr", answerXmlStr);
            jsonObject.put("userAnsXmlStr", userAnsXmlStr);
            jsonObject.put("markXmlStr", markXmlStr);

            return jsonObject;
        });
    }

    @JavascriptInterface
    public String getHeadSetStatus() {
        Logger.info("TAG - ExerciseJSInterfaceV2 - getHeadSetStatus");
        return runInTryCatch(() -> {
            // Only a headset state of exactly 1 reports status 1; every other state reports 0.
            if ( headsetHelper.getHeadsetState() == 1){
                return "{\"status\":1}";
            }
            return "{\"status\":0}";
        });
    }
}
