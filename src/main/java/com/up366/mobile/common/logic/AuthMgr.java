/*
 * Wraps the sign-on and user-account endpoints, none of which needs an existing login. Each public
 * method builds a RequestParams subclass and hands it to HttpUtilsUp.post, filling form fields in
 * initParams and answering in onResponse; typed look-ups also override handleResponse to parse the
 * body into model objects. Both login methods go through onLoginResponse, which stores the ticket,
 * records the login in Auth and posts a success or failure event. The other calls pass the
 * Response straight to the caller's callback, and the helpers post and fetchList take form fields
 * as alternating name, value varargs.
 */
package com.up366.mobile.common.logic;

import com.alibaba.fastjson.JSON;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.callback.ICallbackCodeInfo;
import com.up366.common.callback.ICallbackResponse;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.mobile.common.event.AuthLoginFailed;
import com.up366.mobile.common.event.AuthLoginSuccess;
import com.up366.mobile.common.event.AutoLoginFailed;
import com.up366.mobile.common.event.AutoLoginSuccess;
import com.up366.mobile.common.http.ErrCodeHandleV2;
import com.up366.mobile.common.logic.model.AccountCityInfo;
import com.up366.mobile.common.logic.model.AccountClassInfo;
import com.up366.mobile.common.logic.model.AccountOrganInfo;
import com.up366.mobile.common.logic.model.AccountUserInfo;
import com.up366.mobile.common.logic.user.UserInfo;
import com.up366.mobile.common.utils.ResponseUtil;

import java.util.List;
import java.util.Map;

/**
 * Login (account and password, third party, ticket), registration, password reset and the
 * find-account look-ups. These calls need no login, so the manager lives outside Manager.
 */
public class AuthMgr {
    /**
     * Values of authType; the short doLogin passes 0, which means login by account and password.
     */
    public static final int AUTH_TYPE_WECHAT = 1;
    public static final int AUTH_TYPE_QQ = 2;

    /**
     * Account-and-password login: authType 0 with an empty openId selects the ticket endpoint and
     * sends username and password.
     */
    public void doLogin(String username, String password, boolean manual) {
        doLogin(username, password, manual, 0, "");
    }

