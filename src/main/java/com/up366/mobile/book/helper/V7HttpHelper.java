/*
 * Carries out HTTP work requested by the web page. httpSend posts at once and returns a result and
 * data envelope through the callback. httpSendToQueue wraps the same parameters in a one-task
 * BatchUploadLog on the log manager's batch queue and returns nothing to the caller.
 * fetchImageBase64 downloads a URL with OkHttp and returns its bytes Base64-encoded, delivering
 * every asynchronous outcome on the main task.
 */
package com.up366.mobile.book.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class V7HttpHelper {
    /**
     * params_ must be a JSON object holding "url" and an optional "param" object. Each param value
     * is sent through String.valueOf, so nested objects are sent as their JSON text.
     */
    public void httpSend(String params_, ICallbackCodeInfoObj<JSONObject> callback){
        JSONObject jsonObject = JSON.parseObject(params_);
        String url = jsonObject.getString("url");
        String method = jsonObject.getString("method");
        final JSONObject paramsP = jsonObject.getJSONObject("param");

        HttpUtilsUp.post(new RequestParams<String>(url) {
            @Override
            public void initParams(Map<String, Object> params) {
                super.initParams(params);
                if (paramsP != null) {
                    for (Map.Entry<String, Object> entry : paramsP.entrySet()) {
                        params.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            @Override
            public void onResponse(Response resp, String info) {
                super.onResponse(resp, info);
                JSONObject jsonObject = new JSONObject();
                JSONObject result = new JSONObject();
                result.put("code", resp.getCode());
                result.put("msg", resp.getInfo());
                jsonObject.put("result", result);
                if (TextUtils.isEmpty(info)) {
                    jsonObject.put("data", "[]");
                } else {
                    try {
                        jsonObject.put("data", JSON.parse(info));
                    } catch (JSONException e) {
                        jsonObject.put("data", info);
                    }
                }
                callback.onResult(0, null, jsonObject);
            }
        });
    }

    /**
     *  webview发送队列请求
     * */
    public void httpSendToQueue(String params_){
        JSONObject jsonObject = JSON.parseObject(params_);
        String url = jsonObject.getString("url");
        String method = jsonObject.getString("method");
        final JSONObject paramsP = jsonObject.getJSONObject("param");

        // Each call creates its own batch whose id is a random-number string, holding exactly one
        // task.
        final BatchUploadLog batchUploadLog = new BatchUploadLog(BatchUploadLog.BATCH_UPLOAD_COMMON,String.valueOf(Math.random()));
        batchUploadLog.addTask(new RequestParams<Object>(url) {
            @Override
            public void initParams(Map<String, Object> params) {
                if (paramsP != null) {
                    for (Map.Entry<String, Object> entry : paramsP.entrySet()) {
                        params.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
        });
        Auth.cur().logMgr().addToBatchQueue(batchUploadLog);
    }
    //根据图片地址，获取图片的base64编码
    public void fetchImageBase64(String imgUrl, ICallbackCodeInfoObj<String> callback){
        // When offline, the method answers -4 synchronously on the calling thread and makes no
        // request.
        if(!NetworkUtilsUp.isConnected()){
            Logger.error("TAG - V7HttpHelper - fetchImageBase64 - 网络未连接");
            callback.onResult(-4,"网络未连接",null);
            return;
        }
        // Client creation and the enqueue run on a global task, and OkHttp delivers the response
        // on its own thread. Every callback below is posted back to the main task.
        TaskUtils.postGlobalTask(()->{
            OkHttpClient.Builder build = new OkHttpClient.Builder()
                    .followRedirects(true) // 允许重定向
                    .followSslRedirects(true); // 允许SSL重定向
            OkHttpClient client =build.build();
            final Request request = new Request.Builder()
                    .get()
                    .url(imgUrl)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    Logger.error("TAG - V7HttpHelper - fetchImageBase64 onFailure - ", e);
                    TaskUtils.postMainTask(()->{
                        callback.onResult(-1, e.getMessage(), null);
                    });
                }
                @Override
                public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                    // Codes: 0 with the Base64 text on success, -3 when there is no body, -2 for a
                    // non-successful HTTP status, and -1 for an IO failure.
                    if(response.isSuccessful()){
                        if(response.body() !=null){
                            // The whole body is read into memory. NO_WRAP keeps the Base64 output
                            // on one line.
                            final String encode = android.util.Base64.encodeToString(response.body().bytes(), android.util.Base64.NO_WRAP);
                            TaskUtils.postMainTask(()->{
                                callback.onResult(0,"success",encode);
                            });
                        }else{
                            TaskUtils.postMainTask(()->{
                                callback.onResult(-3,"response.body() != null",null);
                            });
                        }
                        // The response is closed on every path through onResponse once its body
                        // has been consumed or skipped.
                        response.close();
                    }else{
                        TaskUtils.postMainTask(()->{
                            Logger.info("TAG - V7HttpHelper - fetchImageBase64 onResponse error - " + response.message());
                            callback.onResult(-2, response.message(), null);
                        });
                        response.close();
                    }
                }
            });
        });
    }

}
