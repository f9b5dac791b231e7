/*
 * Sends invitation-code requests to the server and reports their outcome through CommonCallBack.
 * Each method puts the code into the query parameters, and both the success and the error path
 * call the callback with the server's code and info.
 */
package com.up366.mobile.logic.mine.joinclass;

import com.alibaba.fastjson.JSON;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.MgrFactory;

import java.util.Map;

public class JoinClassMgr extends BaseMgr implements IJoinClassMgr {
    public JoinClassMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void findClassByInvitationCode(final String invitationCode, final CommonCallBack<UrlClassMessageByCode> callBack) {
        HttpMgrV10.getString("getClassMessageByCodeV10", new RequestCommon<UrlClassMessageByCode>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("invitationCode", invitationCode);
            }

            @Override
            public UrlClassMessageByCode hanleResponse(ErrInfo e, String response) {
                return JSON.parseObject(response, UrlClassMessageByCode.class);
            }

            @Override
            public void onResponse(ErrInfo e, UrlClassMessageByCode classResult) {
                callBack.onResult(e.getCode(), e.getInfo(), classResult);
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                // On error the callback still gets an empty UrlClassMessageByCode rather than
                // null, so callers can read it without a null check.
                callBack.onResult(e.getCode(), e.getInfo(), new UrlClassMessageByCode());
            }
        });
    }

    @Override
    public void joinClassByInvitationCode(final String invitationCode, final CommonCallBack<String> callBack) {
        HttpMgrV10.getString("studentChangeClassV10", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("invitationCode", invitationCode);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                // The join result is reported from inside hanleResponse with code 0 and no
                // message; the response body itself is not passed to the callback.
                callBack.onResult(0, null);
                return response;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                // Errors pass the server's code and info; super.onErrorResponse is not called
                // here, unlike in the lookup method.
                callBack.onResult(error.getCode(), error.getInfo());
            }
        });
    }
}
