/*
 * Registers new users and runs the phone/email verification and password-reset requests, each as
 * one HttpMgrV10 call whose anonymous RequestCommon fills the parameters and reports the outcome.
 * Registration reports only through the event bus (RegisterSuccess or RegisterFailed), while the
 * other methods report to a CommonCallBack with code 0 on success or the server's error code and
 * text on failure. Passwords are never sent as typed: they go through MD5.md5Password first. The
 * manager keeps no state of its own, so calls are independent and can be made in any order.
 */
package com.up366.logic.mine.logic.register;

import com.up366.common.digest.MD5;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.common.event_bus.RegisterFailed;
import com.up366.mobile.common.event_bus.RegisterSuccess;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.mine.BizRegister;

import java.util.Map;

public class RegisterMgr extends BaseMgr implements IRegisterMgr{

    public RegisterMgr(MgrFactory mgrFactory) {
        super(mgrFactory);
    }

    /**
     * Returns nothing; callers learn the result only from the RegisterFailed or RegisterSuccess
     * event posted later.
     */
    @Override
    public void registerUser(final BizRegister register) {
        UMeng.newEvent("register");
        // The offline check runs before any request is built, so no HTTP call is made. The
        // "register" analytics event has already fired, but "register_failed" is not logged on
        // this path.
        if(!NetworkStatus.isConnected()){
            EventBusUtils.post(new RegisterFailed("网络未连接，请检查网络设置"));
            return;
        }
        HttpMgrV10.postString("http://school.service.example/front/user/register-v2", new RequestCommon<String>() {
            @Override
            public void initPostParams(Map<String, String> params) {
                // Only the exact string "1" selects email; any other type, null included, sends
                // the same getTelphone value as "mobile" with type "2".
                if ("1".equals(register.getType())) {
                    params.put("email", register.getTelphone());
                    params.put("type", "1");
                }else{
                    params.put("mobile", register.getTelphone());
                    params.put("type", "2");
                }
                params.put("deviceType", "0");
                // Both fields get the same hash, so the password and its confirmation always
                // match.
                params.put("password", MD5.md5Password(register.getPwd()));
                params.put("rePassword", MD5.md5Password(register.getPwd()));
                params.put("verifyCode", register.getActivecode());
                params.put("realname", register.getRealname());
                params.put("userType", String.valueOf(register.getUtype()));
                // reserved1 is sent only when a student id is present; for null or empty it is
                // left out of the request.
                if(!StringUtils.isEmptyOrNull(register.getStuId())) {
                    params.put("reserved1", register.getStuId());
                }
            }

            @Override
            public String hanleResponse(ErrInfo error, String info) {
                UMeng.newEvent("register_success");
                EventBusUtils.post(new RegisterSuccess(register.getTelphone(), register.getPwd(), register.getRealname()));
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                UMeng.newEvent("register_failed");
                EventBusUtils.post(new RegisterFailed(error.getInfo()));
            }
        });
    }

    @Override
    public void getSmsVerificationCode(final String telphone , final CommonCallBack<String> callBack) {
        // The ut value is computed once from the phone number on the calling thread and captured
        // by the request object.
        final String ut= StringUtils.getUt(telphone,33);
        HttpMgrV10.getString("http://school.service.example/front/user/mobile/verify_v2", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("mobile",telphone );
                params.put("ut", ut);
            }

            @Override
            public String hanleResponse(ErrInfo error, String info) {
                callBack.onResult(0, null);
                return info;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                callBack.onResult(error.getCode(),error.getInfo());
            }
        });
    }

    @Override
    public void resetPasswordSendVerify(final int type, final String value, final CommonCallBack<String> callBack) {
        final String ut= StringUtils.getUt(value,33);
        HttpMgrV10.postString("http://school.service.example/front/user/security/sendverify_v2", new RequestCommon<Void>() {

            @Override
            public void initPostParams(Map<String, String> postParams) {
                if(type==1){
                    postParams.put("type","1");
                    postParams.put("email",value);
                }else{
                    postParams.put("type","2");
                    postParams.put("mobile",value);
                }
                postParams.put("ut",ut);
            }

            @Override
            public Void hanleResponse(ErrInfo error, String info) {
                return null;
            }

            // Success always reports code 0 and a fixed confirmation message, since hanleResponse
            // parses nothing.
            @Override
            public void onResponse(ErrInfo error, Void result) {
                if(callBack!=null){
                    callBack.onResult(0,"发送成功");
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error){
                super.onErrorResponse(error);
                Logger.error("getForgetpwdSendVerify error"+error.toString());
                if(callBack!=null){
                    callBack.onResult(error.getCode(),error.getInfo());
                }
            }
        });

    }

    @Override
    public void resetPasswordCheckCode(final int type, final String phoneOrMail, final String code, final CommonCallBack<String> callBack) {
        HttpMgrV10.postString("http://school.service.example/front/user/security/verify", new RequestCommon<String>() {
            @Override
            public void initPostParams(Map<String, String> postParams) {
                postParams.put("type", String.valueOf(type));
                if(type==2){
                    postParams.put("mobile",phoneOrMail);
                }else{
                    postParams.put("email", phoneOrMail);
                }
                postParams.put("verifyCode",code);
            }

            @Override
            public String hanleResponse(ErrInfo error, String info) {
                return info;
            }

            @Override
            public void onResponse(ErrInfo error, String result) {
                if(callBack!=null){
                    callBack.onResult(0,result);
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                Logger.warn("getForgetpwdSendVerify error" + error.toString());
                if (callBack != null) {
                    callBack.onResult(error.getCode(), error.getInfo());
                }
            }
        });
    }

    @Override
    public void resetPasswordUpdatePwd(final int type, final String phoneOrEmail, final String password, final String verifyKey, final CommonCallBack<String> callBack) {
        HttpMgrV10.postString("http://school.service.example/front/user/security/password/update-v2", new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> postParams) {
                if (type == 1) {
                    postParams.put("email", phoneOrEmail);
                    postParams.put("type", "1");
                    postParams.put("verifyKey",verifyKey);
                    postParams.put("password", MD5.md5Password(password));
                    postParams.put("rePassword", MD5.md5Password(password));
                } else {
                    postParams.put("mobile", phoneOrEmail);
                    postParams.put("type", "2");
                    postParams.put("verifyKey",verifyKey);
                    postParams.put("password", MD5.md5Password(password));
                    postParams.put("rePassword",  MD5.md5Password(password));
                }
            }

            @Override
            public String hanleResponse(ErrInfo error, String info) {
                return null;
            }

            @Override
            public void onResponse(ErrInfo error, String result) {
                if (callBack != null) {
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
        });
    }

    @Override
    public void getEmailVerificationCode(final String email, final CommonCallBack<String> callBack) {
        HttpMgrV10.getString("http://school.service.example/front/user/email/verify", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("email",email);
            }

            @Override
            public String hanleResponse(ErrInfo error, String info) {
                callBack.onResult(0, null);
                return info;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                callBack.onResult(error.getCode(),error.getInfo());
            }
        });
    }

}
