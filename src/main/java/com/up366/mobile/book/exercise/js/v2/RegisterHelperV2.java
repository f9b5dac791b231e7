/*
 * Keeps a map from event name to the JavaScript callback expression the page registered, and
 * invokes those callbacks in the web view. callJsEvent looks up the name, appends the argument
 * text and runs the concatenation through callJSMethod; names with no callback are logged and
 * dropped. Registering the paper-data event also tells the exercise view to update paper data.
 * postMessage handles messages from the page and reacts only to the job-list refresh type.
 */
package com.up366.mobile.book.exercise.js.v2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.book.exercise.ExerciseHtmlView;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.event.TaskCompletedEvent;

import java.util.HashMap;
import java.util.Map;

public class RegisterHelperV2 {
    private final ExerciseHtmlView exerciseHtmlView;
    private final StudyPageWebView  webView;

    public static final String EVENT_LOAD_PAPER_DATA        = "loadpaperdata";
    public static final String EVENT_RECORD_FFT_UPDATE      = "recordfftupdate";
    public static final String EVENT_AUDIO_FFT_UPDATE       = "audiofftupdate";
    public static final String EVENT_PAUSE                  = "pause";
    public static final String EVENT_RESUME                 = "resume";
    public static final String EVT_BEFORE_GO_BACK           = "beforegoback";
    public static final String EVENT_HTTP_RESPONSE          = "httpresponse";
    // 记录机 状态变化
    public static final String EVT_RECORD_STATE_CHANGE      = "recordstatechange";
    public static final String EVENT_FEEDBACK_UPLOAD        = "feedbackupload";
    public static final String EVENT_QUESTION_FEEDBACK_UPLOAD = "questionfeedbackupload";
    // 选择相片
    public static final String EVENT_PICK_PHOTO             = "pickphoto";
    // 接收H5消息
    public static final String EVT_MESSAGE                  = "message";

    public static final String EVENT_AUDIO_STATE_CHANGE     = "audiostatechange";

    //android点击回退时触发
    public static final String EVENT_ON_BACK_PRESSED        = "backpressed";
    public static final String EVENT_PHOTO_RECOGNITION_RESLT= "onOCRFinished";

    /**
     * Message type checked by postMessage that triggers a TaskCompletedEvent.
     */
    private static final String _EVT_REFRESH_JOB_LIST_      = "_EVT_REFRESH_JOB_LIST_";

    /**
     * One callback per event name; registering the same name again overwrites the earlier
     * callback.
     */
    private Map<String,String> eventMap;

    public RegisterHelperV2(StudyPageWebView webView, ExerciseHtmlView exerciseHtmlView) {
        this.exerciseHtmlView = exerciseHtmlView;
        this.webView = webView;
        eventMap = new HashMap<>();
    }

    /**
     * True only when the stored callback is neither null nor empty.
     */
    public boolean hasRegister(String eventName) {
        String callBack = eventMap.get(eventName);
        return !StringUtils.isEmptyOrNull(callBack);
    }

    /**
     * With no arguments, the callback is invoked with an empty call suffix "()".
     */
    public void callJsEvent(String name) {
        callJsEvent(name, "()");
    }

    /**
     * eventParams is a format pattern; for example ("recordstatechange", "(%s)", json) formats to
     * "(" + json + ")" before lookup.
     */
    public void callJsEvent(String name, String eventParams, Object... params) {
        callJsEvent(name, String.format(eventParams, params));
    }

    public void callJsEvent(String name, String eventParams) {
        String callBack = eventMap.get(name);
        if(StringUtils.isEmptyOrNull(callBack)) {
            Logger.info("RegisterHelper - not register event : " + name);
            return;
        }
        // The stored callback text plus the argument text forms the script; for example "onState"
        // and "({...})" run as "onState({...})".
        webView.callJSMethod(callBack + eventParams);
    }

    /**
     * The map entry is written before the paper-data notification, so the callback is already
     * registered if that notification leads to a callJsEvent. A null exerciseHtmlView only stores
     * the callback.
     */
    public void register(String eventName, String callBack) {
        eventMap.put(eventName, callBack);
        if (exerciseHtmlView == null) {
            return;
        }
        if (EVENT_LOAD_PAPER_DATA.equals(eventName)) {
            exerciseHtmlView.notifyPaperDataUpdate();
        }
    }

    /**
     * Returns the same fixed string whether or not the name was registered.
     */
    public String unRegister(String eventName) {
        eventMap.remove(eventName);
        return "unRegisterEvent";
    }

    public void clear() {
        eventMap.clear();
    }


    /**
     * Parses the message's type and detail; only the job-list refresh type posts a
     * TaskCompletedEvent on the event bus, and other types do nothing.
     */
    public void postMessage(String jsonParams) {
        JSONObject jsonObject = JSON.parseObject(jsonParams);
        String type = jsonObject.getString("type");
        JSONObject detailObj = jsonObject.getJSONObject("detail");
        if(_EVT_REFRESH_JOB_LIST_.equals(type)) {
            Logger.info("V7RegisterHelper _EVT_REFRESH_JOB_LIST_");
            EventBusUtilsUp.post(new TaskCompletedEvent());
        }
    }
}
