/*
 * Base for POST tasks whose headers always carry the form-urlencoded Content-Type, passing its URL
 * name to HttpMgrTaskInfo.
 */
package com.up366.mobile.logic.http;

import com.up366.mobile.common.http.HttpHeaders;

public abstract class HttpPostTaskInfo extends HttpMgrTaskInfo {


    public HttpPostTaskInfo(String urlName) {
		super(urlName);
	}

	@Override
	public void initHeaders(HttpHeaders headers) {
		headers.addHeader("Content-Type", "application/x-www-form-urlencoded");
	}
}
