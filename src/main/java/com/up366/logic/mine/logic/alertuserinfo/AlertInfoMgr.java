/*
 * Sends the user's profile and security changes to the school server and reports the outcome. Each
 * method builds an anonymous RequestCommon for HttpMgrV10.postString. In it, initParams fills the
 * form fields from the captured arguments, hanleResponse turns the body into the typed response,
 * and onResponse or onErrorResponse posts an event-bus object with the server code and a Chinese
 * message for screens to show. Only the verification-code request replies through a
 * caller-supplied callback instead of the event bus.
 */
package com.up366.logic.mine.logic.alertuserinfo;

import com.alibaba.fastjson.JSON;
import com.up366.common.digest.MD5;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.event_bus.AlertUserAccountName;
import com.up366.logic.common.event_bus.AlertUserBirth;
import com.up366.logic.common.event_bus.AlertUserClass;
import com.up366.logic.common.event_bus.AlertUserClassInfoByCode;
import com.up366.logic.common.event_bus.AlertUserEmailPhone;
import com.up366.logic.common.event_bus.AlertUserGender;
import com.up366.logic.common.event_bus.AlertUserPassword;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.logic.mine.logic.personalinfo.IPersonalMgr;
import com.up366.logic.mine.logic.personalinfo.UserInfo;

import java.util.Map;

public class AlertInfoMgr extends BaseMgr implements IAlertInfoMgr {
    /**
     * The auth info is looked up once, when the manager is constructed, so it holds the auth state
     * from that moment rather than from request time.
     */
    AuthInfo authInfo = ContextMgr.getService(IAuthMgr.class).getAuthInfo();

    public AlertInfoMgr(MgrFactory mgrFactory) {
        super(mgrFactory);
    }

    @Override
    public void alertUserAccountNameToWeb(final String accountName, final int fromType) {
        // The profile is loaded at call time and captured by the request, because fromType 6
        // resends the current real name, username and photo URL together with the new value.
        final UserInfo userInfo = ContextMgr.getService(IPersonalMgr.class).loadUserInfo();
        String urlString;
        // fromType picks both the endpoint and the field: 1 updates the username, 6 saves student
        // info with the new value in reserved1, and any other value updates the real name. Each
        // callback repeats the same three-way test so the message matches the request.
        if (fromType == 1) {
            urlString = "http://school.example/client/user/username/update";
        } else if (fromType == 6) {
            urlString = "http://school.example/client/user/student-info/save";
        } else {
            urlString = "http://school.example/client/user/realname/update";
        }
        HttpMgrV10.postString(urlString, new RequestCommon<ErrInfo>() {

            @Override
            public void initParams(Map<String, String> params) {
                if (fromType == 1) {
                    params.put("username", accountName);
                } else if (fromType == 6) {
                    params.put("realname", userInfo.getRealname());
                    params.put("username", userInfo.getUsername());
                    params.put("reserved1", accountName);
                    params.put("headPhoto", userInfo.getPhotoUrl());
                } else {
                    params.put("realname", accountName);
                }
            }

            @Override
            public void onResponse(ErrInfo info, ErrInfo response) {
                // The base handling runs first. Then info's code is posted with a success message;
                // response is null here because hanleResponse returns null.
                super.onResponse(info, response);
                String accountInfo;
                if (fromType == 1) {
                    accountInfo = "账号修改成功！";
                } else if (fromType == 6) {
                    accountInfo = "学号修改成功";
                } else {
                    accountInfo = "真实姓名修改成功";
                }
                EventBusUtils.post(new AlertUserAccountName(info.getCode(), accountInfo));

            }

            @Override
            public ErrInfo hanleResponse(ErrInfo success, String str) {
                // Returning null means no typed body is parsed; the callbacks use only the ErrInfo
                // code and message.
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                String accountInfo;
                if (fromType == 1) {
                    accountInfo = "账号";
                } else if (fromType == 6) {
                    accountInfo = "学号";
                } else {
                    accountInfo = "真实姓名";
                }

                // The failure text is the field name, then the 修改失败： prefix, then the server's
                // reason from errInfo.getInfo().
                EventBusUtils.post(new AlertUserAccountName(errInfo.getCode(), accountInfo + "修改失败：" + errInfo.getInfo()));

            }
        });
    }

