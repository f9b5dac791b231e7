/*
 * Carries out HTTP requests that page JavaScript asks for, and reports each outcome back through
 * the registered "httpresponse" callback. httpRequest reads sessionId, url, data and async from
 * the request JSON, and the fields of data become request parameters. A synchronous request is
 * posted directly. Its server reply is wrapped as {result:{code,msg},data} when it arrives. An
 * async request is handed to the batch upload queue and answered at once with code 0. Each reply
 * is Base64 encoded and passed along with the sessionId, so the page can match it to its request.
 */
package com.up366.mobile.commonui.js;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;

import java.util.Map;

public class CommonWebHttpHelper {

    private final StudyPageWebView webView;
    private final CommonWebRegisterHelper registerHelper;

    public CommonWebHttpHelper(StudyPageWebView aWebView,
                               CommonWebRegisterHelper aRegisterHelper) {
        webView = aWebView;
        registerHelper = aRegisterHelper;
    }

    /**
     * Expects a JSON object string. The sessionId is echoed back unchanged in every response this
     * call produces.
     */
    public void httpRequest(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        final String sessionId = jsonObject.getString("sessionId");
        jsonObject.getString("method");
        String url = jsonObject.getString("url");
        final String data = jsonObject.getString("data");
        boolean async = jsonObject.getBooleanValue("async");

        RequestParams<String> requestParam = new RequestParams<String>(url) {
            @Override
            public void initParams(Map<String, Object> params) {
                // Each value is turned into a string, so {"page":2,"tag":null} becomes the params
                // page="2" and tag="null". When data parses to null, no params are added.
                JSONObject dataJO = JSON.parseObject(data);
                if (dataJO != null) {
                    for (Map.Entry<String, Object> entry : dataJO.entrySet()) {
                        params.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }

            @Override
            public void onResponse(Response response, String data) {
                super.onResponse(response, data);
                JSONObject responseJO = new JSONObject();
                JSONObject resultJO = new JSONObject();
                responseJO.put("result", resultJO);
                resultJO.put("code", response.getCode());
                resultJO.put("msg", response.getInfo());
                // The raw text is kept as the fallback, so a body that fails to parse as JSON
                // still reaches the page as a plain string.
                Object dataObject = data;
                try {
                    dataObject = JSON.parse(data);
                } catch (Exception e) {
                }
                responseJO.put("data", dataObject);

                if (registerHelper.hasRegister(CommonWebRegisterHelper.EVENT_HTTP_RESPONSE)) {
                    // Base64.DEFAULT breaks its output into lines every 76 characters. Removing
                    // all whitespace keeps the value on one line, so it fits inside the
                    // single-quoted JavaScript argument.
                    final String responseData = Base64.encodeToString(responseJO.toJSONString().getBytes(), Base64.DEFAULT)
                            .replaceAll("\\s", "");
                    registerHelper.callJsEvent(CommonWebRegisterHelper.EVENT_HTTP_RESPONSE, "('%s', '%s')", sessionId, responseData);
                }
            }
        };

        if (!async) {
            HttpUtilsUp.post(requestParam);
        } else {
            // The second argument is the millisecond time plus Math.random(), turned into text, so
            // two calls in the same millisecond still produce different values.
            BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_UPLOAD_COMMON,
                    String.valueOf(System.currentTimeMillis() + Math.random()));
            log.addTask(requestParam);
            Auth.cur().logMgr().addToBatchQueue(log);

            // This reply reports only that the request was queued. It is sent before any server
            // answer exists, always with code 0 and msg "success".
            JSONObject responseJO = new JSONObject();
            JSONObject resultJO = new JSONObject();
            responseJO.put("result", resultJO);
            resultJO.put("code", 0);
            resultJO.put("msg", "success");
            responseJO.put("data", JSON.parse(null));
            if (registerHelper.hasRegister(CommonWebRegisterHelper.EVENT_HTTP_RESPONSE)) {
                final String responseData = Base64.encodeToString(responseJO.toJSONString().getBytes(), Base64.DEFAULT)
                        .replaceAll("\\s", "");
                registerHelper.callJsEvent(CommonWebRegisterHelper.EVENT_HTTP_RESPONSE, "('%s', '%s')", sessionId, responseData);
            }
        }
    }
}
