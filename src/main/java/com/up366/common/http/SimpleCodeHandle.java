/*
 * Hook around requests: preHandleRequest runs before sending and does nothing by default. handle
 * receives server results and, by default, passes every code to the request's onResponse on the
 * main task with a null result.
 */
package com.up366.common.http;

import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;

/**
 * 在发送请求和数据返回的时候对通用码进行处理
 *
 * 业务自定义使用时候需要实现方法
 *
 */
public class SimpleCodeHandle {

    /**
     * 处理服务器返回的结果，默认直接按错误回调出去
     */
    public <T> void handle(RequestParams<T> requestParams, Response resp) {
        // Only a default branch: a subclass adds cases for specific codes and falls back to
        // postErrResponse.
        switch (resp.getCode()) {
            default:
                postErrResponse(requestParams, resp);
                break;
        }
    }

    /**
     * 发送请求之前进行一些属性设置，例如公共token校验
     */
    public <T> void preHandleRequest(RequestParams<T> requestParams) {
    }

    /**
     * 直接回调出去
     */
    protected <T> void postErrResponse(final RequestParams<T> requestParams, final Response resp) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() {
                requestParams.onResponse(resp, null);
            }
        });
    }
}
