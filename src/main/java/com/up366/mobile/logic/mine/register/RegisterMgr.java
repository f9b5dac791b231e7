/*
 * Sends the app's registration, SMS-code and password-reset requests over HttpMgrV10, each built
 * as an anonymous RequestCommon that fills its parameters, turns the response into a result and
 * reports success or failure. Registration reports through EventBusUtils with RegisterSuccess or
 * RegisterFailed events. The other calls report through the given CommonCallBack, with code 0 on
 * success and the ErrInfo code and info on failure. Password reset takes three calls in order:
 * resetPasswordStepOne sends a code to a phone or email, resetPasswordCheckCode exchanges that
 * code for an access token, and resetPasswordUpdatePwd signs its request with the token.
 */
package com.up366.mobile.logic.mine.register;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.up366.common.http.request.RequestParamUtils;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.mobile.common.URLecoderUtil;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.event_bus.RegisterFailed;
import com.up366.mobile.common.event_bus.RegisterSuccess;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.MgrFactory;
import com.up366.mobile.model.BizRegister;

import java.util.Map;

public class RegisterMgr extends BaseMgr implements IRegisterMgr {
    /**
     * Read once from the app config when the class loads, and sent only with invitation-code
     * registrations (user type 1030410).
     */
    private static final String INVITATIONCODE = LoadConfig.getInstance().loadDataFromConfig("invitationcode");
    public RegisterMgr(MgrFactory mgrFactory) {
        super(mgrFactory);
    }

    /**
     * 注册用户
     *
     * @param register
     */
    @Override
    public void registerUser(final BizRegister register) {
        // The attempt event is logged before the network check, so it is counted even when no
        // request goes out.
        UMeng.newEvent("register");

        // With no connection the method returns without posting either event, so a caller waiting
        // for RegisterSuccess or RegisterFailed receives nothing.
        if (!NetworkStatus.isConnected()) {
            return;
        }

        RequestCommon<String> registerJson = new RequestCommon<String>() {
            @Override
            public void initPostParams(Map<String, String> params) {
                params.put("email_phone", register.getTelphone());
                params.put("password", register.getPwd());
                params.put("type", register.getType());
                params.put("smsVerificationVode", register.getActivecode());
                // Only the real name is URL-encoded before it goes into the post body; the other
                // values go in as given.
                params.put("realname", URLecoderUtil.getUrlEcoderString(register.getRealname()));
                //1030410:邀请码注册类型
                if(1030410 == register.getUserType()) {
                    params.put("invitationCode", INVITATIONCODE);
                }
                // The server gets only the last two decimal digits of the user type: 1030410 % 100
                // sends "10".
                params.put("user_type", String.valueOf(register.getUserType() % 100));
            }

            @Override
            public String hanleResponse(ErrInfo error, String text) {
                // Any successful response counts as registered: the body is not read, null is
                // returned, and the event reuses the phone, password and real name from the
                // request.
                UMeng.newEvent("register_success");
                EventBusUtils.post(new RegisterSuccess(register.getTelphone(), register.getPwd(), register.getRealname()));
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                // The base error handling runs first, then the failure event carries the server's
                // error info text.
                super.onErrorResponse(error);
                UMeng.newEvent("register_failed");
                EventBusUtils.post(new RegisterFailed(error.getInfo()));
            }
        };
        HttpMgrV10.postStringNoRetry("appRegister_AZV10", registerJson);
    }

    @Override
    public void getSmsVerificationCode(final String telphone,final CommonCallBack<String> callBack) {

        RequestCommon<String> registerJson = new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                // Filled through initParams rather than initPostParams because this is the one
                // request here sent with getString.
                params.put("email_phone", telphone);
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                // Volley policy: 5000 ms timeout, at most one retry and a backoff multiplier of 1,
                // so the retry also waits 5000 ms.
                return new DefaultRetryPolicy(5000, 1, 1f);
            }

