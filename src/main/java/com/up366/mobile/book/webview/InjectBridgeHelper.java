/*
 * Adds a JavaScript bridge to a StudyPageWebView so that native code can call page functions and
 * receive their results. When enabled, injectBridgeCode evaluates a bridge script read from
 * assets, and convert wraps a JavaScript call so its result comes back tagged with an id.
 * callJSMethod stores the caller's callback under a new id in callbackMap, and onResponseData
 * later finds, removes and runs it. responseAsyncResult pushes data back to page code waiting on a
 * key made by getAsyncUniqueKey.
 */
package com.up366.mobile.book.webview;

import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class InjectBridgeHelper {

    interface IJSCallback {
        void onResult(String data);
    }

    /**
     * Static, so the asset is read once and shared by every instance.
     */
    private static String bridgeCode = null;
    private final StudyPageWebView webView;
    private boolean enable = false;
    private int clientCallbackUniqueId;
    private int asyncResultUniqueId;
    /**
     * Holds callbacks waiting for results; an entry leaves only when onResponseData receives its
     * id.
     */
    private SparseArray<IJSCallback> callbackMap = new SparseArray<>();

    public InjectBridgeHelper(StudyPageWebView webView) {
        this.webView = webView;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * When disabled the call is returned unchanged; otherwise it becomes _callJsFuncWithResult
     * with a JSON object holding the id and the call text, so the result can be routed back to its
     * callback.
     */
    String convert(String jsMethod, int uniqueId) {
        if (!enable)
            return jsMethod;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("clientCallbackUniqueId", uniqueId);
        jsonObject.put("jsFunc", jsMethod);
        return String.format("window.WebViewJavascriptBridge._callJsFuncWithResult(%s)", jsonObject.toString());
    }

    void injectBridgeCode() {
        if (!enable) return;
        try {
            if (bridgeCode == null) {
                InputStream fis = webView.getContext().getAssets().open("WebViewJavascriptBridge.js");
                // The buffer is sized from available() and filled with a single read, whose count
                // is only logged.
                byte[] buffer = new byte[fis.available()];
                int c = fis.read(buffer);
                Logger.info( "TAG - InjectBridgeHelper - injectBridgeCode: read count : " + c);
                fis.close();
                bridgeCode = new String(buffer, StandardCharsets.UTF_8);
            }
            // Evaluation is posted to the main task queue, so injecting may be requested from any
            // thread.
            TaskUtils.postMainTask(() -> {
                webView.evaluateJavascript(bridgeCode, null);
                Logger.info("TAG - InjectBridgeHelper - injectBridgeCode - inject over! length : " + bridgeCode.length());
            });
        } catch (IOException e) {
            Logger.error( "InjectBridgeHelper injectBridgeCode: inject error : ", e);
        }
    }

    public void callJSMethod(String jsMethod, IJSCallback callback, Object... params) {
        int clientCallbackUniqueId = buildClientCallbackUniqueId(callback);
        // jsMethod is a format string, so a literal percent sign in it must be written as %%.
        webView.callJSMethodImpl(String.format(jsMethod, params), clientCallbackUniqueId, false);
    }

    private int buildClientCallbackUniqueId(IJSCallback callback) {
        // Ids start at 1 and rise by one for each call, and each callback is stored under its id.
        int clientCallbackUniqueId = ++this.clientCallbackUniqueId;
        callbackMap.put(clientCallbackUniqueId, callback);
        return this.clientCallbackUniqueId;
    }

    public void responseAsyncResult(String key, Object data) {
        // Posted to the view so that evaluateJavascript runs on the view's thread whichever thread
        // supplies the result.
        webView.post(() -> {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("data", data);
            String jsMethodWrapper = String.format("window.WebViewJavascriptBridge._onAsyncFuncResult(%s)", jsonObject.toString());
            webView.evaluateJavascript(jsMethodWrapper, null);
        });
    }

    public void onResponseData(int uniqueId, String data) {
        IJSCallback callback = callbackMap.get(uniqueId);
        if (callback != null) {
            // Removed before running, so a second response with the same id is ignored.
            callbackMap.remove(uniqueId);
            callback.onResult(data);
        }
    }

    public String getAsyncUniqueKey() {
        // Post-increment, so the first key ends in 0 and each later key takes the next number.
        return "async_callback_key_" + asyncResultUniqueId++;
    }
}
