package com.up366.mobile.common.http;

import com.up366.common.log.Logger;
import com.up366.mobile.logic.http.HttpMgrUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务的信息
 * 1. url 请求地址
 * 2. headers 头域
 * 3. 参数
 * 4. 请求的类型。
 */
public class HttpTaskInfo {
	public static final int ENTER_APP      = 3;

	

	private final String url;
	private final HttpHeaders headers;
	private final HttpParameters parameters;
	private final int type;

	public HttpTaskInfo() {
		// The default url is "".
		this("", new HttpHeaders(), new HttpParameters());
	}

	public HttpTaskInfo(String url) {
		this(url, new HttpHeaders(), new HttpParameters());
	}

	public HttpTaskInfo(String url, HttpHeaders headers) {
		this(url, headers, new HttpParameters());
	}

	public HttpTaskInfo(String url, HttpHeaders headers, HttpParameters params) {
		this.url = url;
		this.headers = headers;
		this.parameters = params;
		// Every instance gets ENTER_APP. The type is not a constructor argument, so a parsed
		// object is ENTER_APP whatever the JSON held.
		this.type = ENTER_APP ;
	}

	

	public String getUrl() {
		return url;
	}

	public HttpHeaders getHeaders() {
		return headers;
	}

	/**
	 * 获取请求参数
	 */
	public HttpParameters getParameters() {
		return parameters;
	}

	/**
	 *将类转换为json数据, 解析参考{@linkplain #fromJsonString(String)}<p>
	 * 1. 请求成功:json
	 * <p>{
	 * 	type:ENTER_APP<p>
	 * 	url:"..."<p>
	 * 	headers:[{"name":"name1", "value":"value1"},{"name":"name2", "value":"value2"}],<p>
	 * 	parameters:{<p>
	 * 		"stringParameters":[{"name":"name1", "value":"value1"},{"name":"name2", "value":"value2"}],		// String Paramteres<p>
	 * 		"fileParameters":[{"name":"name1", "value":"value1"},{"name":"name2", "value":"value2"}],		// file Paramteres<p>
	 * 		"postParameters":[{"name":"name1", "value":"value1"},{"name":"name2", "value":"value2"}]		// user data<p>
	 * 	}<p>
	 * }<p>
	 * 2. 请求失败:null
	 * @return json
	 */
	public String toJsonString() {
		String dataString = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("url", getUrl());
			jsonObj.put("headers", getHeaders().toJsonArray());
			// If toJsonObject returns null, org.json's put drops the "parameters" key, and
			// fromJsonString then fails on it and returns null.
			jsonObj.put("parameters", getParameters().toJsonObject());
			jsonObj.put("type", getType());
			dataString = jsonObj.toString();
		} catch (JSONException e) {
			Logger.error("toJsonString()", e);
			dataString = null;
		}
		return dataString;
	}
	
	/**
	 * 解析dataString的数据,格式为<p>
	 * <p>{
	 * 	type:ENTER_APP<p>
	 * 	url:"..."<p>
	 * 	headers:[{"name":"name1", "value":"value1"},{"name":"name2", "value":"value2"}],<p>
	 * 	parameters:{<p>
	 * 		"stringParameters":[{"name":"name1", "value":"value1"},{"name":"name2", "value":"value2"}],		// String Paramteres<p>
	 * 		"fileParameters":[{"name":"name1", "value":"value1"},{"name":"name2", "value":"value2"}],		// file Paramteres<p>
	 * 		"postParameters":[{"name":"name1", "value":"value1"},{"name":"name2", "value":"value2"}]		// user data<p>
	 * 	}<p>
	 * }<p>
	 * @param dataString
	 * @return HttpTaskInfo 如果解析失败，返回null
	 */
	public static HttpTaskInfo fromJsonString(String dataString) {
		try {
			JSONObject jsonObj = new JSONObject(dataString);
			String url = "";
			// "type", "headers" and "parameters" are required; any missing one throws
			// JSONException and yields null.
			int type = jsonObj.getInt("type");
			// For any other type the url stays "", and the result still has type ENTER_APP.
			if (type == ENTER_APP) {
				if (jsonObj.has("url")) {
					url = jsonObj.getString("url");
				} else {
					// A stored task without a url falls back to the "enterMobileLog" service
					// address.
					url = HttpMgrUtils.getServiceAddress("enterMobileLog");
				}
			} 
			HttpHeaders headers = new HttpHeaders();
			headers.fromJsonArray(jsonObj.getJSONArray("headers"));
			HttpParameters parameters = new HttpParameters();
			parameters.fromJsonObject(jsonObj.getJSONObject("parameters"));
			return new HttpTaskInfo(url, headers, parameters);
		} catch (JSONException e) {
			Logger.error("fromJsonString()", e);
		}
		return null;
	}

	public int getType() {
		return type;
	}
}
