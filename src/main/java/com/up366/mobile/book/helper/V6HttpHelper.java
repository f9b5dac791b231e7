/*
 * Bridges HTTP requests from the study page's JavaScript to the native network layer and answers
 * through HttpClient.onResponse, tagged with the caller's sessionId. httpSend takes the query
 * string off the URL and re-sends its pairs as POST fields. It replies only when the server
 * responds, and delays the reply if the page has not finished loading. httpSendToQueue turns a
 * JSON object into form fields and hands the request to the current user's batch-upload queue. It
 * then replies success at once, without waiting for the upload.
 */
package com.up366.mobile.book.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.StringUtils;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

public class V6HttpHelper {
    private final StudyPageWebView webView;

    public V6HttpHelper(StudyPageWebView webView) {
        this.webView = webView;
    }

    /**
     * sessionId is echoed back unchanged so the page can match this reply to its request. If the
     * URL cannot be parsed, the exception is only printed: query stays empty and the raw string is
     * posted with no fields.
     */
    public void httpSend(int sessionId, String url) {
        String query = "";
        try {
            URL oUrl = new URL(url);
            query = oUrl.getQuery();
            // getQuery returns null when there is no '?'. An empty query splits into a single
            // empty piece, which the loop below skips.
            if (query == null) query = "";
            String[] temp = url.split("\\?");
            // query 参数拆出后作为 post 参数发送
            url = temp[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalQuery = query;
        HttpUtilsUp.post(new RequestParams<String>(url) {
            @Override
            public void initParams(Map<String, Object> params) {
                super.initParams(params);
                String[] split = finalQuery.split("&");
                for (String s : split) {
                    if (StringUtils.isEmptyOrNull(s)) continue;
                    // Only key=value pairs are sent; the value runs from the first '=' to the end.
                    // Empty keys or values are dropped. Only the value is URL-decoded.
                    String[] ss = s.split("=", 2);
                    // Example: "b=x%20y" sends b="x y", "d=1=2" sends d="1=2", and "c=" and "=5"
                    // are skipped.
                    if (ss.length == 2 && !StringUtils.isEmptyOrNull(ss[0]) && !StringUtils.isEmptyOrNull(ss[1])) {
                        try {
                            params.put(ss[0], URLDecoder.decode(ss[1], "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            Logger.error(e.getMessage(), e);
                        }
                    }
                }
            }

            @Override
            public void onResponse(Response resp, String result) {
                super.onResponse(resp, result);
                // The object is built before the load check, so the delayed task serializes the
                // same fields later. A null body becomes the string "[]", so data always holds a
                // string.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", resp.getCode());
                jsonObject.put("info", resp.getInfo());
                jsonObject.put("data", result == null ? "[]" : result);
                // 页面未加载完成时延时回调
                if(webView.isPageHasLoaded()) {
                    webView.callJSMethod("HttpClient.onResponse(%d, %s)", sessionId, jsonObject.toJSONString());
                } else {
                    // The delayed call runs once after 1000 ms and does not check isPageHasLoaded
                    // again.
                    TaskUtils.postMainTaskDelay(1000,
                            () -> webView.callJSMethod("HttpClient.onResponse(%d, %s)", sessionId, jsonObject.toJSONString()));
                }
            }
        });
    }

    /**
     * The reply does not report the upload's outcome, because the request is only queued here.
     */
    public void httpSendToQueue(final int sessionId, String url, final String data) {
        BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_UPLOAD_COMMON, String.valueOf(Math.random()));
        log.addTask(new RequestParams<Object>(url) {
            @Override
            public void initParams(Map<String, Object> params) {
                // A null data string yields a null object and a task with no fields. Each value is
                // turned into a string with String.valueOf, so numbers go as decimal text and JSON
                // null as "null".
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null){
                    for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                        params.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
        });
        Auth.cur().logMgr().addToBatchQueue(log);
        // This success reply is sent immediately, before the queued request is sent.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", 0);
        jsonObject.put("info", "success");
        jsonObject.put("data", "");
        webView.callJSMethod("HttpClient.onResponse(%d, %s)", sessionId, jsonObject.toJSONString());
    }
}
