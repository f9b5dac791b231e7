/*
 * Posts several requests through HttpMgrV10.postString at once and reports a single combined
 * result. The listener gets code 0 and every response once all callbacks have reported code 0, or
 * gets the first nonzero code as soon as one arrives. Callers build it with RequestInfo objects,
 * set the listener with onResponse, and then call send. onResponseBack is synchronized, and the
 * stop flag turns every later callback into a no-op.
 */
package com.up366.logic.common.utils.http;

import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;

import java.util.Map;

/**
 * 并行访问多个接口，所有都返回成功或任一失败后，走onResponse
 */
public class ParallelHttpUtil {

    /**
     * 当所有请求都成功或任一请求失败后走onResponse
     */
    public interface IOnResponse {
        /**
         * @param code of "0" is success
         */
        void onResponse(int code, String info, String[] responses);
    }

    /**
     * Holds one target URL. Its three empty init hooks can be overridden per request to add query
     * params, headers or post fields, and send forwards them into the RequestCommon callbacks.
     */
    static class RequestInfo {

        public void initParams(Map<String, String> params) {
        }

        public void initHeaders(Map<String, String> headers) {
        }

        public void initPostParams(Map<String, String> postParams) {
        }

        public RequestInfo(String url) {
            this.url = url;
        }

        public final String url;
    }

    /**
     * An empty array is rejected because no callback would ever fire, so the listener would never
     * be called.
     */
    public ParallelHttpUtil(RequestInfo... requestInfos) {
        requestSize = requestInfos.length;
        this.requestInfos = requestInfos;
        responses = new String[requestSize];
        if (requestSize == 0) {
            throw new IllegalStateException("requestSize == 0");
        }
    }

    /**
     * Must be called before send, because onResponseBack calls the listener without a null check.
     */
    public ParallelHttpUtil onResponse(IOnResponse onResponseListener) {
        this.onResponseListener = onResponseListener;
        return this;
    }

    /**
     * requestOverSize counts callbacks. For example, with three requests and three code-0
     * callbacks, the count reaches 3, equals requestSize, and triggers success.
     */
    private volatile int requestSize = 0;
    private volatile int requestOverSize = 0;
    private volatile boolean stop = false;
    private final RequestInfo[] requestInfos;
    private String[] responses;

    public ParallelHttpUtil send() {
        for (int i = 0; i < requestInfos.length; i++) {
            final RequestInfo request = requestInfos[i];
            // The index makes each reply fill its own slot, so responses stay in request order
            // whatever order the replies arrive in.
            final int finalI = i;
            HttpMgrV10.postString(request.url, new RequestCommon<String>() {

                @Override
                public void initHeaders(Map<String, String> headers) {
                    super.initHeaders(headers);
                    request.initHeaders(headers);
                }

                @Override
                public void initParams(Map<String, String> params) {
                    super.initParams(params);
                    request.initParams(params);
                }

                @Override
                protected void initPostParams(Map<String, String> postParams) {
                    super.initPostParams(postParams);
                    request.initPostParams(postParams);
                }

                @Override
                public String hanleResponse(ErrInfo e, String response) throws Exception {
                    ParallelHttpUtil.this.onResponseBack(e, response, finalI);
                    return response;
                }

                @Override
                public void onErrorResponse(ErrInfo error) {
                    super.onErrorResponse(error);
                    ParallelHttpUtil.this.onResponseBack(error, null, finalI);
                }
            });
        }

        return this;
    }

    /**
     * For example, with requests A, B and C, if B fails first the count is 1 and the listener gets
     * B's code with every slot still null. Any later callback returns early.
     */
    private synchronized void onResponseBack(ErrInfo error, String o, int index) {
        if (stop) return;
        ++requestOverSize;
        responses[index] = o;
        if (error.getCode() != 0) {
            stop = true;
            onResponseListener.onResponse(error.getCode(), error.getInfo(), responses);
        } else if (requestOverSize == requestSize) {
            stop = true;
            onResponseListener.onResponse(0, "success", responses);
        }
    }

    private IOnResponse onResponseListener;

}
