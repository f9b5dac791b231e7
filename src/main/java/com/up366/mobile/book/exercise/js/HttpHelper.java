/*
 * Bridges HTTP requests issued by the study page's JavaScript to the app's HTTP layer. httpRequest
 * reads a JSON descriptor, builds a RequestParams whose parameters come from its "data" object,
 * and either posts it at once or queues it in a batch upload log. Replies go back to the page
 * through RegisterHelper's httpresponse callback as a Base64 string of {result:{code,msg},data},
 * tagged with the caller's sessionId. Once a response arrives, its URL is checked to post a
 * task-completed event or record analytics events.
 */
package com.up366.mobile.book.exercise.js;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.TaskCompletedEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;
import com.up366.mobile.common.utils.Up366AppMonitor;

import java.util.Map;

/**
 * Holds the web view for reaching the hosting activity, and the registry used to call back into
 * the page.
 */
public class HttpHelper{
    private final StudyPageWebView webView;
    private final RegisterHelper registerHelper;

    public HttpHelper(StudyPageWebView webView, RegisterHelper registerHelper) {
        this.webView = webView;
        this.registerHelper = registerHelper;
    }

    /**
     * Expects JSON such as {"sessionId":"s1","url":"...","data":"{...}","async":false}; a missing
     * "async" reads as false, which selects the direct post.
     */
    public void httpRequest(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        String taskId = jsonObject.getString("sessionId");
        String method = jsonObject.getString("method");
        String requestUrl = jsonObject.getString("url");
        //此处请求参数是 key-value方式
        String requestParamsJsonStr = jsonObject.getString("data");
        boolean async = jsonObject.getBooleanValue("async");
        RequestParams<String> requestParam = new RequestParams<String>(requestUrl) {
            @Override
            public void initParams(Map<String, Object> params) {
                // The data string is parsed only when the request builds its parameters; if it
                // parses to null, no parameters are added. Each value becomes a string, so
                // {"n":3,"ok":true} gives n="3" and ok="true".
                JSONObject paramsObj = JSON.parseObject(requestParamsJsonStr);
                if (paramsObj != null) {
                    for (Map.Entry<String, Object> entry : paramsObj.entrySet()) {
                        params.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }

            @Override
            public String handleResponse(Response resp, String result) {
                // Runs from handleResponse, before the superclass processes the body, so success
                // analytics fire at that stage.
                analyseSuccessRequest(resp.getUrl());
                return super.handleResponse(resp, result);
            }

            @Override
            public void onResponse(Response response, String result) {
                // Builds the reply envelope from the response's own code and info message.
                super.onResponse(response, result);
                JSONObject allData = new JSONObject();
                JSONObject headJson = new JSONObject();
                allData.put("result", headJson);
                headJson.put("code", response.getCode());
                headJson.put("msg", response.getInfo());

                // The body starts as the raw string and is replaced by parsed JSON only when
                // parsing succeeds, so non-JSON bodies still reach the page.
                Object json = result;
                try {
                    json = JSON.parse(result);
                } catch (Exception e) {
                    //忽略
                }
                allData.put("data", json);
                if (registerHelper.hasRegister(RegisterHelper.EVENT_HTTP_RESPONSE)) {
                    // Base64.DEFAULT inserts line breaks, and they are stripped so the value fits
                    // inside the single-quoted JS literal of the call.
                    registerHelper.callJsEvent(RegisterHelper.EVENT_HTTP_RESPONSE, "('%s', '%s')",
                            taskId, Base64.encodeToString(allData.toJSONString().getBytes(), Base64.DEFAULT).replaceAll("\\s", ""));
                }
                // Runs after the page has been notified.
                analyseRequest(response.getUrl());
            }
        };
        if (async) {
            // The batch id joins the current millis and a random fraction into one string, so each
            // queued request gets its own id.
            BatchUploadLog uploadLog = new BatchUploadLog(BatchUploadLog.BATCH_UPLOAD_COMMON, String.valueOf(System.currentTimeMillis() + Math.random()));
            uploadLog.addTask(requestParam);
            Auth.cur().logMgr().addToBatchQueue(uploadLog);

            // In async mode the page gets an immediate reply with code 0 and "success" once the
            // request is queued, not the server's answer.
            JSONObject allData = new JSONObject();
            JSONObject headJson = new JSONObject();
            allData.put("result", headJson);
            headJson.put("code", 0);
            headJson.put("msg", "success");
            allData.put("data", JSON.parse(null));
            if (registerHelper.hasRegister(RegisterHelper.EVENT_HTTP_RESPONSE)) {
                registerHelper.callJsEvent(RegisterHelper.EVENT_HTTP_RESPONSE, "('%s', '%s')",
                        taskId, Base64.encodeToString(allData.toJSONString().getBytes(), Base64.DEFAULT).replaceAll("\\s", ""));
            }
        } else {
            HttpUtilsUp.post(requestParam);
        }
    }

    /**
     * Plain substring test on the URL; a job submission posts TaskCompletedEvent.
     */
    private void analyseRequest(String url) {
        if (url.contains("client/job/submit")) {
            EventBusUtilsUp.post(new TaskCompletedEvent());
        }
    }

    /**
     * Casts the web view's context to StudyActivity, so the view must be hosted by one. The
     * exercise type chooses which wrong-note event is recorded; other types record nothing.
     */
    private void analyseSuccessRequest(String url) {
        if (url.contains("client/wrongnote/student/question/submit")) {
            if ("wrongnote".equals(((StudyActivity) webView.getContext()).cfg.exerciseType)) {
                Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块_错题本_消灭错题_提交成功);
            } else if ("wrongnote_review".equals(((StudyActivity) webView.getContext()).cfg.exerciseType)) {
                Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块_错题本_逐题消灭_提交成功);
            }
        } else if (url.contains("client/words/student/word/extract")) {
            Up366AppMonitor.onEvent(CustomEvent.智能课堂_作业模块_生词本_消灭生词_消灭成功);
        }
    }
}
