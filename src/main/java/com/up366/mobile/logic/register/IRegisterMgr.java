package com.up366.mobile.logic.register;

import com.up366.mobile.activity.register.BizRegister;

public interface IRegisterMgr {
    /**
     * Values for the type argument of resetPasswordStepOne. RegisterMgr sends reset as "phone"
     * only for "2"; any other value is sent as "email".
     */
    public static final String RESET_PWD_EMAIL = "1";
    public static final String RESET_PWD_PHONE = "2";


    /**
     * Receives the outcome of one reset request. It is called once per request, for a server reply
     * or a network failure, and only when the caller passed a non-null callback.
     */
    public interface ResetResult {
        void onResult(BackResult result);
    }

    /**
     * 注册用户
     *
     */
    void registerUser(BizRegister register);

    /**
     * 获取验证码
     *
     */
    void getSmsVerificationVode(String telphone);

    /**
     * 重置密码第一步,提交用户电话或邮箱，并发起第一步
     *
     * @param type    为1则reset是邮箱,为2则reset是手机号
     * @param reset   邮箱或手机号
     * @param resetResult
     */
    void resetPasswordStepOne(String type, String reset, ResetResult resetResult);

    /**
     * 重置密码第2步:提交验证码
     *
     * @param phone 手机号
     * @param yzm  验证码
     * @param resetResult
     */
    void resetPasswordCheckCode(String phone, String yzm, ResetResult resetResult);

    /**
     * 重置密码更新密码
     * @param phone
     * @param password
     * @param accessToken
     * @param resetResult
     */
    void resetPasswordUpdatePwd(String phone, String password, String accessToken, ResetResult
            resetResult);
}
