/*
 * Looks up a class by invitation code and sends that code to a class-change request, both through
 * HttpMgrV10 with a request name in place of a full URL. Results reach callers through
 * CommonCallBack. After an error the lookup hands over an empty UrlClassMessageByCode object. The
 * join reports success from inside its body handler.
 */
package com.up366.logic.mine.logic.joinclass;

import com.alibaba.fastjson.JSON;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;

import java.util.Map;

public class JoinClassMgr extends BaseMgr implements IJoinClassMgr {

    public JoinClassMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void findClassByInvitationCode(final String invitationCode, final CommonCallBack<UrlClassMessageByCode> callBack) {
        HttpMgrV10.getString("getClassMessageByCode", new RequestCommon<UrlClassMessageByCode>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("invitationCode", invitationCode);
            }

            @Override
            public UrlClassMessageByCode hanleResponse(ErrInfo e, String response) {
                // The whole body is parsed as one UrlClassMessageByCode object.
                return JSON.parseObject(response, UrlClassMessageByCode.class);
            }

            @Override
            public void onResponse(ErrInfo e, UrlClassMessageByCode classResult) {
                 callBack.onResult(e.getCode(), e.getInfo(), classResult);
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                String eInfo;
                // Code 1 is replaced by a fixed class-does-not-exist message; every other code
                // keeps the server's info.
                switch (e.getCode()) {
                    case 1:
                        eInfo = "班级不存在";
                        break;
                    default:
                        eInfo = e.getInfo();
                        break;
                }
                // An empty object rather than null goes to the callback on error, so callers can
                // read fields without a null check.
                callBack.onResult(e.getCode(), eInfo, new UrlClassMessageByCode());
            }
        });

    }

    @Override
    public void joinClassByInvitationCode(final String invitationCode, final CommonCallBack<String> callBack) {
        HttpMgrV10.getString("studentChangeClass", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("invitationCode", invitationCode);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                // This request overrides no onResponse, so success is reported here with code 0
                // and a null message before the body is returned.
                callBack.onResult(0, null);
                return response;
            }
            @Override
            public void onErrorResponse(ErrInfo error) {
                // Errors pass the server code and info straight to the callback, with no message
                // mapping.
                callBack.onResult(error.getCode(), error.getInfo());
            }
        });


    }
}
