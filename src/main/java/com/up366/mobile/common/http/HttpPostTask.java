/*
 * Sends a form-encoded POST: the task's string parameters become name/value pairs in a UTF-8
 * URL-encoded body, headers come from the task, and the client's response is returned. File and
 * post parameters are not sent by this task.
 */
package com.up366.mobile.common.http;

import com.up366.common.log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class HttpPostTask implements HttpTask{
	
	@Override
	public HttpResponse execute(HttpClient httpClient, HttpTaskInfo taskInfo)throws Exception{

		HttpPost httppost = new HttpPost(taskInfo.getUrl());
		HttpUtils.setHeaders(httppost, taskInfo.getHeaders());
		HttpParameters parameters = taskInfo.getParameters();
		// With null or empty parameters no entity is set, so the POST goes out without a body.
		if (parameters != null && !parameters.isEmpty()) {
			Map<String, String> stringEntry = parameters.getParameters();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			for (String key : stringEntry.keySet()) {
				// Each parameter value is logged in full at debug level together with the target
				// URL.
				Logger.debug("adding param:" + key + "=" + stringEntry.get(key) + " for post:" + taskInfo.getUrl());
				params.add(new BasicNameValuePair(key, stringEntry.get(key)));
			}
			try {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
				httppost.setEntity(entity);
			}catch (UnsupportedEncodingException e) {
				Logger.error(taskInfo.getUrl(), e);
			}
		}
		return httpClient.execute(httppost);
		
	}
}
