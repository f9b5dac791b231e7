/*
 * Sends a GET request for an HttpTaskInfo: HttpUtils.formatUrl resolves the URL and appends the
 * string parameters as a UTF-8 query string sorted by name, the task's headers are copied onto the
 * request, and the client's response is returned.
 */
package com.up366.mobile.common.http;

import com.up366.common.log.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class HttpGetTask implements HttpTask {
	@Override
	public HttpResponse execute(HttpClient httpClient, HttpTaskInfo taskInfo) throws Exception {
		String url = HttpUtils.formatUrl(taskInfo.getUrl(), taskInfo.getParameters());
		HttpGet httpGet = new HttpGet(url);
		HttpUtils.setHeaders(httpGet, taskInfo.getHeaders());
		// Any exception from the client is logged and swallowed, so a failed request returns null
		// rather than throwing; HttpUtils.isResponseOk treats a null response as not OK.
		HttpResponse result = null;
		try {
			result = httpClient.execute(httpGet);
		} catch (Exception e) {
			if (e != null) {
				if (e.getMessage()!=null &&e.getMessage().startsWith("Target host must not be null")) {
					Logger.error(e.getMessage());
				} else {
					Logger.error("HttpGetTask execute failed: " + e.toString());
				}
			}
		}
		return result;
	}
}