    @Override
    public void alertUserGenderToWeb(final int gender) {
        String urlString = "http://school.example/client/user/gender/update";
        HttpMgrV10.postString(urlString, new RequestCommon<ErrInfo>() {

            @Override
            public void initParams(Map<String, String> params) {
                // Concatenating with "" turns the int into its decimal string, so 1 becomes "1".
                // The birth fields below use the same conversion.
                params.put("gender", gender+ "");
            }

            @Override
            public void onResponse(ErrInfo info, ErrInfo response) {
                super.onResponse(info, response);
                // The success event carries the server's code and a fixed gender-changed message.
                EventBusUtils.post(new AlertUserGender(info.getCode(), "性别修改成功！"));
            }

            @Override
            public ErrInfo hanleResponse(ErrInfo success, String str) {
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                EventBusUtils.post(new AlertUserGender(errInfo.getCode(), "性别修改失败：" + errInfo.getInfo()));

            }
        });
    }

    @Override
    public void alertUserBirthToWeb(final int year, final int month, final int day) {
        String urlString = "http://school.example/client/user/birth/update";
        HttpMgrV10.postString(urlString, new RequestCommon<ErrInfo>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("birthYear", year + "");
                params.put("birthMonth", month + "");
                params.put("birthDay", day + "");
            }

            @Override
            public void onResponse(ErrInfo info, ErrInfo response) {
                super.onResponse(info, response);
                EventBusUtils.post(new AlertUserBirth(info.getCode(), "生日修改成功！"));
            }

            @Override
            public ErrInfo hanleResponse(ErrInfo success, String str) {
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                EventBusUtils.post(new AlertUserBirth(errInfo.getCode(), "生日修改失败：" + errInfo.getInfo()));

            }
        });
    }

    @Override
    public void alertUserFindClassByClassCodeToWeb(final String classCode) {
        String urlString = "http://school.example/client/user/getclassinfo";
        // This is the only request typed to UrlClassInfo, because its success event needs the
        // organization and class names from the response body.
        HttpMgrV10.postString(urlString, new RequestCommon<UrlClassInfo>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("classCode", classCode);
            }

            @Override
            public void onResponse(ErrInfo info, UrlClassInfo response) {
                super.onResponse(info, response);
                EventBusUtils.post(new AlertUserClassInfoByCode(info.getCode(), "查找班级成功！",
                        response.getOrganName(), response.getClassName()));
            }

            @Override
            public UrlClassInfo hanleResponse(ErrInfo success, String str) {
                // The raw body string is parsed with fastjson into UrlClassInfo. onResponse then
                // reads getOrganName and getClassName from that object.
                return JSON.parseObject(str, UrlClassInfo.class);
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                // The failure event uses the shorter constructor, which has no organization or
                // class names.
                EventBusUtils.post(new AlertUserClassInfoByCode(errInfo.getCode(), "查找班级失败：" + errInfo.getInfo()));

            }
        });
    }

    @Override
    public void alertUserJoinedClassByCodeToWeb(final String classCode, final int classRole, final int classId) {
        String urlString = "http://school.example/client/organ/approve/save";
        HttpMgrV10.postString(urlString, new RequestCommon<ErrInfo>() {

            @Override
            public void initParams(Map<String, String> params) {
                // The class code is sent as toId, with a fixed type of 1.
                params.put("toId", classCode);
                params.put("type", "1");
            }

            @Override
            public void onResponse(ErrInfo info, ErrInfo response) {
                super.onResponse(info, response);
                // On success, a message is posted saying the application was sent and is pending
                // review.
                EventBusUtils.post(new AlertUserClass(info.getCode(), "申请班级成功,待审核！"));
            }

            @Override
            public ErrInfo hanleResponse(ErrInfo success, String str) {
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                // An error code of 9 is reported as code 0 with a class-change success message
                // instead of a failure. Every other error posts its own code and the server's
                // message.
                if (errInfo.getCode() == 9) {
                    EventBusUtils.post(new AlertUserClass(0, "班级修改成功！"));
                } else {
                    EventBusUtils.post(new AlertUserClass(errInfo.getCode(), "申请班级失败：" + errInfo.getInfo()));
                }

            }
        });
    }

    @Override
    public void alertUserEmailToWeb(final String emailOrPhone, final String verifyCode, final String mobileCode, final int fromType) {
        String urlString = "http://school.example/client/security/mobile/verifyFroChangME";
        HttpMgrV10.postString(urlString, new RequestCommon<ErrInfo>() {

            @Override
            public void initParams(Map<String, String> params) {
                // The verifyCode argument is sent as the password field and mobileCode as
                // verifyCode. fromType 1 sends type 1 with an email address; any other value sends
                // type 2 with a mobile number.
                params.put("password", verifyCode);
                if (fromType == 1) {
                    params.put("type", "1");
                    params.put("email", emailOrPhone);
                } else {
                    params.put("type", "2");
                    params.put("mobile", emailOrPhone);
                }
                params.put("verifyCode", mobileCode);
            }

            @Override
            public void onResponse(ErrInfo info, ErrInfo response) {
                super.onResponse(info, response);
                String emailInfo;
                if (fromType == 1) {
                    emailInfo = "邮箱修改成功！";
                } else {
                    emailInfo = "手机号修改成功";
                }
                // The success wording follows the same fromType test as the params: the email
                // message for 1, the phone message otherwise.
                EventBusUtils.post(new AlertUserEmailPhone(info.getCode(), emailInfo));
            }

            @Override
            public ErrInfo hanleResponse(ErrInfo success, String str) {
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                String emailInfo;
                if (fromType == 1) {
                    emailInfo = "邮箱";
                } else {
                    emailInfo = "手机号";
                }
                EventBusUtils.post(new AlertUserEmailPhone(errInfo.getCode(), emailInfo + "修改失败：" + errInfo.getInfo()));

            }
        });
    }

    @Override
    public void alertUserEmailSendCodeToWeb(final int fromType, final String emailOrPhone, final CommonCallBack<String> callBack) {
        final String urlString = "http://school.example/client/security/mobile/sendVerifyForChangeME_v2";
        // The ut value is derived from the address by StringUtils.getUt with 33. It is computed
        // once, before the request is built, and sent in the form.
        final String ut = StringUtils.getUt(emailOrPhone, 33);
        HttpMgrV10.postString(urlString, new RequestCommon<ErrInfo>() {

            @Override
            public void initParams(Map<String, String> params) {
                // Only fromType 2 sends a mobile number with type 2. Every other value, including
                // 1, sends the address as an email with type 1.
                if (fromType == 2) {
                    params.put("type", "2");
                    params.put("mobile", emailOrPhone);
                } else {
                    params.put("type", "1");
                    params.put("email", emailOrPhone);
                }
                params.put("ut", ut);
            }

            @Override
            public void onResponse(ErrInfo info, ErrInfo response) {
                super.onResponse(info, response);
                String emailInfo;
                if (fromType == 1) {
                    emailInfo = "验证码已发送，请登录邮箱查收。";
                } else {
                    emailInfo = "验证码已发送，请短信查收。";
                }
                // Results go to the optional callback rather than the event bus, and nothing is
                // reported when callBack is null.
                if (callBack != null) {
                    callBack.onResult(info.getCode(), emailInfo);
                }
            }

            @Override
            public ErrInfo hanleResponse(ErrInfo success, String str) {
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                String emailInfo;
                if (fromType == 1) {
                    emailInfo = "邮箱";
                } else {
                    emailInfo = "手机";
                }
                if (callBack != null) {
                    // On failure, the callback gets the server's error code and a message naming
                    // the channel, followed by the server's reason.
                    callBack.onResult(errInfo.getCode(), emailInfo + "验证码发送失败：" + errInfo.getInfo());
                }

            }
        });
    }

    @Override
    public void alertUserPasswordToWeb(final String oldPwd, final String newPwd, final String againPwd) {
        String urlString = "http://school.example/client/security/password/changePassword-v2";
        HttpMgrV10.postString(urlString, new RequestCommon<ErrInfo>() {

            @Override
            public void initParams(Map<String, String> params) {
                // All three passwords pass through MD5.md5Password before they go into the form,
                // so the server receives digests rather than the typed text. The type field is
                // fixed at 0.
                params.put("type", "0");
                params.put("oldPassword", MD5.md5Password(oldPwd));
                params.put("newPassword", MD5.md5Password(newPwd));
                params.put("rePassword", MD5.md5Password(againPwd));
            }

            @Override
            public void onResponse(ErrInfo info, ErrInfo response) {
                super.onResponse(info, response);
                EventBusUtils.post(new AlertUserPassword(info.getCode(), "密码修改成功！"));
            }

            @Override
            public ErrInfo hanleResponse(ErrInfo success, String str) {
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                // On failure, the server's code and reason are posted after the password-change
                // failure prefix.
                EventBusUtils.post(new AlertUserPassword(errInfo.getCode(), "密码修改失败：" + errInfo.getInfo()));

            }
        });
    }
}
