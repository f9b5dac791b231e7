/*
 * Handles error codes from requests that use single sign-on service tickets. Each error either
 * goes back to the request, or a new ticket is fetched and the request resent. The ticket path
 * runs through requestServiceTicketDelay and requestServiceTicket, then goes either to
 * reSendRequestWithSt or to autoLoginSSO, which can loop back to the ticket request.
 * lastRequestStTime is shared by these steps and throttles them. Errors reach the caller only
 * through postErrResponse.
 */
package com.up366.logic.common.utils.http;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.httpV10.request.SimpleCodeHandle;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EncryptUtil;
import com.up366.logic.common.config.Constants;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.logic.mine.logic.versionupgrade.IVersionUpgradeMgr;

import java.util.Map;

/**
 * 统一服务票据模式错误处理
 */
public class ErrCodeHandleV1 extends SimpleCodeHandle {

    /**
     * Uptime in milliseconds of the last ticket request sent; volatile so that delayed tasks and
     * network callbacks see each write.
     */
    private volatile long lastRequestStTime = 0;

    @Override
    public <T> void handle(final RequestCommon<T> requestParams,
                           final ErrInfo errInfo) {
        // Six SSO codes, success codes included, are passed straight back like any unlisted code;
        // only the invalid-ticket, not-logged-in and -8 codes get extra handling.
        switch (errInfo.getCode()) {
            case ErrInfo.RESULT_SSO_LOGIN_OUT_OK: {
                postErrResponse(requestParams, errInfo);
                break;
            }
            case ErrInfo.RESULT_SSO_GEN_TGT_FAILED: {
                postErrResponse(requestParams, errInfo);
                break;
            }
            case ErrInfo.RESULT_SSO_GEN_TGT_OK: {
                postErrResponse(requestParams, errInfo);
                break;
            }
            case ErrInfo.RESULT_SSO_GEN_ST_FAILED: {
                postErrResponse(requestParams, errInfo);
                break;
            }
            case ErrInfo.RESULT_SSO_GEN_ST_OK: {
                postErrResponse(requestParams, errInfo);
                break;
            }
            case ErrInfo.RESULT_SSO_NO_TGT: {
                postErrResponse(requestParams, errInfo);
                break;
            }
            case ErrInfo.RESULT_SSO_VAILD_ST_FAILED: {
                // The failure counter is read from requestParams, not kept here; retries stop once
                // it reaches 3.
                if (requestParams.getValidStFailCount() < 3) {  // st 验证失败不足3次时重新获取
                    requestServiceTicketDelay(requestParams, errInfo);
                } else {
                    postErrResponse(requestParams, errInfo);
                }
                break;
            }
            case ErrInfo.RESULT_SSO_NO_LOGIN: {
                requestServiceTicketDelay(requestParams, errInfo);
                break;
            }
            case -8: {
                // Calls EncryptUtil.enc with the configured sign and a fixed number, then asks the
                // version-upgrade service to check for a new version before reporting the error.
                EncryptUtil.enc(Constants.sign, 1235);
                IVersionUpgradeMgr mgr = ContextMgr.getService(IVersionUpgradeMgr.class);
                mgr.checkNewVersion();
                postErrResponse(requestParams, errInfo);
                break;
            }
            default: {
                postErrResponse(requestParams, errInfo);
                break;
            }
        }
    }

    /**
     * Allows at most one ticket request per second. Example: with the last request at 5000 and a
     * call at 5400, 400 < 1000, so the call re-posts itself after a random 100 to 1100 ms, say
     * 600. At 6000 the gap of 1000 is not below 1000, so the request goes out.
     */
    private <T> void requestServiceTicketDelay(final RequestCommon<T> requestParams, final ErrInfo errInfo) {
        long now = SystemClock.uptimeMillis();
        if (now - lastRequestStTime < 1000L) {
            // 距上次请求不足1秒，随机延迟后再试
            TaskUtils.postMainTaskDelay(new Task() {
                @Override
                public void run() throws Exception {
                    requestServiceTicketDelay(requestParams, errInfo);
                }
            }, (long) (100.0 + 1000.0 * Math.random()));
        } else {
            // Stamped before sending, so any other failure arriving within the next second is
            // delayed too.
            lastRequestStTime = SystemClock.uptimeMillis();
            requestServiceTicket(requestParams, errInfo);
        }
    }

    private <T> void requestServiceTicket(final RequestCommon<T> requestParams,
                                          final ErrInfo errInfo) {
        String url = "https://sso.example/v1/serviceTicket";
        // Asks for a ticket for the failed request's URL; every outcome, including a granted
        // ticket, is read from its code in onErrorResponse.
        HttpMgrV10.postString(url, new RequestCommon<String>() {
            @Override
            public void initPostParams(Map<String, String> postParams) {
                postParams.put("service", requestParams.getUrl());
            }

            @Override
            public String hanleResponse(ErrInfo _errInfo, String response) {
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                if (error.getCode() == ErrInfo.RESULT_SSO_GEN_ST_OK) {
                    reSendRequestWithSt(error, requestParams);
                } else if (error.getCode() == ErrInfo.RESULT_SSO_NO_TGT || error.getCode() == ErrInfo.RESULT_SSO_GEN_ST_FAILED) {
                    autoLoginSSO(errInfo, requestParams);
                } else {
                    // The caller then sees the ticket service's code and info in place of the
                    // original ones.
                    errInfo.setCode(error.getCode());
                    errInfo.setInfo(error.getInfo());
                    postErrResponse(requestParams, errInfo);
                }
            }
        });
    }

    private <T> void autoLoginSSO(final ErrInfo errInfo, final RequestCommon<T> requestParams) {
        ContextMgr.getService(IAuthMgr.class).autoLoginSSO(new CommonCallBack<String>() {
            @Override
            public void onResult(int code, String info) {
                // The login result replaces the original error either way; only -26 sends the flow
                // back through the throttled ticket request.
                errInfo.setCode(code);
                errInfo.setInfo(info);
                if (code == -26) {
                    // 重新获取service ticket 并请求
                    requestServiceTicketDelay(requestParams, errInfo);
                } else {
                    postErrResponse(requestParams, errInfo);
                }
            }
        });
    }

    private <T> void reSendRequestWithSt(final ErrInfo error, final RequestCommon<T> requestParams) {
        // The response is JSON whose serverTicket field is attached to the request before it is
        // sent again.
        String ticket = error.getResponse();
        requestParams.setAddST(true, JSON.parseObject(ticket).getString("serverTicket"));
        // 1: POST, 0: GET
        if (requestParams.getMethod() == 1) {
            HttpMgrV10.postString(requestParams.getConfigUrl(), requestParams);
        } else if (requestParams.getMethod() == 0) {
            HttpMgrV10.getString(requestParams.getConfigUrl(), requestParams);
        } else {
            Logger.error("不支持的方法", new IllegalStateException("不支持的方法"));
        }
    }

    protected <T> void postErrResponse(
            final RequestCommon<T> requestParams, final ErrInfo errInfo) {
        // Posted as a main-thread task, so onErrorResponse never runs inline in handle.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                requestParams.onErrorResponse(errInfo);
            }
        });
    }
}
