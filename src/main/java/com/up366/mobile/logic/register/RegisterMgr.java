/*
 * Implements the registration and password-reset manager by posting HTTP tasks, each named by a
 * task key, and reading their JSON replies. Registration and SMS-code requests report back only
 * through NotificationCenter broadcasts named in RegisterNotification, with details in Intent
 * extras. The three reset steps instead hand a BackResult to the caller's ResetResult callback. On
 * that path a network failure becomes a BackResult with code -100. The last reset step also signs
 * its request with a securityKey header built from the caller's access token.
 */
package com.up366.mobile.logic.register;

import android.content.Intent;

import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.activity.register.BizRegister;
import com.up366.mobile.common.URLecoderUtil;
import com.up366.mobile.common.http.HttpHeaders;
import com.up366.mobile.common.http.HttpParameters;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.logic.BaseMgr;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.logic.ServiceFactory;
import com.up366.mobile.logic.http.HttpJsonResponseHandler;
import com.up366.mobile.logic.http.HttpMgr;
import com.up366.mobile.logic.http.HttpMgrUtils;
import com.up366.mobile.logic.http.HttpPostTaskInfo;
import com.up366.logic.common.logic.log.UMeng;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class RegisterMgr extends BaseMgr implements IRegisterMgr {
    //验证码成功
    private static final String SEND_SMS_VERIFICATION_VODE_SUCCESS = "SEND_SMS_VERIFICATION_VODE_SUCCESS";
    //验证码电话号码重复
    private static final String USER_MOBILE_PHONE_NUMBER_REPEAT = "USER_MOBILE_PHONE_NUMBER_REPEAT";
    /**
     * Read once, when the class is initialised, from the "invitationcode" config entry. Requests
     * send it only for user type "10".
     */
    private final static String INVITATIONCODE = LoadConfig.getInstance().loadDataFromConfig("invitationcode");


    public RegisterMgr(ServiceFactory factory) {
        super(factory);
    }

    @Override
    public void registerUser(final BizRegister register) {
        UMeng.newEvent("register");
        Logger.info("registerUser : " + register.toString());
        HttpMgr.post(new HttpPostTaskInfo("appRegister") {
            @Override
            public void initParameters(HttpParameters parameters) {
                // The phone number or email goes under "email_phone", whichever kind the register
                // object holds.
                parameters.addParameter("email_phone", register.getTelphone());
                parameters.addParameter("password", register.getPwd());
                parameters.addParameter("type", register.getType());
                //短信验证码
                parameters.addParameter("smsVerificationVode", register.getActivecode());
                //用户名称
                parameters.addParameter("realname", URLecoderUtil.getUrlEcoderString(register.getRealname()));
                // Only user type "10" gets the invitation code; any other type, including null, is
                // sent without it.
                if ("10".equals(register.getUserType())) {
                    parameters.addParameter("invitationCode", INVITATIONCODE);
                }
                //用户类型
                parameters.addParameter("user_type", register.getUserType());
            }
        }, new HttpJsonResponseHandler() {
            @Override
            public void onJsonResponse(String jsonContent) throws Exception {
                Logger.error("registerUser" + jsonContent);
                // The reply must contain a "result" object with an int "code". If either is
                // missing, org.json throws, and the exception leaves this method.
                JSONObject jsonresult = new JSONObject(jsonContent);
                JSONObject resultCode = jsonresult.getJSONObject("result");
                int code = resultCode.getInt("code");
                // Any negative code means failure, and the server's "info" text goes to listeners.
                // Zero and positive codes count as success: a code of -1 posts RegisterERROR,
                // while 0 posts RegisterOK.
                if (code < 0) {
                    //注册失败
                    UMeng.newEvent("register_failed");
                    String info = resultCode.getString("info");
                    Intent intent = new Intent();
                    intent.putExtra("info", info);
                    NotificationCenter.post(RegisterNotification.RegisterERROR, intent);
                    Logger.error("registerUser error code :" + code
                            + " jsonContent:" + jsonContent);
                } else {
                    //注册成功
                    Intent intent = new Intent();
                    // The success extras carry the login name and password so listeners can sign
                    // in. The real name is passed as the user typed it, not URL-encoded like the
                    // request parameter.
                    intent.putExtra("userName", register.getTelphone());
                    intent.putExtra("password", register.getPwd());
                    intent.putExtra("studentName", register.getRealname());
                    UMeng.newEvent("register_success");
                    NotificationCenter.post(RegisterNotification.RegisterOK, intent);
                    Logger.error("registerUser success code :" + code
                            + " jsonContent:" + jsonContent);
                }
            }

            @Override
            public void onErrorInThreadPool(Exception ex, HttpResponse response) {
                Logger.error("registerUser" + ex.getMessage(), ex);
                Intent intent = new Intent();
                // Transport failures reuse the RegisterERROR notification, so listeners see the
                // same "info" extra, here a localized network-error message.
                intent.putExtra("info", Up366Application.getGlobalContext().getResources().getString(R.string.regidit_network_error));
                NotificationCenter.post(RegisterNotification.RegisterERROR, intent);
            }
        });
    }

    @Override
    public void getSmsVerificationVode(final String telphone) {
        HttpMgr.post(new HttpPostTaskInfo("getRegisterSms") {
            @Override
            public void initParameters(HttpParameters parameters) {
                parameters.addParameter("email_phone", telphone);

            }
        }, new HttpJsonResponseHandler() {
            @Override
            public void onJsonResponse(String jsonContent) throws Exception {
                // The raw reply text is searched for marker strings rather than parsed. Success is
                // tested first, so a reply holding both markers counts as sent.
                if (jsonContent.contains(SEND_SMS_VERIFICATION_VODE_SUCCESS)) {
                    //验证码发送成功
                    NotificationCenter.post(RegisterNotification.VerificationVodeOK, null);
                } else if (jsonContent.contains(USER_MOBILE_PHONE_NUMBER_REPEAT)) {
                    //手机号重复
                    NotificationCenter.post(RegisterNotification.VerificationTelphoneRepeated, null);
                } else {
                    Logger.error("getSmsVerificationVode error : " + jsonContent);
                    NotificationCenter.post(RegisterNotification.VerificationVodeERROR, null);
                }

            }

            @Override
            public void onErrorInThreadPool(Exception ex, HttpResponse response) {
                Logger.error("getSmsVerificationVode error" + ex.getMessage(), ex);
                NotificationCenter.post(RegisterNotification.VerificationVodeERROR, null);
            }
        });
    }

    /**
     * 重置密码第一步
     *
     * @param type        为1则reset是邮箱,为2则reset是手机号
     * @param reset       邮箱或手机号
     * @param resetResult
     */
    @Override
    public void resetPasswordStepOne(final String type, final String reset, final
            ResetResult resetResult) {
        HttpMgr.post(new HttpPostTaskInfo("getForgetpwdSendVerify") {
            @Override
            public void initParameters(HttpParameters parameters) {
                parameters.addParameter("type", type);
                // The parameter name follows the type. Only "2" sends the value as "phone"; "1",
                // null or any other value sends it as "email".
                parameters.addParameter("2".equals(type) ? "phone" : "email", reset);
            }
        }, new HttpJsonResponseHandler() {
            @Override
            public void onJsonResponse(String jsonContent) throws Exception {
                JSONObject jsonCon = new JSONObject(jsonContent);
                // A default-constructed BackResult is delivered when the reply has no "result"
                // object, so the callback always runs after a parsed reply.
                BackResult bResult = new BackResult();
                if (jsonCon.has("result")) {
                    bResult = new BackResult(jsonCon.getJSONObject("result"));
                }
                // A null callback is allowed; the reply is then parsed and discarded.
                if (resetResult != null) {
                    resetResult.onResult(bResult);
                }
            }

            @Override
            public void onErrorInThreadPool(Exception ex, HttpResponse response) {
                Logger.error("getForgetpwdSendVerify error" + ex.getMessage(), ex);
                if (resetResult != null) {
                    // A code of -100 with a fixed message marks a transport failure, as opposed to
                    // any code the server returned.
                    BackResult bResult = new BackResult(-100, "网络连接错误");
                    resetResult.onResult(bResult);
                }
            }
        });
    }

    /**
     * 重置密码第2步
     *
     * @param yzm         验证码
     * @param resetResult
     */
    @Override
    public void resetPasswordCheckCode(final String phone, final String yzm, final
            ResetResult resetResult) {
        HttpMgr.post(new HttpPostTaskInfo("getForgetpwdCheckcode") {
            @Override
            public void initParameters(HttpParameters parameters) {
                parameters.addParameter("phone", phone);
                parameters.addParameter("code", yzm);

            }
        }, new HttpJsonResponseHandler() {
            @Override
            public void onJsonResponse(String jsonContent) throws Exception {
                JSONObject jsonCon = new JSONObject(jsonContent);
                BackResult bResult = new BackResult();
                if (jsonCon.has("result")) {
                    bResult = new BackResult(jsonCon.getJSONObject("result"));
                }
                if (resetResult != null) {
                    resetResult.onResult(bResult);
                }
            }

            @Override
            public void onErrorInThreadPool(Exception ex, HttpResponse response) {
                // Unlike step one, this failure is not logged; the callback alone gets the -100
                // result.
                if (resetResult != null) {
                    BackResult bResult = new BackResult(-100, "网络连接错误");
                    resetResult.onResult(bResult);
                }
            }
        });
    }

    @Override
    public void resetPasswordUpdatePwd(final String phone, final String password, final String
            accessToken, final ResetResult resetResult) {
        HttpMgr.post(new HttpPostTaskInfo("getForgetpwdUpdatePwd") {
            @Override
            public void initHeaders(HttpHeaders headers) {
                // The securityKey is computed from this task's parameters plus the access token.
                // It covers the phone and password values only if initParameters has filled them
                // before headers are built.
                HttpParameters parameters = getParameters();
                String securityKey = HttpMgrUtils.getSecurityKey(parameters, accessToken);
                headers.addHeader("securityKey", securityKey);
            }

            @Override
            public void initParameters(HttpParameters parameters) {
                // The phone number doubles as the student identifier. The new password is also
                // sent twice, as "password" and "passwordAgent".
                parameters.addParameter("student_uuid", phone);
                parameters.addParameter("phone", phone);
                parameters.addParameter("password", password);
                parameters.addParameter("passwordAgent", password);
            }
        }, new HttpJsonResponseHandler() {
            @Override
            public void onJsonResponse(String jsonContent) throws Exception {
                JSONObject jsonCon = new JSONObject(jsonContent);
                BackResult bResult = new BackResult();
                if (jsonCon.has("result")) {
                    bResult = new BackResult(jsonCon.getJSONObject("result"));
                }
                if (resetResult != null) {
                    resetResult.onResult(bResult);
                }
            }

            @Override
            public void onErrorInThreadPool(Exception ex, HttpResponse response) {
                if (resetResult != null) {
                    BackResult bResult = new BackResult(-100, "网络连接错误");
                    resetResult.onResult(bResult);
                }
            }
        });
    }

}
