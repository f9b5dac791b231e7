/*
 * Base of one HTTP request; a subclass supplies headers and parameters and turns the response text
 * into T. getUrl(String) looks up a configured key through GB's callback, falls back to the key
 * itself, and appends the query parameters and an optional ticket. The result is cached in
 * requestUrl, which getUrl() and setAddST read afterwards. paramsToJson writes the parameters as
 * JSON, and the String constructor reads that JSON back, so a request can be saved and rebuilt.
 * Network exceptions become an ErrInfo delivered on the main thread. setUserAgent must run once
 * before any getHeaders call.
 */
package com.up366.common.httpV10.request;

import com.android.volley.RetryPolicy;
import com.up366.common.global.GB;
import com.up366.common.http.request.RequestParamUtils;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.PackageUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.common.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public abstract class RequestCommon<T> {
    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    /**
     * addST and ticket are only read when getUrl(String) builds the address. Changing them has no
     * effect on an address that is already built.
     */
    private boolean addST = false;
    private String requestUrl;
    private int method = Method.GET;
    private boolean checkFormat = true;
    /**
     * This is non-null only for requests built from paramsToJson text. It is read again each time
     * the parameter maps are built.
     */
    private com.alibaba.fastjson.JSONObject savedParams;
    /**
     * 用于获取多域名配置对应的域名
     */
    private String configUrl;
    private String ticket;
    /**
     * getValidStFailCount reads and advances this counter.
     */
    private int validStFailCount;

    public void initHeaders(Map<String, String> headers) {

    }

    /**
     * A subclass that overrides this must call super, or the parameters restored from saved JSON
     * are lost.
     */
    public void initParams(Map<String, String> params) {
        putSaved("params", params);
    }

    protected void initPostParams(Map<String, String> postParams) {
        putSaved("post_params", postParams);
    }

    /**
     * The parameters that paramsToJson kept, for a request made again from them; none otherwise.
     */
    private void putSaved(String name, Map<String, String> params) {
        // The stored value is the JSON array text that paramsToJson wrote. putAll overwrites keys
        // already present, so saved values replace common parameters with the same name. A parse
        // error is logged and leaves the map as it was.
        if (savedParams != null && savedParams.containsKey(name)) {
            try {
                params.putAll(JsonUtils.fromJsonArray(new JSONArray(savedParams.getString(name))));
            } catch (JSONException e) {
                Logger.error("RequestCommon - saved " + name + " error", e);
            }
        }
    }

    /**
     * The address and the parameters as JSON, from which RequestCommon(String) makes the request
     * again (e.g. after it was stored until the network is back).
     */
    public String paramsToJson(String configUrl) {
        // getParams runs again here, so the common parameters current at saving time are stored
        // too. putSaved reads back only the params and post_params entries.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("url", configUrl);
        object.put("params", JsonUtils.toJsonArray(getParams()).toString());
        object.put("post_params", JsonUtils.toJsonArray(getPostParams()).toString());
        return object.toJSONString();
    }

    public abstract T hanleResponse(ErrInfo error, String datas)
            throws Exception;

    public void onResponse(ErrInfo error, T data) {

    }

    // 将网络异常转换为 ErrInfo，并在主线程回调 onErrorResponse(ErrInfo)
    public final void onErrorResponse(final Exception error) {
        // The ErrInfo callback is queued for the main thread, while the logging below runs at once
        // on the calling thread. A timeout maps to FAIL_NETWORK_TIME_OUT (-205) and anything else
        // to FAIL_NETWORK (-201), both with totalCount 0 and no response. configUrl is read when
        // the task runs.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                if (error instanceof SocketTimeoutException) {
                    onErrorResponse(new ErrInfo(ErrInfo.FAIL_NETWORK_TIME_OUT,
                            configUrl, "网络错误，访问超时。", 0, null));
                } else {
                    Logger.error(error.getMessage(), error);
                    onErrorResponse(new ErrInfo(ErrInfo.FAIL_NETWORK,
                            configUrl, "网络异常", 0, null));
                }
            }
        });
        String message = error.getMessage();
        // A missing message, or the literal text "null", gets a generic label. "Bad URL" messages
        // are logged without the stack trace.
        if (message == null || "null".equalsIgnoreCase(message)) {
            Logger.warn("Volley error !", error);
        } else if (message.contains("Bad URL")) {
            Logger.warn(message);
        } else {
            Logger.warn(error.getMessage(), error);
        }
    }

    public void onErrorResponse(final ErrInfo error) {
        Logger.warn(error.toString());
    }

    public final String getUrl() {
        // This throws until getUrl(String) has built requestUrl.
        if (StringUtils.isEmptyOrNull(requestUrl)) {
            throw new IllegalStateException("url is null!");
        }
        if (requestUrl.contains("ticket=ST")) {
            requestUrl = requestUrl.replaceAll("ticket=ST.*$", "");
        }
        if (requestUrl.endsWith("?")) {
            requestUrl = requestUrl.substring(0, requestUrl.length() - 1);
        }
        return requestUrl;
    }

    public final String getUrl(String configUrl) {
        this.configUrl = configUrl;
        // Each call rebuilds requestUrl from the lookup, so repeated calls do not append the
        // parameters twice.
        requestUrl = GB.getCallBack().getServiceUrl(configUrl);
        if (StringUtils.isEmptyOrNull(requestUrl)) {
            requestUrl = configUrl;
            Logger.debug("未获取到url,configUrl : " + configUrl);
        }
        // 拼接url请求参数
        String params = RequestParamUtils.encodeStringParts(getParams());
        if (!StringUtils.isEmptyOrNull(params)) {
            // '&' is used when the address already has a query and '?' otherwise. For example,
            // base "h/p?x=1" with parameter text P gives "h/p?x=1&P".
            if (requestUrl.indexOf("?") > 0) {
                requestUrl += "&";
            } else {
                requestUrl += "?";
            }
            requestUrl += params;
        }
        // The ticket goes last, so when it begins with ST it is exactly the tail that getUrl()
        // strips.
        if (addST) {
            if (requestUrl.indexOf("?") > 0) {
                requestUrl += "&";
            } else {
                requestUrl += "?";
            }
            requestUrl += "ticket=" + ticket;
        }
        // 日志中隐藏 ticket
        Logger.debug("URL:" + (requestUrl == null ? null
                : requestUrl.replaceAll("ticket=[^&]*", "ticket=***")));
        return requestUrl;
    }

    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();

        initPostParams(params);

        return params;
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        // Common parameters go in first, so initParams and the restored values can override keys
        // of the same name.
        GB.getCallBack().addCommonParam(params);
        initParams(params);

        return params;
    }

    private static String userAgent;

    public Map<String, String> getHeaders() {
        // userAgent is static and shared by every request. Calls fail with this exception until
        // setUserAgent has run.
        if (StringUtils.isEmptyOrNull(userAgent)) {
            throw new IllegalStateException("需要在app中初始化USER_AGENT字符串");
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        headers.put("X-Requested-With", "android");
        String clientId = GB.getCallBack().getUniqueDeviceId();
        // A null device id is sent as an empty clientId header.
        if (clientId == null) {
            clientId = "";
        }
        headers.put("clientId", clientId);
        // initHeaders runs last, so a subclass can replace any of the default headers.
        initHeaders(headers);
        return headers;
    }

    /**
     * The timeout and retries of this request; null keeps the HTTP layer's own.
     */
    public RetryPolicy getRetryPolicy() {
        return null;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public RequestCommon() {
        super();
    }

    public RequestCommon(boolean checkFormat) {
        this.checkFormat = checkFormat;
    }

    /**
     * A request with the parameters of paramsToJson's text.
     */
    public RequestCommon(String paramsJson) {
        // Other fields keep their defaults: GET and checkFormat true.
        this.savedParams = com.alibaba.fastjson.JSON.parseObject(paramsJson);
    }

    public void setAddST(boolean addST, String ticket) {
        this.addST = addST;
        this.ticket = ticket;
        // getUrl() throws unless getUrl(String) has already run. Cookies are cleared for the
        // cached address with its ticket tail removed.
        HttpMgrV10.clearCookies(getUrl());
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public boolean isCheckFormat() {
        return checkFormat;
    }

    public static void setUserAgent(String userAgent) {
        // A space and the app's version name are appended to the given text.
        RequestCommon.userAgent = userAgent + " " + PackageUtils.getVersionName();
    }

    public int getValidStFailCount() {
        // This is a post-increment: the first call returns 0, the next 1, and so on.
        return validStFailCount++;
    }
}