            @Override
            public String hanleResponse(ErrInfo error, String text) {
                // Success is reported from inside hanleResponse with a null result, and the body
                // is passed on unchanged as the parsed value.
                callBack.onResult(0,null);
                return text;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                // Unlike the register call, this handler does not call the base onErrorResponse;
                // it only forwards the error code and text.
                callBack.onResult(error.getCode(),error.getInfo());
            }
        };
        HttpMgrV10.getString("sendsmsV10", registerJson);
    }

    @Override
    public void resetPasswordStepOne(final String type, final String value, final CommonCallBack<String> callBack){
        RequestCommon<Void> requestCommon = new RequestCommon<Void>() {
            @Override
            public void initPostParams(Map<String, String> postParams) {
                postParams.put("type", type);
                // Matches IRegisterMgr.RESET_PWD_PHONE; any other type, including "1" and null,
                // sends the value as an email.
                if ("2".equals(type)) {
                    postParams.put("phone", value);
                } else {
                    postParams.put("email", value);
                }
            }

            @Override
            public Void hanleResponse(ErrInfo error, String text) {
                // The body holds nothing the caller needs, so onResponse reports a fixed success
                // message instead.
                return null;
            }

            @Override
            public void onResponse(ErrInfo error, Void resultInfo) {
                // All three reset calls accept a null callback and then simply drop the result.
                if (callBack != null) {
                    callBack.onResult(0, "发送成功");
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                Logger.error("getForgetpwdSendVerify error" + error.toString());
                if (callBack != null) {
                    callBack.onResult(error.getCode(), error.getInfo());
                }
            }
        };
        HttpMgrV10.postString("getForgetpwdSendVerifyV10", requestCommon);
    }

    @Override
    public void resetPasswordCheckCode(final String phone, final String code, final CommonCallBack<String> callBack) {
        RequestCommon<String> requestCommon = new RequestCommon<String>() {
            @Override
            public void initPostParams(Map<String, String> postParams) {
                postParams.put("phone", phone);
                postParams.put("code", code);
            }

            @Override
            public String hanleResponse(ErrInfo error, String response) {
                // The token comes from the accessToken field of the JSON body. If that field is
                // absent, getString yields null, and the null reaches the callback as a success.
                JSONObject jsonObject = JSON.parseObject(response);
                String accessToken = jsonObject.getString("accessToken");
                return accessToken;
            }

            @Override
            public void onResponse(ErrInfo error, String token) {
                if (callBack != null) {
                    callBack.onResult(0, token);
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                Logger.warn("getForgetpwdSendVerify error" + error.toString());
                if (callBack != null) {
                    callBack.onResult(error.getCode(), error.getInfo());
                }
            }
        };
        HttpMgrV10.postString("getForgetpwdCheckcodeV10", requestCommon);
    }

    @Override
    public void resetPasswordUpdatePwd(final String phone, final String password, final String accessToken, final CommonCallBack<String> callBack){
        RequestCommon<String> requestCommon = new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> postParams) {
                // The phone number fills both student_uuid and phone, and the new password is sent
                // twice, as password and passwordAgent.
                postParams.put("student_uuid", phone);
                postParams.put("phone", phone);
                postParams.put("password", password);
                postParams.put("passwordAgent", password);
            }

            // The signature covers the params that getParams() returns when the headers are built,
            // together with the token that resetPasswordCheckCode handed back.
            @Override
            public void initHeaders(Map<String, String> headers) {
                // Signed with the reset token from the code check, as the older RegisterMgr signs it.
                headers.put("securityKey", RequestParamUtils.getSecurityKey(getParams(), accessToken));
            }

            @Override
            public String hanleResponse(ErrInfo error, String response) {
                return null;
            }

            @Override
            public void onResponse(ErrInfo error, String info) {
                if (callBack != null) {
                    // As in step one, success is reported with a fixed message rather than
                    // anything from the response.
                    callBack.onResult(0, "密码重置成功");
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                Logger.error("getForgetpwdSendVerify error" + error.toString());
                if (callBack != null) {
                    callBack.onResult(error.getCode(), error.getInfo());
                }
            }
        };
        HttpMgrV10.postString("getForgetpwdUpdatePwdV10", requestCommon);
    }
}
