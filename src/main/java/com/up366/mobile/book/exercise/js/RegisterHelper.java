/*
 * Registry of JavaScript callbacks for named page events. The page registers a callback expression
 * per event; callJsEvent appends a parameter string to it and runs the result in the web view, and
 * events with no callback are only logged. Registering loadpaperdata also asks the exercise view
 * to push paper data.
 */
package com.up366.mobile.book.exercise.js;

import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.book.exercise.ExerciseHtmlView;
import com.up366.mobile.book.webview.StudyPageWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Js 回调注册
 */
public class RegisterHelper {
    public static final String EVENT_HTTP_RESPONSE = "httpresponse";
    public static final String EVENT_ON_BACK_PRESSED = "backpressed";
    public static final String EVENT_PAUSE = "pause";
    public static final String EVENT_RESUME = "resume";
    public static final String EVENT_LOAD_PAPER_DATA = "loadpaperdata";
    public static final String EVENT_FEEDBACK_UPLOAD = "feedbackupload";
    public static final String EVENT_QUESTION_FEEDBACK_UPLOAD = "questionfeedbackupload";
    public static final String EVENT_AUDIO_STATE_CHANGE = "audiostatechange";
    /**
     * 音频波形变化事件
     */
    public static final String EVENT_AUDIO_FFT_UPDATE = "audiofftupdate";
    /**
     * 录音状态变化
     */
    public static final String EVENT_RECORD_STATE_CHANGE = "recorderstatechange";
    public static final String EVENT_RECORD_STATE_CHANGEV1 = "recorderstatechangev1";
    /**
     * 录音波形变化回调
     */
    public static final String EVENT_RECORD_FFT_UPDATE = "recordfftupdate";
    /**
     * 打开相册回调
     */
    public static final String EVENT_PICK_PHOTO = "pickphoto";
    /**
     * 识别结果回调
     */
    public static final String EVENT_PHOTO_RECOGNITION_RESLT = "onOCRFinished";

    private final ExerciseHtmlView exerciseHtmlView;
    private final StudyPageWebView webView;
    /**
     * One callback per event name; registering again replaces the earlier one.
     */
    private Map<String, String> eventMap;

    public RegisterHelper(StudyPageWebView webView, ExerciseHtmlView exerciseHtmlView) {
        this.exerciseHtmlView = exerciseHtmlView;
        this.webView = webView;
        this.eventMap = new HashMap<>();
    }

    /**
     * True only when the stored callback is non-empty; an empty string counts as unregistered.
     */
    public boolean hasRegister(String eventName) {
        String callBack = eventMap.get(eventName);
        return !StringUtils.isEmptyOrNull(callBack);
    }

    public void callJsEvent(String eventName) {
        callJsEvent(eventName, "()");
    }

    /**
     * Formats the arguments into the call suffix: with callback "onResp", format "('%s', '%s')"
     * and args "s1","QUJD", the script run is onResp('s1', 'QUJD').
     */
    public void callJsEvent(String eventName, String format, Object ...args) {
        callJsEvent(eventName, String.format(format, args));
    }

    public void callJsEvent(String eventName, String params) {
        String callBack = eventMap.get(eventName);
        if (StringUtils.isEmptyOrNull(callBack)) {
            Logger.info("RegisterHelper - not register event : " + eventName);
            return;
        }
        // The script is the callback text followed directly by the parameter text.
        webView.callJSMethodIgnoreBridge(callBack + params);
    }

    public void register(String eventType, String callback) {
        eventMap.put(eventType, callback);
        // A null exercise view is allowed; the callback is still stored.
        if (null == exerciseHtmlView) {
            return;
        }
        if (EVENT_LOAD_PAPER_DATA.equals(eventType)) {
            exerciseHtmlView.notifyPaperDataUpdate();
        }
    }

    /**
     * Always returns the same fixed string, whether or not the type was registered.
     */
    public String unRegister(String type) {
        eventMap.remove(type);
        return "unRegisterEvent";
    }

    public void clear() {
        eventMap.clear();
    }
}
