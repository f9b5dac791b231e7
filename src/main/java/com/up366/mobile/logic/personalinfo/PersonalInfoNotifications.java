package com.up366.mobile.logic.personalinfo;

/**
 * 个人信息模块需要用到的通知消息
 *
 */
public class PersonalInfoNotifications {

    /**
     *  加载信息成功
     */
    public static final String LoadInformationNotification = "LoadInformationNotification";
}
