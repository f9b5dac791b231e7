/*
 * Shows how ParallelHttpUtil is wired: three HttpMgrUtils addresses wrapped in RequestInfo, the
 * third as a subclass overriding the param hooks, then chained onResponse and send. The overrides
 * only call super and the listener is empty, so no fields are added and results are dropped.
 */
package com.up366.logic.common.utils.http;

import java.util.Map;

class Test {

    public void test() {
        ParallelHttpUtil.RequestInfo r1 = new ParallelHttpUtil.RequestInfo(HttpMgrUtils.getPlatformInfo);
        ParallelHttpUtil.RequestInfo r2 = new ParallelHttpUtil.RequestInfo(HttpMgrUtils.getCurrentDateStr);
        ParallelHttpUtil.RequestInfo r3 = new ParallelHttpUtil.RequestInfo(HttpMgrUtils.getUserInfo) {
            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
            }

            @Override
            public void initPostParams(Map<String, String> postParams) {
                super.initPostParams(postParams);
            }
        };
        new ParallelHttpUtil(r1, r2, r3)
                .onResponse(new ParallelHttpUtil.IOnResponse() {
                    @Override
                    public void onResponse(int code, String info, String[] responses) {
                    }
                }).send();
    }

}
