package com.up366.common.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.cache.HttpCacheHelper;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts RequestParams to the server and hands the answer back through them.
 *
 * The answer is the server's envelope {result:{code,msg}, data, totalCount}; a RequestParams made
 * with checkFormat false takes the whole body as its data. A success (Response.isError() false)
 * goes through handleResponse on a background thread, then onResponse on the main thread. Any
 * other code goes to the SimpleCodeHandle set with setErrCodeHandle. A request with a cache
 * duration is answered from HttpCacheHelper while its stored answer is valid, and a successful
 * answer from the server is stored there.
 */
public class HttpUtilsUp {
    private static SimpleCodeHandle errCodeHandle = new SimpleCodeHandle();
    private static final Map<String, List<Cookie>> cookieMap = new HashMap<>();

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    // A new cookie replaces the stored one of the same name for that host.
                    synchronized (cookieMap) {
                        Map<String, Cookie> byName = new HashMap<>();
                        List<Cookie> stored = cookieMap.get(url.host());
                        if (stored != null) {
                            for (Cookie cookie : stored) {
                                byName.put(cookie.name(), cookie);
                            }
                        }
                        for (Cookie cookie : cookies) {
                            byName.put(cookie.name(), cookie);
                        }
                        cookieMap.put(url.host(), new ArrayList<>(byName.values()));
                    }
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    synchronized (cookieMap) {
                        List<Cookie> cookies = cookieMap.get(url.host());
                        return cookies == null ? Collections.<Cookie>emptyList() : cookies;
                    }
                }
            })
            .followRedirects(true).followSslRedirects(true)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(40, TimeUnit.SECONDS)
            .build();

    public static void setErrCodeHandle(SimpleCodeHandle codeHandle) {
        errCodeHandle = codeHandle;
    }

    public static void clearCookies() {
        synchronized (cookieMap) {
            cookieMap.clear();
        }
    }

    public static void clearHttpCache() {
        HttpCacheHelper.getInst().clearAllCache();
    }

    /**
     * Returns at once; the request is made off the main thread.
     */
    public static <T> void post(final RequestParams<T> requestParams) {
        if (TaskUtils.isMainThread()) {
            TaskUtils.postGlobalTask(() -> handleRequest(requestParams));
        } else {
            handleRequest(requestParams);
        }
    }

    private static <T> void handleRequest(final RequestParams<T> requestParams) {
        final String url = requestParams.getUrl();
        if (StringUtils.isEmptyOrNull(url)) {
            Logger.warn("HttpUtilsUp - post - url is null");
            postResponse(requestParams, new Response(Response.FAIL_NETWORK_URL_IS_NULL, url, "访问地址无效...", 0, null));
            return;
        }
        try {
            String cached = HttpCacheHelper.getInst().loadByCache(requestParams);
            if (cached != null) {
                handleResponse(requestParams, url, cached, false);
                return;
            }
            if (!NetworkUtilsUp.isConnected()) {
                Logger.warn("HttpUtilsUp - post - network is not connected : " + url);
                postResponse(requestParams, new Response(Response.FAIL_NETWORK_NO_CONNECT, url, "网络未连接...", 0, null));
                return;
            }
            // May add a ticket to the url, so the url is read again after it.
            errCodeHandle.preHandleRequest(requestParams);
            client.newCall(buildRequest(requestParams)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestParams.onErrorResponse(e);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    try {
                        handleResponse(requestParams, url, response.body().string(), true);
                    } catch (Exception e) {
                        requestParams.onErrorResponse(e);
                    } finally {
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            requestParams.onErrorResponse(e);
        }
    }

    /**
     * The form of getParams, or getRequestBody with the params in the url's query.
     */
    private static Request buildRequest(RequestParams<?> requestParams) {
        Map<String, String> params = requestParams.getParams();
        RequestBody body = requestParams.getRequestBody();
        HttpUrl url = HttpUrl.get(requestParams.getUrl());
        if (body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        } else if (!params.isEmpty()) {
            HttpUrl.Builder builder = url.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build();
        }
        return new Request.Builder().url(url).headers(Headers.of(requestParams.getHeaders())).post(body).build();
    }

    private static <T> void handleResponse(final RequestParams<T> requestParams, String url, String body,
                                           boolean fromServer) {
        final Response resp = parse(url, body, requestParams.isCheckFormat());
        if (resp.isError()) {
            errCodeHandle.handle(requestParams, resp);
            return;
        }
        final T result = requestParams.handleResponse(resp, resp.getResponse());
        if (fromServer) {
            HttpCacheHelper.getInst().saveToCache(requestParams, body);
        }
        TaskUtils.postMainTask(() -> requestParams.onResponse(resp, result));
    }

    private static Response parse(String url, String body, boolean checkFormat) {
        if (!checkFormat) {
            return new Response(Response.RESULT_OK, url, "", 0, body);
        }
        try {
            JSONObject json = JSON.parseObject(body);
            JSONObject result = json.getJSONObject("result");
            String data = json.getString("data");
            // Without data the whole body is handed on.
            if (StringUtils.isEmptyOrNull(data)) {
                data = body;
            }
            return new Response(result.getIntValue("code"), url, result.getString("msg"),
                    json.getIntValue("totalCount"), data);
        } catch (Exception e) {
            Logger.warn(new IllegalStateException("返回JSON格式错误:" + url, e));
            return new Response(Response.FAIL_FORMAT_ERROR, url, "接口数据格式错误", 0, body);
        }
    }

    private static <T> void postResponse(final RequestParams<T> requestParams, final Response resp) {
        TaskUtils.postMainTask(() -> requestParams.onResponse(resp, null));
    }
}
