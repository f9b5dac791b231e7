package com.up366.mobile.logic.register;

/**
 * 注册模块Notification
 * Register MODULE NOTIFICATION
 */
public class RegisterNotification {

    /***
     * 注册成功
     ***/
    public final static String RegisterOK = "RegisterOK";
    /***
     * 注册失败
     ***/
    public final static String RegisterERROR = "Registererror";
    /***
     * 验证码获取成功
     ***/
    public final static String VerificationVodeOK = "VerificationVodeOK";
    /***
     * 验证码获取失败
     ***/
    public final static String VerificationVodeERROR = "VerificationVodeERROR";
    /***
     * 验证码电话号码被占用
     ***/
    public final static String VerificationTelphoneRepeated = "VerificationTelphoneRepeated";

}
