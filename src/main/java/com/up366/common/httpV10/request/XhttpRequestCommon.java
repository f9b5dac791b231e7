package com.up366.common.httpV10.request;

import com.lidroid.xutils.http.RequestParams;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * An upload (R = String, the reply) or download (R = File, the file's path) of HttpMgrV10: the
 * body's parameters go in through the init hooks, handleResponse turns the reply into T, and
 * onSuccess or onFailure gets the outcome on the main thread.
 */
public abstract class XhttpRequestCommon<T, R> {

    /** The app's common parameters. */
    public void initDefaultParams(RequestParams params) {
        Map<String, String> common = new HashMap<>();
        GB.getCallBack().addCommonParam(common);
        for (Map.Entry<String, String> e : common.entrySet()) {
            params.addBodyParameter(e.getKey(), e.getValue());
        }
    }

    public void initParams(RequestParams params) {
    }

    public abstract T handleResponse(ErrInfo errInfo, String response);

    public abstract void onSuccess(T result);

    public void onFailure(ErrInfo errInfo) {
        Logger.warn(errInfo.toString());
    }
}
