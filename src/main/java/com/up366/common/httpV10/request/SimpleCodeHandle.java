package com.up366.common.httpV10.request;

import com.up366.common.task.TaskUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the server's result codes for HttpMgrV10: by default every failure goes back to the
 * request's onErrorResponse on the main thread; apps subclass it for the codes they handle
 * themselves. failedMap keeps the requests whose address could not be found, by configUrl.
 */
public class SimpleCodeHandle {
    public static final Map<String, RequestCommon<?>> failedMap = new HashMap<>();

    public <T> void handle(RequestCommon<T> requestParams, ErrInfo errInfo) {
        postErrResponse(requestParams, errInfo);
    }

    protected <T> void postErrResponse(final RequestCommon<T> requestParams, final ErrInfo errInfo) {
        TaskUtils.postMainTask(() -> requestParams.onErrorResponse(errInfo));
    }
}
