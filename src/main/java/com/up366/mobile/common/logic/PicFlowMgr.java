/*
 * Fetches the app banner list for client type 1, parses the body into AppConfigBanner objects and
 * passes them with the response to the caller's callback.
 */
package com.up366.mobile.common.logic;

import com.up366.common.callback.ICallbackResponse;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.mobile.common.logic.model.AppConfigBanner;
import com.up366.mobile.common.utils.ResponseUtil;

import java.util.List;
import java.util.Map;

public class PicFlowMgr {

    public void fetchRollingPicture(final ICallbackResponse<List<AppConfigBanner>> callback) {
        final String url = "http://setup-api.service.example/front/app/banner_v2";

        HttpUtilsUp.post(new RequestParams<List<AppConfigBanner>>(url) {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("clientType", 1);
            }

            @Override
            public List<AppConfigBanner> handleResponse(Response resp, String result) {
                return ResponseUtil.parseArray(result, AppConfigBanner.class);
            }

            @Override
            public void onResponse(Response resp, List<AppConfigBanner> result) {
                // The base onResponse runs before the callback, which is invoked even when the
                // parsed list is null.
                super.onResponse(resp, result);
                callback.onResult(resp, result);
            }
        });
    }

}
