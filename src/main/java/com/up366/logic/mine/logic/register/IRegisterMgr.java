/*
 * registerUser takes a BizRegister and returns nothing, while every code sending and password
 * reset step answers through a CommonCallBack of String.
 */
package com.up366.logic.mine.logic.register;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.mine.BizRegister;

/**
 * 注册和找回密码
 */
public interface IRegisterMgr {
    void registerUser(BizRegister register);

    void getSmsVerificationCode(String telphone, CommonCallBack<String> callBack);

    void resetPasswordSendVerify(int type, String value, CommonCallBack<String> callBack);

    void resetPasswordCheckCode(int type, String phoneOrMail, String code, CommonCallBack<String> callBack);

    /**
     * Needs a verifyKey alongside the new password; none of the other reset methods takes one.
     */
    void resetPasswordUpdatePwd(int type, String phoneOrEmail, String password, String verifyKey, CommonCallBack<String> callBack);

    void getEmailVerificationCode(String email, CommonCallBack<String> callBack);
}

