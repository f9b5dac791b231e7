/*
 * Keeps one JavaScript callback name per event name. It invokes a callback by appending an
 * argument string to the name and handing the result to StudyPageWebView.callJSMethod. Pages fill
 * the map through register and unRegister. Native code fires events with the callJsEvent
 * overloads, which all funnel into the two-String form. postMessage also posts each page message
 * to the event bus and handles two reserved message types, which open the login page and the
 * network help page.
 */
package com.up366.mobile.commonui.js;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.event.JSGlobalEvent;
import com.up366.mobile.commonui.LookHelpActivity;
import com.up366.mobile.user.account.login.AccountLoginActivity;

import java.util.HashMap;
import java.util.Map;

public class CommonWebRegisterHelper {

    public static final String EVT_RESUME = "resume";
    public static final String EVT_PAUSE = "pause";
    public static final String EVT_MESSAGE = "message";

    private static final String _EVT_GO_LOGIN_ = "_EVT_GO_LOGIN_";
    private static final String _EVT_GO_NETWORK_HELP_ = "_EVT_GO_NETWORK_HELP_";

    public static final String EVENT_ON_BACK_PRESSED = "backpressed"; // 按返回键事件
    /**
     * 分享结果
     */
    public static final String EVENT_SHARE_RESULT = "share";
    /**
     * httpRequest
     */
    public static final String EVENT_HTTP_RESPONSE = "httpresponse";
    /**
     * ocr
     */
    public static final String EVENT_PHOTO_RECOGNITION_RESULT = "ocr";

    // 当前的事件注册Map <事件名称, function回调名称>
    private Map<String, String> eventMap;

    private final StudyPageWebView webView;

    public CommonWebRegisterHelper(StudyPageWebView webView) {
        this.webView = webView;
        eventMap = new HashMap<>();
    }

    /**
     * 检测是否已经注册过
     */
    public boolean hasRegister(String event) {
        String callBack = eventMap.get(event);
        // An empty callback name counts as not registered, matching callJsEvent, which skips such
        // events.
        return !StringUtils.isEmptyOrNull(callBack);
    }

    /**
     * javascript回调函数执行方法
     *
     * @param event 回调事件的名字
     */
    public void callJsEvent(String event) {
        // Calls the callback with no arguments; a callback named onResume runs as onResume().
        this.callJsEvent(event, "()");
    }

    /**
     * javascript回调函数执行方法
     *
     * @param event  回调事件的名字
     * @param string 参数的格式化,见String.Format
     * @param params 参数
     */
    public void callJsEvent(String event, String string, Object... params) {
        // Example: the format "('%s', '%s')" with s1 and abc yields ('s1', 'abc'), which is then
        // appended to the callback name. A call that passes only one string and no extra arguments
        // binds to the two-String overload instead, so its % signs are never formatted.
        this.callJsEvent(event, String.format(string, params));
    }

    /**
     * javascript回调函数执行方法
     *
     * @param event  回调事件的名字
     * @param params 拼接在回调函数名后的参数
     */
    public void callJsEvent(String event, String params) {
        String callBack = eventMap.get(event);
        if (StringUtils.isEmptyOrNull(callBack)) {
            Logger.info("ReportRegisterHelper - not register event : "+event);
            return;
        }
        // The callback name plus params must form valid JavaScript; for example, onResp plus
        // ('s1', 'abc') runs onResp('s1', 'abc').
        webView.callJSMethod(callBack+params);
    }

    /**
     * javascript 回调函数注册, 当前如果注册多次, 会覆盖保留最后一个回调名称, 即只会触发最后一次回调
     *
     * @param event 回调事件的名字
     * @param callback 回调函数名称
     */
    public void register(String event, String callback) {
        eventMap.put(event, callback);
    }

    /**
     * @param event 回调事件的名字
     * @return 固定返回 "unRegisterEvent"
     */
    public String unRegister(String event) {
        eventMap.remove(event);
        return "unRegisterEvent";
    }

    /**
     * 清除javascript监听事件
     */
    public void clear() {
        eventMap.clear();
    }

    /**
     * 处理页面发送过来的消息
     */
    public void postMessage(final String msg) {
        // The event-bus post comes first and happens for every message, whatever its type.
        EventBusUtilsUp.post(new JSGlobalEvent(-1, msg));

        Context context = webView.getContext();
        JSONObject joMsg = JSON.parseObject(msg);
        String sType = joMsg.getString("type");
        joMsg.getJSONObject("detail");
        // Only these two reserved type strings trigger native navigation, using the web view's
        // context. Every other type reaches only the event bus.
        if(_EVT_GO_LOGIN_.equals(sType)){
            AccountLoginActivity.open(context);
        }
        if(_EVT_GO_NETWORK_HELP_.equals(sType)){
            LookHelpActivity.openPage(context);
        }
    }

}