    /**
     * Logs in with account and password, or with a WeChat (authType 1) or QQ (authType 2) openId.
     * A manual login posts AuthLoginSuccess or AuthLoginFailed, an automatic one AutoLoginSuccess
     * or AutoLoginFailed.
     */
    public void doLogin(String username, String password, boolean manual, int authType, String openId) {
        // Declared final and assigned once in each branch so the anonymous request class can use
        // it; authType 1 picks WeChat validation, 2 picks QQ validation, and any other value picks
        // the password ticket endpoint.
        final String URL;
        if (authType == AUTH_TYPE_WECHAT) {
            URL = "http://sso.learnapp.example/v2/weChat/validate";
        } else if (authType == AUTH_TYPE_QQ) {
            URL = "http://sso.learnapp.example/v2/qq/validate";
        } else {
            URL = "http://sso.learnapp.example/v2/tickets-v4";
        }
        // doLogin returns nothing; the outcome reaches the screens only through the events that
        // onLoginResponse posts.
        HttpUtilsUp.post(new RequestParams<String>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                // Only authType 0 sends credentials; any other value sends just openId, even one
                // such as 3 that fell through to the ticket endpoint above.
                if (authType == 0) {
                    params.put("username", username);
                    params.put("password", password);
                } else {
                    params.put("openId", openId);
                }
            }

            @Override
            public void onResponse(Response resp, String result) {
                // The string result is not used; onLoginResponse reads the body from resp itself.
                onLoginResponse(resp, username, password, manual, authType, openId);
            }
        });
    }

    /**
     * Logs in with a login ticket (tgt) handed over by a link; the callback gets code 0 on success.
     */
    public void loginByToken(String tgt, ICallbackCodeInfo callback) {
        final String URL = "http://sso.learnapp.example/v2/token/tickets";
        HttpUtilsUp.post(new RequestParams<String>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                // Only the ticket is sent; there is no username or password.
                params.put("tgt", tgt);
            }

            @Override
            public void onResponse(Response resp, String result) {
                // username is null here, so onLoginResponse takes the name from the returned user;
                // manual is true, so AuthLoginSuccess or AuthLoginFailed is posted as well as the
                // callback running.
                boolean ok = onLoginResponse(resp, null, "", true, 0, "");
                // On failure the server's own code is passed on, so the caller sees 0 only when
                // onLoginResponse accepted the ticket.
                callback.onResult(ok ? 0 : resp.getCode(), resp.getInfo());
            }
        });
    }

    /**
     * The sign-on server answers a successful login with code -26 (ticket granted) and the user in
     * the data.
     */
    private boolean onLoginResponse(Response resp, String username, String password, boolean manual, int authType, String openId) {
        // A matching code with an empty body also counts as failure, because the user and the
        // ticket are both read from that body below.
        if (resp.getCode() != Response.RESULT_SSO_GEN_TGT_OK || StringUtils.isEmptyOrNull(resp.getResponse())) {
            Logger.warn("TAG - AuthMgr - login failed : " + resp);
            // The event type follows manual, so the login screen hears only about its own attempts
            // and the background auto-login only about its own.
            EventBusUtilsUp.post(manual ? new AuthLoginFailed(resp.getCode(), resp.getInfo()) : new AutoLoginFailed(resp.getCode(), resp.getInfo()));
            return false;
        }
        UserInfo userInfo = new UserInfo(resp.getResponse());
        // The same body is parsed a second time for its tgt field, which goes to
        // ErrCodeHandleV2.updateToken before Auth records the login.
        ErrCodeHandleV2.updateToken(JSON.parseObject(resp.getResponse()).getString("tgt"));
        // For ticket logins username is null and the name comes from the returned user;
        // Auth.loginSuccess runs before Auth.cur() is used below and before any success event is
        // posted.
        Auth.loginSuccess(userInfo.getUid(), username == null ? userInfo.getUsername() : username, password, userInfo, authType, openId);
        Auth.cur().info().uploadClientId();
        EventBusUtilsUp.post(manual ? new AuthLoginSuccess() : new AutoLoginSuccess());
        // The boolean lets loginByToken turn the outcome into a result code; doLogin ignores it.
        return true;
    }

    /**
     * Verification code for resetting the password; the mobile must belong to an account.
     */
    public void getVerificationCode(String mobile, ICallbackResponse<Object> callback) {
        final String URL = "http://user-api.learnapp.example/front/user/verify/send";
        // ut is computed from the mobile by StringUtils.getUt and sent alongside it.
        final String ut = StringUtils.getUt(mobile, 33);
        HttpUtilsUp.post(new RequestParams<Object>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("mobile", mobile);
                params.put("ut", ut);
                params.put("checkExists", 2);
            }

            @Override
            public void onResponse(Response resp, Object result) {
                callback.onResult(resp, result);
            }
        });
    }

    /**
     * Verification code for registering; the mobile must not belong to an account yet.
     */
    public void getVerificationCodeForRegister(String mobile, ICallbackResponse<Object> callback) {
        // Unlike the reset-code request above, this one is delegated to Auth.cur().info() rather
        // than sent from here.
        Auth.cur().info().getVerificationCode(mobile, callback);
    }

    public void checkVerifyCode(String mobile, String verifyCode, ICallbackResponse<Object> callback) {
        final String URL = "http://user-api.learnapp.example/front/user/verify/check";
        post(URL, callback, "mobile", mobile, "verifyCode", verifyCode);
    }

    public void registerUser(String mobile, String verifyCode, String password, String username, ICallbackResponse<Object> callback) {
        final String URL = "http://user-api.learnapp.example/front/user/register";
        post(URL, callback, "mobile", mobile, "verifyCode", verifyCode, "password", password, "username", username);
    }

    public void resetPassword(String mobile, String password, ICallbackResponse<Object> callback) {
        final String URL = "http://user-api.learnapp.example/front/user/pwd/update";
        post(URL, callback, "mobile", mobile, "password", password);
    }

    /**
     * Code -32: the WeChat account is bound to no user; -34: it is bound.
     */
    public void validateWeChatNoLogin(String openId, String accessToken, ICallbackResponse<Object> callback) {
        final String URL = "http://sso.learnapp.example/v2/weChat/validate-v2";
        // The Response is handed back as is, so the caller tells a bound account from an unbound
        // one by its code.
        post(URL, callback, "openId", openId, "accessToken", accessToken);
    }

    /**
     * Code -32: the QQ account is bound to no user; -36: it is bound.
     */
    public void validateQQNoLogin(String openId, String accessToken, ICallbackResponse<Object> callback) {
        final String URL = "http://sso.learnapp.example/v2/qq/validate-v2";
        // Handled like the WeChat check; only the code for a bound account differs.
        post(URL, callback, "openId", openId, "accessToken", accessToken);
    }

    /**
     * keyValues must hold String names and values in alternating order. An odd count throws
     * ArrayIndexOutOfBoundsException inside initParams, and a name that isn't a String throws
     * ClassCastException. Example: post(url, cb, "mobile", m, "password", p) sends mobile=m and
     * password=p.
     */
    private void post(String url, ICallbackResponse<Object> callback, Object... keyValues) {
        HttpUtilsUp.post(new RequestParams<Object>(url) {
            @Override
            public void initParams(Map<String, Object> params) {
                for (int i = 0; i < keyValues.length; i += 2) {
                    params.put((String) keyValues[i], keyValues[i + 1]);
                }
            }

            @Override
            public void onResponse(Response resp, Object result) {
                callback.onResult(resp, result);
            }
        });
    }

    /**
     * Exchanges a one-key (carrier) login token for the mobile and a verification code.
     */
    public void flashTokenValidate(String token, ICallbackResponse<FlashTokenInfo> callback) {
        final String URL = "http://user-api.learnapp.example/front/user/flash/token/validate";
        HttpUtilsUp.post(new RequestParams<FlashTokenInfo>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("token", token);
            }

            @Override
            public FlashTokenInfo handleResponse(Response resp, String result) {
                // The body is parsed into a FlashTokenInfo, and onResponse then forwards the
                // Response together with that object.
                return ResponseUtil.parseObject(result, FlashTokenInfo.class);
            }

            @Override
            public void onResponse(Response resp, FlashTokenInfo result) {
                callback.onResult(resp, result);
            }
        });
    }

    /**
     * Finds the account by mobile and code (type 1), one-key token (2), WeChat (3) or QQ (4).
     */
    public void findUserInfoByThirdParty(int type, String mobile, String verifyCode, String token,
                                         String weChatOpenId, String qqOpenId, ICallbackResponse<UserInfo> callback) {
        final String URL = "http://user-api.learnapp.example/front/user/info/by/third-party";
        HttpUtilsUp.post(new RequestParams<UserInfo>(URL) {
            @Override
            public void initParams(Map<String, Object> params) {
                // All six fields are put for every type; those the chosen type doesn't use carry
                // whatever the caller passed, null included.
                params.put("type", type);
                params.put("mobile", mobile);
                params.put("verifyCode", verifyCode);
                params.put("token", token);
                params.put("weChatOpenId", weChatOpenId);
                params.put("qqOpenId", qqOpenId);
            }

            @Override
            public UserInfo handleResponse(Response resp, String result) {
                // Parsed by ResponseUtil into a UserInfo, unlike login, where the UserInfo
                // constructor reads the raw body.
                return ResponseUtil.parseObject(result, UserInfo.class);
            }

            @Override
            public void onResponse(Response resp, UserInfo result) {
                callback.onResult(resp, result);
            }
        });
    }

    public void fetchCurrentCityInfo(ICallbackResponse<AccountCityInfo> callback) {
        final String URL = "http://user-api.learnapp.example/front/location/ip-city";
        // Sends no form fields and parses the answer into one AccountCityInfo.
        HttpUtilsUp.post(new RequestParams<AccountCityInfo>(URL) {
            @Override
            public AccountCityInfo handleResponse(Response resp, String result) {
                return ResponseUtil.parseObject(result, AccountCityInfo.class);
            }

            @Override
            public void onResponse(Response resp, AccountCityInfo result) {
                callback.onResult(resp, result);
            }
        });
    }

    /**
     * First step of finding an account: cityId from this list feeds fetchAccountOrganList, whose
     * organId feeds fetchAccountClassList, whose classId feeds the user list and verify calls.
     */
    public void fetchAccountDictList(ICallbackResponse<List<AccountCityInfo>> callback) {
        final String URL = "http://user-api.learnapp.example/front/find/account/dict/list";
        fetchList(URL, AccountCityInfo.class, callback);
    }

    public void fetchAccountOrganList(String cityId, ICallbackResponse<List<AccountOrganInfo>> callback) {
        final String URL = "http://user-api.learnapp.example/front/find/account/organ/list";
        fetchList(URL, AccountOrganInfo.class, callback, "cityId", cityId);
    }

    public void fetchAccountClassList(String organId, String realName, ICallbackResponse<List<AccountClassInfo>> callback) {
        final String URL = "http://user-api.learnapp.example/front/find/account/class/list";
        // realName is sent under the field name realname, here and in the two user look-ups below.
        fetchList(URL, AccountClassInfo.class, callback, "organId", organId, "realname", realName);
    }

    /**
     * Names of the class's students and of others, from which the user picks three classmates.
     */
    public void fetchAccountUserList(String classId, String realName, ICallbackResponse<List<String>> callback) {
        final String URL = "http://user-api.learnapp.example/front/find/account/user/list";
        // Parsed as a list of plain strings, one name for each element.
        fetchList(URL, String.class, callback, "classId", classId, "realname", realName);
    }

    /**
     * names: the three picked classmates, comma separated; the result lists the matching accounts.
     */
    public void fetchAccountUserVerify(String classId, String realName, String names, ICallbackResponse<List<AccountUserInfo>> callback) {
        final String URL = "http://user-api.learnapp.example/front/find/account/user/verify";
        fetchList(URL, AccountUserInfo.class, callback, "classId", classId, "realname", realName, "names", names);
    }

    /**
     * Shared form of the list look-ups. It takes the same alternating name, value varargs as post
     * and parses the body with ResponseUtil.parseArray into a list of clazz. Example:
     * fetchList(url, AccountClassInfo.class, cb, "organId", id, "realname", name) sends two fields
     * and hands cb a List of AccountClassInfo.
     */
    private <T> void fetchList(String url, Class<T> clazz, ICallbackResponse<List<T>> callback, Object... keyValues) {
        HttpUtilsUp.post(new RequestParams<List<T>>(url) {
            @Override
            public void initParams(Map<String, Object> params) {
                for (int i = 0; i < keyValues.length; i += 2) {
                    params.put((String) keyValues[i], keyValues[i + 1]);
                }
            }

            @Override
            public List<T> handleResponse(Response resp, String result) {
                return ResponseUtil.parseArray(result, clazz);
            }

            @Override
            public void onResponse(Response resp, List<T> result) {
                callback.onResult(resp, result);
            }
        });
    }

    /**
     * What the one-key token stands for: the mobile and a verification code for it.
     */
    public static class FlashTokenInfo {
        private String mobile;
        private String code;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
