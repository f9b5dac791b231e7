/*
 * Declares the registration and password-reset operations, with the two type codes that
 * resetPasswordStepOne takes to choose where a reset code is sent.
 */
package com.up366.mobile.logic.mine.register;

import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.model.BizRegister;

/**
 * RESET_PWD_PHONE matches the "2" the implementation checks before sending the reset code to a
 * phone; every other value, RESET_PWD_EMAIL included, is sent as an email.
 */
public interface IRegisterMgr {
    /**
     * 邮箱重置密码
     */
    String RESET_PWD_EMAIL = "1";

    /**
     * 手机重置密码
     */
    String RESET_PWD_PHONE = "2";

    /**
     * 注册功能
     */
    void registerUser(BizRegister register);

    /**
     * 获取短信验证码
     */
    void getSmsVerificationCode(String telphone,CommonCallBack<String> callBack);


    /**
     * 获取账号验证码 第一步
     */
    void resetPasswordStepOne(String type, String value, CommonCallBack<String> callBack);

    /**
     * 验证码
     */
    void resetPasswordCheckCode(String phone, String code, CommonCallBack<String> callBack);

    /**
     * 修改密码
     */
    void resetPasswordUpdatePwd(String phone, String password, String accessToken, CommonCallBack<String> callBack);
}
