package com.up366.mobile.common.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

/**
 * Http task.
 */
public interface HttpTask {
	/**
	 * Execute my task and return the response.
	 */
	HttpResponse execute(HttpClient httpClient, HttpTaskInfo taskInfo)throws Exception;
}
