/*
 * Base class for a Volley request whose query parameters, post parameters, headers and error
 * handling subclasses shape by overriding hooks. getParams and getPostParams build fresh maps on
 * every call: getParams seeds student_uuid, initParams or initPostParams then add entries (by
 * default from the "params" and "post_params" entries of the JSON given to the constructor), and
 * null values become "". getHeaders signs the merged parameters into a securityKey header before
 * initHeaders runs. configUrl is only set by getUrl(String), so until that call the error object
 * built by onErrorResponse carries a null url.
 */
package com.up366.common.http.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.mobile.common.JsonUtils;
import com.up366.common.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 请求抽象基类
 */
public abstract class RequestCommon<T> {

	/**
	 * Stays null until setRetryPolicy is called; getRetryPolicy simply hands it back.
	 */
	private RetryPolicy retryPolicy;
	/**
	 * Only the JSON constructor sets this; while it is null, initParams and initPostParams add
	 * nothing, and getUrl() cannot read a url.
	 */
	private JSONObject jsonObject = null;
	private String configUrl;

	public RequestCommon() {
	}

	public RequestCommon(String jsonData) {
		this.jsonObject = JSON.parseObject(jsonData);
	}

	/**
	 * Subclasses turn the raw response body into the result type T.
	 */
	public abstract T hanleResponse(String response);

	public Map<String, String> initHeaders(Map<String, String> headers) {
		return headers;
	}

	public void initParams(Map<String, String> params) {

		if (jsonObject != null) {
			String jsonArray = jsonObject.getString("params");
			// The stored string is parsed back into a map and put after the default entry, so a
			// saved student_uuid overrides the one from the callback.
			Map<String, String> mapParams = (Map<String, String>) JSON.parse(jsonArray);
			params.putAll(mapParams);
		}
	}

	public void initPostParams(Map<String, String> postParams) {
		if (jsonObject != null) {
			String jsonArray = jsonObject.getString("post_params");
			Map<String, String> mapParams = (Map<String, String>) JSON.parse(jsonArray);
			postParams.putAll(mapParams);
		}
	}

	public void onResponse(T response) {

	}

	/**
	 * Wraps a Volley failure as {code:"-201", info, url} for the overridable JSON handler, then
	 * picks a log form: a null or "null" message logs a fixed text with the throwable, a "Bad URL"
	 * message logs without the stack trace, and anything else logs the message with the throwable.
	 */
	public final void onErrorResponse(VolleyError error) {
		JSONObject object = new JSONObject();

		object.put("code", String.valueOf(-201));
		object.put("info", "网络错误:" + error.getMessage());
		object.put("url", configUrl);
		onErrorResponse(object);

		String message = error.getMessage();
		if (message == null || "null".equalsIgnoreCase(message)) {
			Logger.warn("Volley error !", error);
		} else {
			if (message.contains("Bad URL")) {
				Logger.warn(message);
			} else {
				Logger.warn(error.getMessage(), error);
			}
		}
	}

	public void onErrorResponse(JSONObject error) {
		Logger.warn(error.toString());
	}

	/**
	 * Writes url, params and post_params under the same keys the JSON constructor and getUrl()
	 * read, so a request can be stored and rebuilt later.
	 */
	public String paramsToJson(String configUrl) {

		JSONObject object = new JSONObject();

		object.put("url", configUrl);
		object.put("params", JsonUtils.toJsonArray(getParams()));
		object.put("post_params", JsonUtils.toJsonArray(getPostParams()));

		return object.toJSONString();
	}

	public final String getUrl() {

		String url = this.jsonObject.getString("url");
		return url;
	}

	/**
	 * Returns null when the callback maps configUrl to no url; otherwise it joins with "&" or "?",
	 * e.g. "a?x=1" becomes "a?x=1&" plus the encoded params, and "a" becomes "a?" plus them.
	 */
	public final String getUrl(String configUrl) {
		this.configUrl = configUrl;
		String url = GB.getCallBack().getServiceUrl(configUrl);
		if (StringUtils.isEmptyOrNull(url)) {
			Logger.debug("未获取到url,configUrl : " + configUrl);
			return null;
		}
		if (url.indexOf("?") > 0) {
			url += "&";
		} else {
			url += "?";
		}

		url += RequestParamUtils.encodeStringParts(getParams());

		Logger.debug("URL:" + url);
		return url;
	}

	/**
	 * Signs the union of query and post parameters; a post parameter with the same key replaces
	 * the query value, and an empty key adds no header.
	 */
	private void addSecurityKey(Map<String, String> headers) {
		Map<String, String> allParams = getParams();
		allParams.putAll(getPostParams());
		String key = RequestParamUtils.getSecurityKey(allParams, GB.getCallBack().getAccessToken());
		if (!StringUtils.isEmptyOrNull(key)) {
			headers.put("securityKey", key);
		}
	}

	public Map<String, String> getPostParams() {

		Map<String, String> postParams = new HashMap<String, String>();

		initPostParams(postParams);

		// Replacing values of existing keys does not change the map's structure, so iterating
		// keySet while putting is allowed; afterwards no value is null.
		Iterator<String> it = postParams.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			postParams.put(key, postParams.get(key) == null ? "" : postParams.get(key));
		}

		return postParams;
	}

	public Map<String, String> getParams() {

		Map<String, String> params = new HashMap<String, String>();

		// 添加默认参数
		params.put("student_uuid", GB.getCallBack().getUUID());

		initParams(params);

		Iterator<String> it = params.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			params.put(key, params.get(key) == null ? "" : params.get(key));
		}
		return params;

	}

	public Map<String, String> getHeaders() {

		Map<String, String> headers = new HashMap<String, String>();

		headers.put("User-Agent", "Android-Up366-Moblie 1.0");
		headers.put("Accept-Encoding", "gzip,deflate");
		headers.put("Charset", "UTF-8");

		// The signature is added before initHeaders, so a subclass can still replace or remove it.
		addSecurityKey(headers);
		initHeaders(headers);

		return headers;
	}

	/**
	 * 获得重试策略
	 *
	 * @return
	 */
	public RetryPolicy getRetryPolicy() {
		return this.retryPolicy;
	}

	public final void setRetryPolicy(RetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
	}

}
