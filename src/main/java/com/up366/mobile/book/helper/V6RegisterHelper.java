/*
 * Keeps a table from event names to JavaScript function names so native code can fire events into
 * the page. The page registers a callback name under an event name, and callJsEvent later appends
 * a parameter string to that name and runs it through the StudyPageWebView. Events with no
 * callback, or an empty one, are logged and dropped.
 */
package com.up366.mobile.book.helper;

import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.book.webview.StudyPageWebView;

import java.util.HashMap;
import java.util.Map;

public class V6RegisterHelper {
    /**
     * 注册一个事件，手动调用事件发生
     */
    public static final String EVT_BACKBTN_CLICK = "EVT_BACKBTN_CLICK";
    public static final String EVT_MIX_AUDIO_VIDEO = "EVT_MIX_AUDIO_VIDEO";
    public static final String EVT_LEFT_SLIDER = "EVT_LEFT_SLIDER";
    public static final String EVT_REFRESH_CHAPTER = "EVT_REFRESH_CHAPTER";
    public static final String EVT_DOWNLOAD_PROGRESS = "EVT_DOWNLOAD_PROGRESS";
    public static final String EVT_SAVE_TO_GALLERYPRO = "EVT_SAVE_TO_GALLERYPRO";
    public static final String EVT_CHAPTER_REFRESHED = "EVT_CHAPTER_REFRESHED";

    private final StudyPageWebView webView;
    /**
     * Maps an event name to a JS function name; registering the same name again overwrites the
     * earlier callback.
     */
    private final Map<String, String> eventMap;

    public V6RegisterHelper(StudyPageWebView webView) {
        this.webView = webView;
        this.eventMap = new HashMap<>();
    }

    /**
     * 是否有注册事件
     */
    public boolean hasRegister(String name) {
        String callBack = eventMap.get(name);
        return !StringUtils.isEmptyOrNull(callBack);
    }

    /**
     * 回调事件
     */
    public void callJsEvent(String name) {
        // Two String arguments select the (String, String) overload rather than the varargs one,
        // so the script is the bare call, e.g. "update404()".
        callJsEvent(name, "()");
    }

    /**
     * 回调事件
     */
    public void callJsEvent(String name, String format, Object... args) {
        // E.g. format "(%s)" with a JSON string gives "cb({...})" when cb is the registered
        // callback.
        callJsEvent(name, String.format(format, args));
    }

    /**
     * 回调事件
     */
    public void callJsEvent(String name, String params) {
        String callBack = eventMap.get(name);
        if (StringUtils.isEmptyOrNull(callBack)) {
            Logger.info("V6RegisterHelper - not register event : " + name);
            return;
        }
        // The call string is the callback name followed directly by params, so params must carry
        // its own parentheses.
        webView.callJSMethod(callBack + params);
    }

    /**
     * 注册事件
     * @param name : EVT_404
     * @param callback: update404
     */
    public void register(String name, String callback) {
        eventMap.put(name, callback);
    }

    /**
     * 注销事件
     * @param name : EVT_404
     */
    public void unRegister(String name) {
        eventMap.remove(name);
    }

    public void destroy() {
        eventMap.clear();
    }
}
