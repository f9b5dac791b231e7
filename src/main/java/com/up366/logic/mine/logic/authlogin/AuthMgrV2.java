/*
 * Runs SSO login and keeps the resulting state in one linked AuthInfo and UserInfo pair, restored
 * by the constructor from the "UserAuthInfo" preference. A manual login stores and persists the
 * credentials, then sends their MD5 hash. An automatic login resends the stored hash and only runs
 * while already authed. Each outcome arrives in onErrorResponse, which drops stale responses,
 * updates and persists the authed flag, and reports through EventBus events and the optional
 * callback.
 */
package com.up366.logic.mine.logic.authlogin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.compat.AuthInfoCompat;
import com.up366.logic.common.config.CommonConfigMethod;
import com.up366.mobile.common.event.AuthLoginFailed;
import com.up366.mobile.common.event_bus.AuthLogout;
import com.up366.mobile.common.event.AutoLoginSuccess;
import com.up366.logic.common.event_bus.LockedOpenLoginActivity;
import com.up366.logic.common.event_bus.LockedOpenMainActivity;
import com.up366.logic.common.event_bus.OpenLoginActivity;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.mine.logic.personalinfo.IPersonalMgr;
import com.up366.logic.mine.logic.personalinfo.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class AuthMgrV2 implements IAuthMgr {
    private static final int LOGIN_METHOD_MANUALLY = 0x01;
    private static final int LOGIN_METHOD_AUTO_LOGIN = 0x02;
    /**
     * Read when a response arrives rather than when the request is sent, so it reflects the most
     * recent login or autoLoginSSO call.
     */
    private int loginMethod = LOGIN_METHOD_MANUALLY;
    private final AuthInfo authInfo;
    private final UserInfo userInfo;

    public AuthMgrV2(Context context) {
        userInfo = new UserInfo();
        authInfo = new AuthInfo();
        initAuthInfo();
        initUserInfo();
    }

    private void initAuthInfo() {
        authInfo.setUserInfo(userInfo);
        userInfo.setAuthInfo(authInfo);
        // The compat text is only the default, used when no "UserAuthInfo" preference is stored
        // yet.
        String oldText = new AuthInfoCompat().compat();
        String saveText = PreferenceUtils.getText("UserAuthInfo", oldText);
        AuthInfo aInfo = JSON.parseObject(saveText, AuthInfo.class);
        // Set before isAuthed is read on the next line, because isAuthed calls into userInfo when
        // the flag is false.
        aInfo.setUserInfo(userInfo);
        authInfo.setAuthed(aInfo.isAuthed());
        authInfo.setUserName(aInfo.getUserName());
        // Copied through the setters so that null fields become empty. The stored hash is applied
        // after setPassword, which would otherwise leave the hash of a possibly blank password.
        authInfo.setPassword(aInfo.getPassword());
        authInfo.setMd5password(aInfo.getMd5password());
        authInfo.setRememberPassword(aInfo.isRememberPassword());
        // Writing back at once stores the restored state under the preference key, compat-derived
        // data included.
        saveAuthInfo();
    }

    @Override
    public void initUserInfo() {
        userInfo.load();
    }

    private void saveAuthInfo() {
        PreferenceUtils.putTextSync("UserAuthInfo", JSON.toJSONString(authInfo));
    }

    @Override
    public void saveUserNameByPersonInfoUserName(String userName) {
        authInfo.setUserName(userName);
        saveAuthInfo();
    }
    @Override
    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void autoLoginSSO(final CommonCallBack<String> callBack) {
        // When false, isAuthed also runs the user's logout, and -21 is returned without sending
        // any request.
        if(!authInfo.isAuthed()) {
            callBack.onResult(-21, "未登录");
            return;
        }
        loginMethod = LOGIN_METHOD_AUTO_LOGIN;
        doLoginSSO(callBack);
    }

    @Override
    public void login(String userName, String passWord, boolean rememberPassword) {
        // Clears the cookies so the new login starts without cookies from earlier requests.
        HttpMgrV10.clearCookies();
        loginMethod = LOGIN_METHOD_MANUALLY;
        authInfo.setUserName(userName);
        authInfo.setPassword(passWord);
        // Runs after setPassword, so turning off remember clears only the plain text while the
        // hash already computed is still sent.
        authInfo.setRememberPassword(rememberPassword);
        // Persisted before the request, so the credentials survive even if the login fails.
        saveAuthInfo();
        // A manual login passes no callback, so its results reach the UI only through events.
        doLoginSSO(null);
    }

    @Override
    public void autoLoginAfterRegister(String userName, String password, String userRealName) {
        // The real name is not used; this is a manual login with remember set.
        login(userName, password, true);
    }

    @Override
    public void logout() {
        // setAuthed(false) also runs the user's logout through the linked UserInfo.
        authInfo.setAuthed(false);
        saveAuthInfo();
        EventBusUtils.post(new AuthLogout());
    }

    private void doLoginSSO(final CommonCallBack<String> callBack) {
        final String url = "https://sso.vendor.example/v2/tickets-v2";
        HttpMgrV10.postString(url, new RequestCommon<String>() {
            // Captured when the request is built, so the handler can spot an account change. For
            // example, if the user logs in as A and then as B before A's response arrives, A's
            // result is dropped.
            final String userName = authInfo.getUserName();
            final String pass = authInfo.getMd5password();
            final String ut = StringUtils.getUt(userName + pass, 22);
            // Belongs to this request object only, so each doLoginSSO call starts with it false.
            boolean dialogOpen = false;

            @Override
            public void initPostParams(Map<String, String> params) {
                params.put("username", userName);
                params.put("password", pass);
                params.put("ut", ut);
            }

            @Override
            public String hanleResponse(ErrInfo error, String response) throws UnsupportedEncodingException {
                // Nothing is parsed here; every outcome, the success code included, is handled in
                // onErrorResponse.
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                // 登录期间账号已变更，丢弃该结果
                if (!authInfo.isSame(userName, pass)) {
                    Logger.error("login result for user:" + userName + ", but auth user is:"
                            + authInfo.getUserName() + ", this response was dropped");
                    return;
                }
                if (error.getCode() == ErrInfo.RESULT_SSO_GEN_TGT_OK) {
                    IPersonalMgr personalMgr = ContextMgr.getService(IPersonalMgr.class);
                    // The uuid and uType are saved before the account-type check, so they are
                    // stored even when login is then refused.
                    JSONObject jsObj = JSON.parseObject(error.getResponse());
                    userInfo.setUuid(jsObj.getString("uuid"));
                    userInfo.setUtype(jsObj.getIntValue("uType"));
                    userInfo.save();
                    // 检查当前账号类型是否允许登录
                    if (CommonConfigMethod.judgeCanLogin()) {
                        // A manual login becomes authed only here. An automatic login was already
                        // authed, so it only posts AutoLoginSuccess.
                        if (loginMethod == LOGIN_METHOD_MANUALLY) {
                            authInfo.setAuthed(true);
                            saveAuthInfo();
                            personalMgr.loadPersonInfoOnManuallyLoginSSOSuccess();
                        } else {
                            EventBusUtils.post(new AutoLoginSuccess());
                        }
                    } else {
                        // A refusal changes no flag. It posts code 1 when isTeacher() is true and
                        // code 2 otherwise.
                        if (CommonConfigMethod.isTeacher()) {
                            EventBusUtils.post(new AuthLoginFailed(1, "只能使用教师账号登录"));
                        } else {
                            EventBusUtils.post(new AuthLoginFailed(2, "只能使用学生账号登录"));
                        }
                    }
                } else if (error.getCode() == ErrInfo.RESULT_SSO_GEN_TGT_FAILED) {
                    // logout clears the flag, persists it and posts AuthLogout before the failure
                    // is reported.
                    logout();
                    UMeng.newEvent("login_failed");
                    Logger.error("doLoginSSO - error gen tgt error : " + error.toString());
                    // An automatic login sends the user to the login screen; a manual login stays
                    // and shows the failure.
                    if (loginMethod == LOGIN_METHOD_AUTO_LOGIN) {
                        if (!dialogOpen) {
                            dialogOpen = true;
                            EventBusUtils.post(new OpenLoginActivity(error.getCode(), error.getInfo()));
                        }
                    } else {
                        EventBusUtils.post(new AuthLoginFailed(error.getCode(), error.getInfo()));
                    }
                } else if(error.getCode() == ErrInfo.RESULT_SSO_LOGIN_LOCKED)
                {
                    UMeng.newEvent("login_failed");
                    EventBusUtils.post(new AuthLoginFailed(error.getCode(), error.getInfo()));
                    // Unlike the terminal lock below, an account lock always logs out, whichever
                    // method started the login.
                    logout();
                    Logger.error("doLoginSSO - error gen tgt error : " + error.toString());
                } else if (error.getCode() == ErrInfo.RESULT_SSO_LOGIN_LOCKED_TERMINAL) {
                    // A terminal lock keeps the authed state; only the screen that opens depends
                    // on the login method.
                    if (loginMethod == LOGIN_METHOD_AUTO_LOGIN) {
                        EventBusUtils.post(new LockedOpenMainActivity(error.getCode(), error.getInfo()));
                    } else {
                        EventBusUtils.post(new LockedOpenLoginActivity(error.getCode(), error.getInfo()));
                    }
                    Logger.error("doLoginSSO - error gen tgt error : " + error.toString());
                } else {
                    Logger.error("doLoginSSO - error unknown error : " + error.toString());
                    EventBusUtils.post(new AuthLoginFailed(error.getCode(), error.getInfo()));
                }
                // Reached for every outcome that was not dropped; a stale response never calls
                // back.
                if (callBack != null) {
                    callBack.onResult(error.getCode(), error.getInfo());
                }
            }
        });
    }

    /**
     * 获取第三方信息(定制化配置)
     */
    @Override
    public void getPlatformInfo()
    {
        HttpMgrV10.getString("http://school.vendor.example/client/user/platform/info", new RequestCommon<String>() {
            @Override
            public String hanleResponse(ErrInfo error, String response) throws UnsupportedEncodingException {
                // The raw body is passed on unparsed, and saveConfig checks it.
                ThirdPlatformHelper.saveConfig(response);
                return null;
            }
        });
    }
}
