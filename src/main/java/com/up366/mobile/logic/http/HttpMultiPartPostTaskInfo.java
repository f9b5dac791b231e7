package com.up366.mobile.logic.http;

import com.up366.mobile.common.http.HttpHeaders;

public abstract class HttpMultiPartPostTaskInfo extends HttpMgrTaskInfo {


    public HttpMultiPartPostTaskInfo(String urlName) {
		super(urlName);
	}

	@Override
	public void initHeaders(HttpHeaders headers) {
        // no Content-Type header for a multipart task
	}
}
