/*
 * GET task info for a named service that adds no headers beyond the parent's defaults and
 * signature.
 */
package com.up366.mobile.logic.http;

import com.up366.mobile.common.http.HttpHeaders;

public abstract class HttpGetTaskInfo extends HttpMgrTaskInfo{
    public HttpGetTaskInfo(String serviceName) {
        super(serviceName);
    }

    @Override
    public void initHeaders(HttpHeaders headers) {}

}
