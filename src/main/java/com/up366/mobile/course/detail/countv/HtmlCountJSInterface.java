/*
 * Serves as the object the report page calls as jsCountObj: its JavascriptInterface methods store
 * and read text by id, show toasts, navigate, run HTTP requests and report app, user and book
 * details. Simple queries return their answer directly. HTTP results reach the page later through
 * a call to HttpClient.onResponse that carries the page's sessionId and a JSON object with code,
 * info and data. Work that touches views or Activities is posted to the main thread, and
 * callJSMethod holds each script back until the web view reports its page as loaded, then runs it
 * on the main thread.
 */
package com.up366.mobile.course.detail.countv;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.PackageUtils;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.log.model.BatchUploadLog;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.db.SpeechDataInfo;
import com.up366.logic.flipbook.logic.speech.ISpeechMgr;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.mobile.R;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerWebView;

import java.util.Map;

public class HtmlCountJSInterface
{
    private AnswerWebView webView;
    /**
     * Implemented by HtmlCountFragment, which forwards each call to its main fragment.
     */
    private final HtmlCountFragment.ICallFragment callFragment;
    public HtmlCountJSInterface(AnswerWebView webView, HtmlCountFragment.ICallFragment callFragment)
    {
        this.webView = webView;
        this.callFragment = callFragment;
    }

    @JavascriptInterface
    public int saveData(String data, String dataId) {
        // Every save stores the current time with the text, a repeated dataId goes to saveOrUpdate
        // the same way as a new one, and the return value is always 0.
        String saveTimeStr = TimeUtils.getCurrentDateTimeString("yyyy-MM-dd HH:mm:ss");
        SpeechDataInfo speechDataInfo = new SpeechDataInfo(dataId, data, saveTimeStr);
        ContextMgr.getService(ISpeechMgr.class).saveOrUpdate(speechDataInfo);
        return 0;
    }

    @JavascriptInterface
    public String loadData(String dataId) {
        SpeechDataInfo speechDataInfo = ContextMgr.getService(ISpeechMgr.class).findById(SpeechDataInfo.class, dataId);
        // A missing record comes back as an empty string, the same as a record whose stored text
        // is empty.
        if (speechDataInfo == null) {
            return "";
        }
        return speechDataInfo.getData();
    }

    @JavascriptInterface
    public int toast(String message) {
        ToastUtils.showToastMessage(message);
        return 0;
    }

    //0:支持刷新；1：不支持刷新
    @JavascriptInterface
    public void disableRefresh(int disableRefresh) {
        // Values other than 0 and 1 change nothing.
        if (disableRefresh == 0) {
            callFragment.disableRefresh(false);
        } else if (disableRefresh == 1) {
            callFragment.disableRefresh(true);
        }
    }

