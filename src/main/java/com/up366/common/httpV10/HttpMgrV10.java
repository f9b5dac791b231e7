/*
 * Sends GET and POST requests through one shared OkHttp client, and uploads and downloads through
 * xUtils, handing results to request objects on the main thread. getString and postString move
 * work off the main thread and build the call in handleRequest. checkResponse normalises each
 * reply into a success/content/errInfo object, which hanleResponse turns into a parsed result or a
 * call to the error-code handler. Cookies live per host in a synchronized map that the cookie jar
 * merges into and reads, and clearCookies empties it. A request that supplies a Volley retry
 * policy is re-sent with that policy's timeouts.
 */
package com.up366.common.httpV10;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.up366.common.global.GB;
import com.up366.common.http.DataCache;
import com.up366.common.httpV10.request.ContentTypeIntercept;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.httpV10.request.SimpleCodeHandle;
import com.up366.common.httpV10.request.XhttpRequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.FileUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.BridgeInterceptor;

public class HttpMgrV10 {
    // 默认创建OkHttpClient，
    private static final OkHttpClient client;
    /**
     * Receives every reply whose result code is not 0; setErrCodeHandle swaps it for all later
     * calls.
     */
    private static SimpleCodeHandle errCodeHandle = new SimpleCodeHandle();
    /**
     * Keyed by host only, so all paths and ports on a host share one cookie list.
     */
    private static Map<String, List<Cookie>> cookieMap = Collections.synchronizedMap(new HashMap<String, List<Cookie>>());

