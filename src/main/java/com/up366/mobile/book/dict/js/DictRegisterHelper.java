/*
 * Keeps a map from event name to the JavaScript callback name supplied by the page, and calls that
 * callback in the web view by appending a parenthesized argument string to the name. register,
 * unRegister and destroy maintain the map, and callJsEvent drops events that have no callback.
 * postMessage rebroadcasts a page message on the event bus, tagged with the intent id, and opens
 * the login, word-note, task-list or network-help screen for matching types.
 */
package com.up366.mobile.book.dict.js;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.event.JSGlobalEvent;
import com.up366.mobile.user.account.login.AccountLoginActivity;

import java.util.HashMap;
import java.util.Map;

public class DictRegisterHelper {

    /**
     * Event names the page registers callbacks under; DictRecordHelper sends the record ones.
     */
    public static final String EVT_AUDIO_FFT_UPDATE = "audiofftupdate";
    public static final String EVT_AUDIO_STATE_CHANGE = "audiostatechange";
    public static final String EVT_BEFORE_GO_BACK = "beforegoback";
    public static final String EVT_BEFORE_WEBVIEW_DESTROY = "beforewebviewdestory";
    public static final String EVT_BOOK_DATA_UPDATE = "bookdataupdate";
    public static final String EVT_FILE_UPLOAD = "fileupload";
    public static final String EVT_MESSAGE = "message";
    public static final String EVT_PAUSE = "pause";
    public static final String EVT_RECORD_FFT_UPDATE = "recordfftupdate";
    public static final String EVT_RECORD_STATE_CHANGE = "recordstatechange";
    public static final String EVT_RESUME = "resume";

    /**
     * Message types compared with the type field in postMessage.
     */
    private static final String _EVT_GO_NETWORK_HELP_ = "_EVT_GO_NETWORK_HELP_"; // 网络助手
    private static final String _EVT_GO_WORDNOTE_ = "_EVT_GO_WORDNOTE_"; // 单词本
    private static final String _EVT_GO_WRONGNOTE_ = "_EVT_GO_WRONGNOTE_"; // 错题本
    private static final String _EVT_GO_STUDYTASK_ = "_EVT_GO_STUDYTASK_"; // 学习任务
    private static final String _EVT_GO_BUY_ = "_EVT_GO_BUY_"; // 购买

    private static final String _EVT_GO_LOGIN_ = "_EVT_GO_LOGIN_";


    private final StudyActivity context;
    private final StudyPageWebView webView;
    private final int intentId;
    private final DictOpenHelper openHelper;
    private final Map<String, String> eventMap;

    public DictRegisterHelper(StudyActivity context, StudyPageWebView webView,
                              int intentId, DictOpenHelper openHelper) {
        this.context = context;
        this.webView = webView;
        this.intentId = intentId;
        this.openHelper = openHelper;

        eventMap = new HashMap<>();
    }

    /**
     * True only when a non-empty callback name is stored for the event.
     */
    public boolean hasRegister(String name) {
        String callBack = eventMap.get(name);
        return !StringUtils.isEmptyOrNull(callBack);
    }

    public void callJsEvent(String event) {
        callJsEvent(event, "()");
    }

    /**
     * The template is filled with String.format; for example, "(%s)" with {"a":1} becomes
     * ({"a":1}).
     */
    public void callJsEvent(String event, String string, Object... params) {
        callJsEvent(event, String.format(string, params));
    }

    public void callJsEvent(String event, String params) {
        String callBack = eventMap.get(event);
        if (StringUtils.isEmptyOrNull(callBack)) {
            Logger.info("V6RegisterHelper - not register event : " + event);
            return;
        }
        // For example, callback "onRec" with params "({...})" runs onRec({...}) in the page.
        webView.callJSMethod(callBack + params);
    }

    /**
     * Registering the same event again replaces the earlier callback, so each event has at most
     * one.
     */
    public void register(String event, String callback) {
        eventMap.put(event, callback);
    }

    public void unRegister(String event) {
        eventMap.remove(event);
    }

    public void destroy() {
        eventMap.clear();
    }


    public void postMessage(String msg) {
        // 通知H5
        EventBusUtilsUp.post(new JSGlobalEvent(intentId, msg));
        // The bus post runs before parsing, so subscribers receive every message, even one whose
        // type matches nothing here; the message must be a JSON object for type to be read.
        JSONObject jsonObject = JSON.parseObject(msg);
        String type = jsonObject.getString("type");
        jsonObject.getJSONObject("detail");
        if(_EVT_GO_LOGIN_.equals(type)){
            // Only the login screen is opened through a main-thread task; the other screens are
            // opened directly on the calling thread.
            TaskUtils.postMainTask(()-> {
                AccountLoginActivity.open(context);
            });
        }

        if(_EVT_GO_WORDNOTE_.equals(type)){
            openHelper.openWordNote();
        }

        if(_EVT_GO_STUDYTASK_.equals(type)){
            openHelper.openTaskList();
        }

        if(_EVT_GO_NETWORK_HELP_.equals(type)){
            openHelper.openNetHelp();
        }
    }
}
