/*
 * Keeps a map from event name to the JS callback expression the page registered, and calls that
 * callback on the web view by appending an argument string to it. Other helpers, such as the
 * record helper, emit events through callJsEvent, and events with no registered callback are only
 * logged. postMessage handles messages sent by the page. Each message is first broadcast on the
 * event bus tagged with this helper's intentId, and then its "type" chooses a native action such
 * as login, purchase, opening a note, task or report screen, restarting the app, or refreshing the
 * job list.
 */
package com.up366.mobile.book.helper;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.SplashActivity;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.event.JSGlobalEvent;
import com.up366.mobile.common.event.TaskCompletedEvent;
import com.up366.mobile.user.account.login.AccountLoginActivity;

import java.util.HashMap;
import java.util.Map;

public class V7RegisterHelper {

    public static final String EVT_BEFORE_GO_BACK = "beforegoback";
    public static final String EVT_AUDIO_STATE_CHANGE = "audiostatechange";
    public static final String EVT_AUDIO_FFT_UPDATE = "audiofftupdate";
    public static final String EVT_MESSAGE = "message";
    public static final String EVT_RECORD_STATE_CHANGE = "recordstatechange";
    public static final String EVT_RECORD_FFT_UPDATE = "recordfftupdate";
    public static final String EVT_PAUSE = "pause";
    public static final String EVT_RESUME = "resume";
    public static final String EVT_FILE_UPLOAD = "fileupload";
    public static final String EVT_BOOK_DATA_UPDATE = "bookdataupdate";
    public static final String EVT_BEFORE_WEBVIEW_DESTROY = "beforewebviewdestory";

    /**
     * Message types that postMessage recognizes in the "type" field.
     */
    private static final String _EVT_GO_BUY_ = "_EVT_GO_BUY_";
    private static final String _EVT_GO_WRONGNOTE_ = "_EVT_GO_WRONGNOTE_";
    private static final String _EVT_GO_WORDNOTE_ = "_EVT_GO_WORDNOTE_";
    private static final String _EVT_GO_STUDYTASK_ = "_EVT_GO_STUDYTASK_";
    private static final String _EVT_GO_NETWORK_HELP_ = "_EVT_GO_NETWORK_HELP_";
    private static final String _EVT_GO_LOGIN_ = "_EVT_GO_LOGIN_";
    private static final String _EVT_REBOOT_ = "_EVT_REBOOT_";
    private static final String _EVT_GO_STUDNET_REPORT_ = "_EVT_GO_STUDNET_REPORT_";
    private static final String _EVT_REFRESH_JOB_LIST_ = "_EVT_REFRESH_JOB_LIST_";

    private final StudyActivity context;
    private final StudyPageWebView webView;
    private final V7ExerciseOpenHelper openHelper;
    /**
     * Tags each JSGlobalEvent posted by postMessage.
     */
    private final int intentId;
    private final Map<String, String> eventMap;

    public V7RegisterHelper(StudyActivity context, StudyPageWebView webView, int intentId, V7ExerciseOpenHelper openHelper) {
        this.context = context;
        this.webView = webView;
        this.intentId = intentId;
        this.openHelper = openHelper;
        this.eventMap = new HashMap<>();
    }

    /**
     * True only when a non-empty callback is stored for the name.
     */
    public boolean hasRegister(String name) {
        String callBack = eventMap.get(name);
        return !StringUtils.isEmptyOrNull(callBack);
    }

    public void callJsEvent(String event) {
        callJsEvent(event, "()");
    }

    /**
     * Formats the template first, so "(%s)" with a JSON string becomes "({...})" before it is
     * appended to the callback.
     */
    public void callJsEvent(String event, String string, Object... params) {
        callJsEvent(event, String.format(string, params));
    }

    public void callJsEvent(String event, String params) {
        String callBack = eventMap.get(event);
        if (StringUtils.isEmptyOrNull(callBack)) {
            Logger.info("V7RegisterHelper - not register event : " + event);
            return;
        }
        // The call text is the stored callback followed directly by the argument list, so params
        // must already include its parentheses.
        webView.callJSMethod(callBack + params);
    }

    /**
     * Each event holds one callback, and registering again replaces the previous one.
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
        // The bus post happens before parsing, so subscribers see every message, including ones
        // whose type matches nothing below.
        EventBusUtilsUp.post(new JSGlobalEvent(intentId, msg));
        JSONObject jsonObject = JSON.parseObject(msg);
        String type = jsonObject.getString("type");
        // detail is null when the message has no "detail"; only the buy, study-task and report
        // branches read it.
        JSONObject detail = jsonObject.getJSONObject("detail");
        if (_EVT_GO_LOGIN_.equals(type)) {
            // Login and buy are posted to the main thread, while the open helpers below are called
            // directly on the calling thread.
            TaskUtils.postMainTask(() -> AccountLoginActivity.open(context));
        }
        if (_EVT_GO_BUY_.equals(type)) {
            TaskUtils.postMainTask(() -> {
                context.buyBookHelper.buy(detail.getIntValue("productId"));
            });
        }
        if (_EVT_GO_WRONGNOTE_.equals(type)) {
            openHelper.openWrongQuestion();
        }
        if (_EVT_GO_WORDNOTE_.equals(type)) {
            openHelper.openWordNote();
        }
        if (_EVT_GO_STUDYTASK_.equals(type)) {
            openHelper.openTaskList(detail);
        }
        if (_EVT_GO_NETWORK_HELP_.equals(type)) {
            openHelper.openNetHelp();
        }
        if (_EVT_GO_STUDNET_REPORT_.equals(type)) {
            openHelper.openPersonalReport(detail);
        }
        // Starts SplashActivity with CLEAR_TOP and then kills the app's own process immediately.
        if (_EVT_REBOOT_.equals(type)) {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        if (_EVT_REFRESH_JOB_LIST_.equals(type)) {
            Logger.info("V7RegisterHelper _EVT_REFRESH_JOB_LIST_");
            // 通知刷新作业列表
            EventBusUtilsUp.post(new TaskCompletedEvent());
        }
    }
}