    static {
        CookieJar cookieJar = new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
              // Locks the map so two responses from the same host cannot interleave their
              // read-merge-write and lose cookies.
              synchronized (cookieMap) {
                List<Cookie> saveCookies = new ArrayList<Cookie>();
                Map<String, Cookie> localCookieMap = new HashMap<String, Cookie>();
                final List<Cookie> localCookies = cookieMap.get(url.host());
                if (localCookies != null) {
                    for (Cookie localCookie : localCookies) {
                        localCookieMap.put(localCookie.name(), localCookie);
                    }
                }
                for (Cookie cookie : cookies) {
                    // Incoming cookies overwrite stored ones with the same name; for example,
                    // stored {a, b} plus incoming {b'} becomes {a, b'}.
                    localCookieMap.put(cookie.name(), cookie);
                }
                for (Map.Entry<String, Cookie> cookie : localCookieMap.entrySet()) {
                    saveCookies.add(cookie.getValue());
                }
                cookieMap.put(url.host(), saveCookies);
              }
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = null;
                cookies = cookieMap.get(url.host());
                if (cookies == null) {
                    cookies = Collections.emptyList();
                }
                return cookies;
            }
        };

        // The cookie jar reaches requests through this network interceptor, not through the
        // builder's cookieJar setting.
        Interceptor bridgeInterceptor = new BridgeInterceptor(cookieJar);
        File httpCacheDir = GB.getCallBack().getContext().getCacheDir();
        // The response cache sits in the app cache directory and is capped at 1 MB.
        long cacheSize = 1024 * 1024;// 1MB
        Cache cache = new Cache(httpCacheDir, cacheSize);
        Interceptor contentTypeIntercept = new ContentTypeIntercept();
        // contentType字段
        final OkHttpClient client_ = new OkHttpClient.Builder()
                .addNetworkInterceptor(bridgeInterceptor)
                .addNetworkInterceptor(contentTypeIntercept)
                .followRedirects(true).followSslRedirects(true).cache(cache)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS).build();
        client = client_;
    }

    public static void setErrCodeHandle(SimpleCodeHandle codeHandle) {
        errCodeHandle = codeHandle;
    }

    public static <T> void getString(final String configUrl, final RequestCommon<T> requestParams) {
        // Method codes are 0 for GET and 1 for POST, matching the checks in handleRequest.
        requestParams.setMethod(0);
        handleRequstInbackground(0, configUrl, requestParams);
    }

    public static void postString(final String configUrl, final RequestCommon<?> requestParams) {
        requestParams.setMethod(1);
        handleRequstInbackground(1, configUrl, requestParams);
    }

    private static void handleRequstInbackground(final int method, final String configUrl, final RequestCommon<?> requestParams) {
        // Calls made on the main thread are posted to a background task, so URL building,
        // networking and parsing never start on the main thread.
        if (TaskUtils.isMainThread()) {
            TaskUtils.postGlobleTask(new Task() {
                @Override
                public void run() throws Exception {
                    handleRequest(method, configUrl, requestParams);
                }
            });
        } else {
            handleRequest(method, configUrl, requestParams);
        }
    }

    private static void handleRequest(int method, String configUrl, final RequestCommon<?> requestParams) {
        // A missing connection fails fast with code -202, posted to the main thread, and no call
        // is made.
        if (!NetworkStatus.isConnected()) {
            Logger.warn("network is not connected!");
            onError(requestParams, new ErrInfo(-202, configUrl,
                    "网络未连接...", 0, null));
            return;
        }
        final String url = requestParams.getUrl(configUrl);
        if (StringUtils.isEmptyOrNull(url)) {
            Logger.warn((method == 0 ? "getString" : "postString")
                    + " url is null,configUrl:" + configUrl);
            // Records the request under its config URL in the handler's failed map before
            // reporting code -204.
            SimpleCodeHandle.failedMap.put(configUrl, requestParams);
            onError(requestParams, new ErrInfo(-204, configUrl,
                    "访问地址无效...", 0, null));
            return;
        }
        // Headers.of rejects null names or values, so the request's header map must not hold any.
        Headers headers = Headers.of(requestParams.getHeaders());
        Request.Builder builder = new Request.Builder().url(url).headers(headers);
        // Only POST gets a body, form-encoded from the request's post parameters; GET sends the
        // URL and headers alone.
        if (method == 1) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            Map<String, String> pps = requestParams.getPostParams();
            for (Map.Entry<String, String> item : pps.entrySet()) {
                formBuilder.add(item.getKey(), item.getValue());
            }
            FormBody body = formBuilder.build();
            builder.post(body);
        }
        Request request = builder.build();
        // Asked once, as Volley takes it from HttpMgr: the policy counts its own attempts.
        final RetryPolicy retryPolicy = requestParams.getRetryPolicy();
        clientFor(retryPolicy).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // retry() throws once the policy has no attempts left; otherwise the same request
                // is enqueued again with this same callback, using a client built for the policy's
                // new timeout.
                if (retryPolicy != null) {
                    try {
                        retryPolicy.retry(new VolleyError(e));
                        clientFor(retryPolicy).newCall(call.request()).enqueue(this);
                        return;
                    } catch (VolleyError noMoreAttempts) {
                        Logger.warn("no retry left : " + url);
                    }
                }
                // This error is delivered on OkHttp's callback thread, not posted to the main
                // thread as onError does.
                requestParams.onErrorResponse(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The cache flag for the URL is set on every reply, before parsing and before any
                // error.
                DataCache.addCacheFlag(url);
                try {
                    // The HTTP status is not checked, so any reply body is parsed the same way.
                    String resp = response.body().string();
                    hanleResponse(requestParams, checkResponse(resp, url, requestParams.isCheckFormat()));
                } catch (Exception e) {
                    // Parsing or handling failures, including exceptions from the request's own
                    // hanleResponse, end here as error responses.
                    requestParams.onErrorResponse(e);
                }
                Logger.debug("onResponse");
            }
        });
    }

    /**
     * The client with the policy's current timeout, or the default client without a policy.
     */
    private static OkHttpClient clientFor(RetryPolicy retryPolicy) {
        // Without a policy the shared client is used with its 30 s connect and 40 s write
        // timeouts.
        if (retryPolicy == null) {
            return client;
        }
        // Volley timeouts are in milliseconds; a current timeout of 5000 gives 5 s connect and
        // read timeouts. newBuilder keeps the shared client's interceptors and cache.
        int timeout = retryPolicy.getCurrentTimeout();
        return client.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS).build();
    }

    private static void onError(final RequestCommon<?> requestParams, final ErrInfo errInfo) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                requestParams.onErrorResponse(errInfo);
            }
        });
    }

    /**
     * 调用默认参数再加上自己的参数；
     */
    public static <T> void upload(final String configUrl,
                                  final XhttpRequestCommon<T, String> requst) {
        // The target is resolved through the global callback's service URL, not
        // RequestCommon.getUrl.
        final String url = GB.getCallBack().getServiceUrl(configUrl);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Default parameters go in first, then the request's own parameters.
        requst.initDefaultParams(params);
        requst.initParams(params);
        Logger.info("-----params------" + params);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Upload replies are always checked against the V10 format, and
                        // handleResponse runs on the xUtils callback thread before onSuccess is
                        // posted.
                        JSONObject result = checkResponse(responseInfo.result, url, true);
                        final JSONObject errJson = result.getJSONObject("errInfo");
                        final ErrInfo errInfo = new ErrInfo(errJson.getIntValue("code"), configUrl,
                                errJson.getString("info"), errJson
                                .getIntValue("totalCount"), result
                                .getString("content"));
                        if (result.getBoolean("success")) {
                            final T hResult = requst.handleResponse(errInfo, result.getString("content"));
                            TaskUtils.postMainTask(new Task() {

                                @Override
                                public void run() throws Exception {
                                    requst.onSuccess(hResult);
                                }
                            });
                        } else {
                            TaskUtils.postMainTask(new Task() {
                                @Override
                                public void run() throws Exception {
                                    requst.onFailure(errInfo);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String error) {
                        TaskUtils.postMainTask(new Task() {
                            @Override
                            public void run() throws Exception {
                                requst.onFailure(new ErrInfo(-201,configUrl, "网络错误:" + error, 0,
                                        exception.getMessage()));
                            }
                        });
                    }
                });
    }


    /**
     * 下载文件，定制自己的RequestCommon此处已经强类型化需要进行相应的修改
     */
    public static <T> void download(final String downurl,
                                    final String filepath, final XhttpRequestCommon<T, File> requst) {
        // With no request object there is nobody to notify, so the call is only logged.
        if (requst == null) {
            Logger.error("download error no request ");
            return;
        }
        if (StringUtils.isEmptyOrNull(downurl)) {
            Logger.warn("download error : no download url");
            // This failure is reported on the calling thread, unlike the posted failures below.
            requst.onFailure(new ErrInfo(-204,"noconfigUrl", "网络错误:no download url",
                    0, null));
            return;
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(downurl, filepath, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // handleResponse gets an empty ErrInfo and the absolute path of the saved file.
                final T result = requst.handleResponse(new ErrInfo(),
                        responseInfo.result.getAbsolutePath());
                TaskUtils.postMainTask(new Task() {
                    @Override
                    public void run() throws Exception {
                        requst.onSuccess(result);
                    }
                });
            }

            @Override
            public void onFailure(HttpException exception, String error) {
                TaskUtils.postMainTask(new Task() {
                    @Override
                    public void run() throws Exception {
                        requst.onFailure(new ErrInfo(-201,downurl, "网络错误:" + error, 0,
                                exception.getMessage()));
                    }
                });
            }
        });
    }

    private static JSONObject checkResponse(String response, String url, boolean checkFormat) {
        JSONObject jsonObject;
        // Unchecked replies are treated as successes, with the raw body as content, code 0 and
        // empty info; totalCount is absent and later reads as 0.
        if (!checkFormat) {
            jsonObject = new JSONObject();
            jsonObject.put("success", true);
            jsonObject.put("content", response);
            JSONObject errInfo = new JSONObject();
            errInfo.put("code", 0);
            errInfo.put("info", "");
            jsonObject.put("errInfo", errInfo);
        } else {
            boolean success = true;
            int errCode = -99;
            String content = "";
            int totalCount = 0;
            JSONObject errInfo = new JSONObject();
            try {
                // Example: {"result":{"code":0,"msg":"ok"},"data":"[1]","totalCount":3} gives
                // success true, content "[1]" and errInfo {totalCount:3, code:0, info:"ok"}.
                JSONObject jsObj = JSON.parseObject(response);
                totalCount = jsObj.getIntValue("totalCount");
                errInfo.put("totalCount", totalCount);
                errCode = jsObj.getJSONObject("result").getIntValue("code");
                errInfo.put("code", errCode);
                String errMsg = jsObj.getJSONObject("result").getString("msg");
                // A missing msg (null) is logged as non-conformant, while an empty msg is not;
                // both fall back to the local text for the code.
                if (StringUtils.isEmptyOrNull(errMsg)) {
                    errInfo.put("info", getErrInfo(errCode));
                    if (errMsg == null) {
                        Logger.warn(new IllegalStateException(
                                "返回JSON不符合V10规范。。。:" + url));
                    }
                } else {
                    errInfo.put("info", errMsg);
                }
                content = jsObj.getString("data");

            } catch (Exception e) {
                // A failure before the code is read leaves errCode at -99, so the result is
                // unsuccessful with code -206. The HTTP cache directory is also wiped.
                errInfo.put("code", -206);
                errInfo.put("info", "接口数据格式错误");
                errInfo.put("totalCount", totalCount);
                Logger.warn(new IllegalStateException("返回JSON不符合V10规范。。。:" + url));
                clearHttpCache();
            }
            // A missing or empty data field makes the whole raw reply the content.
            if (StringUtils.isEmptyOrNull(content)) {
                content = response;
            }
            // Only result code 0 counts as success; every other code goes to the error-code
            // handler.
            success = errCode == 0;

            jsonObject = new JSONObject();
            jsonObject.put("success", success);
            jsonObject.put("content", content);
            jsonObject.put("errInfo", errInfo);
        }
        return jsonObject;
    }

    private static void clearHttpCache() {
        FileUtils.deleteDir(GB.getCallBack().getHttpCacheDir());
    }

    private static String getErrInfo(int errCode) {
        // Codes not listed here keep this fallback text.
        String info = "unknown error ....";
        switch (errCode) {
            case ErrInfo.RESULT_V10_SERVER_ERROR:
                info = "服务器异常";
                break;
            case ErrInfo.RESULT_V10_ACCESS_ERROR:
                info = "安全效验失败";
                break;
            case ErrInfo.RESULT_V10_TOKEN_EXPIRED:
                info = "token过期";
                break;
            case ErrInfo.RESULT_V10_PARAMTER_ERROR:
                info = "参数错误";
                break;
            case -10:
                info = "securitykey值不正确";
                break;
            case -9:
                info = "accessToken失效，请重新获取";
                break;
            case -8:
                info = "header中未找到securitykey";
                break;
            case -7:
                info = "缺少参数student_uuid";
                break;
        }
        return info;
    }

    private static <T> void hanleResponse(final RequestCommon<T> requestParams, final JSONObject result)
            throws Exception {
        final JSONObject errJson = result.getJSONObject("errInfo");
        // The ErrInfo uses the request's own config URL and carries the content even on failure.
        final ErrInfo errInfo = new ErrInfo(errJson.getIntValue("code"), requestParams.getConfigUrl(),
                errJson.getString("info"), errJson.getIntValue("totalCount"),
                result.getString("content"));
        if (result.getBoolean("success")) {
            // Parsing runs on the background thread; only the onResponse call is posted to the
            // main thread.
            final T res = requestParams.hanleResponse(errInfo,
                    result.getString("content"));
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    requestParams.onResponse(errInfo, res);
                }
            });
        } else {
            errCodeHandle.handle(requestParams, errInfo);
        }
    }

    // 清除所有服务器的Cookie值
    public static void clearCookies() {
        cookieMap.clear();
    }

    // 清除指定url的Cookie值
    public static void clearCookies(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // Removes every cookie for the URL's host, whatever its path.
        cookieMap.remove(httpUrl.host());
    }

    @Deprecated
    public static <T> void getStringNoRetry(String cfgUrl,
                                            RequestCommon<T> requestCommon) {
        // Delegates unchanged, so whether a call is retried still depends only on the retry policy
        // the request supplies.
        getString(cfgUrl, requestCommon);
    }

    public static <T> void postStringNoRetry(String cfgStr,
                                             RequestCommon<T> requestCommon) {
        postString(cfgStr, requestCommon);
    }
}