    //打开url 0：当前页面；1：刷新新页面；http地址在浏览器中打开
    @JavascriptInterface
    public String open(String url, int mode) {
        String urlStr = url;
        if (!url.startsWith("http")) {
            if (url.startsWith("..")) {
                ToastUtils.showToastMessage("url:" + url);
                return "noopen";
            }
            String url_ = (url.startsWith("./") ? url.substring(2, url.length()) : url);
            urlStr = "file:///android_asset/report/" + url_;
        }
        Logger.debug("-----------urlStr : " + urlStr);

        String urlStr_ = urlStr;
        // Navigation is posted to the main thread, so "open" is returned before the navigation
        // happens.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                if (urlStr_.startsWith("http")) {
                    // A remote page is none of the app's own: it opens in the browser, not in a view with the bridge.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr_));
                    // The view's context is the application context, not an Activity, and Android
                    // needs this flag to start an Activity from such a context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    webView.getContext().startActivity(intent);
                } else if (mode == 0) {
                    webView.loadUrlInQueue(urlStr_, 0);
                } else {
                    callFragment.openNewPage(urlStr_);
                }
            }
        });
        return "open";
    }

    //关闭页面
    @JavascriptInterface
    public String closePage() {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callFragment.closePage();
            }
        });
        return "close";
    }


    //向服务请求数据
    @JavascriptInterface
    public void requestDataFromServer(final int sessionId, String url) {
        // Success and error are both answered with the same HttpClient.onResponse call, so the
        // page matches the reply to its request by sessionId alone.
        HttpMgrV10.getString(url, new RequestCommon<String>() {
            @Override
            public String hanleResponse(ErrInfo errInfo, String data) throws Exception {
                return data;
            }

            @Override
            public void onResponse(ErrInfo errInfo, String response) {
                super.onResponse(errInfo, response);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errInfo.getCode());
                jsonObject.put("info", errInfo.getInfo());
                // The raw response text is stored as a JSON string value and is not parsed, so the
                // page has to parse it itself.
                jsonObject.put("data", response);
                //onResponse(sessionId, { code:'', info:'', data:'' });
                callJSMethod("HttpClient.onResponse(%d, %s)", sessionId, jsonObject.toJSONString());
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errInfo.getCode());
                jsonObject.put("info", errInfo.getInfo());
                // On failure the data field carries whatever body errInfo kept from the response.
                jsonObject.put("data", errInfo.getResponse());
                //onResponse(sessionId, { code:'', info:'', data:'' });
                callJSMethod("HttpClient.onResponse(%d, %s)", sessionId, jsonObject.toJSONString());
            }
        });
    }

    //客户端向服务器提交数据
    @JavascriptInterface
    public void submitDataForServer(final int sessionId, String url, final String data) {
        // Nothing is sent here: the request goes into a batch upload queue, and the page is told
        // success with code 0 straight away, whatever later happens to the upload.
        RequestCommon<String> requestParam = new RequestCommon<String>() {

            @Override
            protected void initPostParams(Map<String, String> params) {
                super.initPostParams(params);
                // Each top-level field of the JSON text becomes one POST parameter, with its value
                // turned into text by String.valueOf; if parsing yields null, no extra parameters
                // are added.
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    for (Map.Entry<String, Object> item : jsonObject.entrySet()) {
                        params.put(item.getKey(), String.valueOf(item.getValue()));
                    }
                }
            }

            @Override
            public String hanleResponse(ErrInfo errInfo, String data) throws Exception {
                return data;
            }
        };
        requestParam.setConfigUrl(url);
        BatchUploadLog batchUploadLog = new BatchUploadLog(BatchUploadLog.BATCH_UPLOAD_COMMON, String. valueOf(Math.random()));
        batchUploadLog.addTask(requestParam);
        ContextMgr.getService(ILogMgr.class).addToBatchQuene(batchUploadLog);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", 0);
        jsonObject.put("info", "success");
        jsonObject.put("data", "");
        //onResponse(sessionId, { code:'', info:'', data:'' });
        callJSMethod("HttpClient.onResponse(%d, %s)", sessionId, jsonObject.toJSONString());
    }

    //获取客户端信息
    @JavascriptInterface
    public String getClientInfo() {
        String prefix = webView.getContext().getString(R.string.js_interface_client_info_prefix);
        // The answer is a string resource prefix followed by the app's version name.
        return prefix + PackageUtils.getVersionName();
    }

    @JavascriptInterface
    public String getCourseBookInfo() {
        BookInfo bookInfo = callFragment.getBookInfo();
        // Without a book the page receives an empty JSON object rather than null.
        if (bookInfo == null) {
            return "{}";
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("courseId", bookInfo.getCourseId());
        jsonObject.put("bookId", bookInfo.getBookId());
        jsonObject.put("bookName", bookInfo.getBookName());
        return jsonObject.toJSONString();
    }

    @JavascriptInterface
    public boolean isAuthed() {
        return AuthInfo.isAuth();
    }

    @JavascriptInterface
    public int getUserType() {
        IAuthMgr authMgr = ContextMgr.getService(IAuthMgr.class);
        return authMgr.getUserInfo().getUtype();
    }

    @JavascriptInterface
    public int getUid() {
        IAuthMgr authMgr = ContextMgr.getService(IAuthMgr.class);
        return authMgr.getUserInfo().getUid();
    }

    @JavascriptInterface
    public void updateTitle(String title, int showMenu) {
        callFragment.updateTitle(title, showMenu);
    }




    public void callJSMethod(String jsMethod, Object... params) {
        // The template is filled with String.format: for sessionId 7 and the JSON text {"code":0},
        // "HttpClient.onResponse(%d, %s)" becomes HttpClient.onResponse(7, {"code":0}), so the
        // JSON arrives in the page as an object literal.
        callJSMethod(String.format(jsMethod, params));
    }

    // Retries every 800 ms until the page has loaded, then runs the script on the main thread
    public void callJSMethod(final String jsMethod) {
        if (!webView.isPageHasLoaded()) {
            Logger.info("webview not loaded : NO - callJSMethod : " + jsMethod + ";");
            TaskUtils.postMainTaskDelay(new Task() {
                @Override
                public void run() throws Exception {
                    callJSMethod(jsMethod);
                }
            }, 800);
            return;
        }
        Logger.debug("LLLLL - callJSMethod : " + jsMethod + ";");
        // WebView methods have to be called on the main thread, so a call from any other thread is
        // posted there.
        if (TaskUtils.isMainThread()) {
            // A javascript: URL runs the script in the page that is currently loaded.
            webView.loadUrl("javascript:" + jsMethod);
            return;
        }
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                webView.loadUrl("javascript:" + jsMethod);
            }
        });
    }
}
