/*
 * Holds one request's settings (URL, format-check flag, cache duration, half-offline flag) and
 * turns them into the string maps and callbacks used to run it. getHeaders and getParams each
 * layer entries from GB.get() and then the subclass hooks initHeaders/initParams into an Object
 * map, then convert every value to a String. Subclasses override handleResponse to parse the body
 * and onResponse to react to it. Network exceptions become a failure Response delivered to
 * onResponse on the main task. setUserAgent must run once before any getHeaders call.
 */
package com.up366.common.http;

import com.up366.common.PackageUtils;
import com.up366.common.StringUtils;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 1.进行URL参数进行说明，可以带参数或者不带
 * 2.检查返回的response必须是json格式
 * 3.是否需要进行额外参数配置或者重写RequestParams对象方法
 * 4.是否配置缓存策略
 */
public class RequestParams<T> {
    private String url;
    private boolean checkFormat=true;
    /**
     * Stays -1 unless the (url, cacheDuration) constructor or setCacheDuration sets it.
     */
    private long cacheDuration = -1;
    private boolean halfOff = false;//支持半离线缓存
    public RequestParams(String url) {
        this.url = url;
        this.checkFormat = true;
    }
    public RequestParams(String url,long cacheDuration) {
        this.url = url;
        this.checkFormat = true;
        this.cacheDuration = cacheDuration;
    }
    /**
     * Leaves cacheDuration at -1 and halfOff at false.
     */
    public RequestParams(String url,boolean checkFormat) {
        this.url = url;
        this.checkFormat = checkFormat;
    }

    /**
     * Returns the raw type, so a chained call loses the type argument T.
     */
    public RequestParams setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
        return this;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public boolean isHalfOff() {
        return halfOff;
    }

    public RequestParams setHalfOff(boolean halfOff) {
        this.halfOff = halfOff;
        return this;
    }

    /**
     * Static, so it is shared by every request; only setUserAgent assigns it.
     */
    private static String userAgent;

    public final Map<String, String> getHeaders() {
        // Precondition: setUserAgent must have set a non-empty value, otherwise every header
        // request fails here.
        if (StringUtils.isEmptyOrNull(userAgent)) {
            throw new IllegalStateException("需要在app中初始化USER_AGENT字符串");
        }
        // Object values let hooks put numbers or other types; the loop below turns them into
        // strings.
        Map<String, Object> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        headers.put("X-Requested-With", "android");
        String clientId = GB.get().getUniqueDeviceId();
        if (clientId == null) {
            clientId = "";
        }
        headers.put("clientId", clientId);
        // Order matters: later puts replace earlier keys, so initHeaders overrides both the common
        // headers and the three fixed ones. For example, if initHeaders puts "clientId" -> 42, the
        // result maps "clientId" to "42".
        GB.get().addCommonHttpHeaders(this, headers);
        initHeaders(headers);
        Map<String, String> newMap = new HashMap<>(headers.size());
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            Object value = entry.getValue();
            // A null value becomes "" rather than the text "null" that String.valueOf would
            // produce.
            if (value == null) {
                newMap.put(entry.getKey(), "");
                continue;
            }
            newMap.put(entry.getKey(), String.valueOf(value));
        }
        return newMap;
    }

    public final Map<String, String> getParams() {
        Map<String, Object> params = new HashMap<>();
        // Same layering as the headers but with no fixed entries: common params first, then
        // initParams can overwrite any key.
        GB.get().addCommonHttpParams(params);
        initParams(params);
        Map<String, String> newMap = new HashMap<>(params.size());
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                newMap.put(entry.getKey(), "");
                continue;
            }
            newMap.put(entry.getKey(), String.valueOf(value));
        }
        return newMap;
    }

    public void initHeaders(Map<String, Object> headers) {
    }

    public void initParams(Map<String, Object> params) {
    }

    public RequestBody getRequestBody() {
        return null;
    }

    /**
     * 解析返回结果，默认直接返回字符串，需要时在子类中重写此方法
     */
    public T handleResponse(Response resp, String result) {
        // Unchecked cast: the default only suits T = String. A subclass with another T must
        // override this, or using the result as T throws ClassCastException.
        return (T) result;
    }

    /**
     * 请求返回结果，需要进行UI处理时候重写该方法
     */
    public void onResponse(Response resp, T result) {
        Logger.debug("onResponse - " + resp.getUrl());
    }

    /**
     * Runs on the caller's thread. It queues the failure callback for the main task and logs right
     * away, so the log line usually comes before onResponse runs. The failure Response has
     * totalCount 0, a null body and a null result.
     */
    final void onErrorResponse(final Exception error) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                // Only a timeout gets FAIL_NETWORK_TIME_OUT (-10002); every other exception maps
                // to FAIL_NETWORK (-10001). The raw url field is reported, not getUrl().
                if (error instanceof SocketTimeoutException) {
                    onResponse(new Response(Response.FAIL_NETWORK_TIME_OUT, url, "网络错误，访问超时。", 0, null), null);
                } else {
                    onResponse(new Response(Response.FAIL_NETWORK, url, "访问服务器失败，请检查网络。", 0, null), null);
                }
            }
        });
        String msg = error.getMessage();
        // A missing message, or the literal "null", is logged with its stack trace. A "Bad URL"
        // message is logged without one.
        if (msg == null || "null".equalsIgnoreCase(msg)) {
            Logger.warn("HTTP error !", error);
        } else if (msg.contains("Bad URL")) {
            Logger.warn(msg);
        } else {
            Logger.warn(error.getMessage() , error);
        }

    }

    /**
     * 设置全局网络UserAgent
     */
    public static void setUserAgent(final String userAgent) {
        // Appends a space and the version name, e.g. "Agent" with version "2.1" becomes "Agent
        // 2.1".
        RequestParams.userAgent = userAgent + " " + PackageUtils.getVersionName();
    }

    public static String getUserAgent() {
        return userAgent;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored URL as passed through GB.get().getServerUrl, so it can differ from what
     * setUrl stored.
     */
    public final String getUrl() {
        return GB.get().getServerUrl(this.url);
    }

    public final boolean isCheckFormat() {
        return checkFormat;
    }
}
