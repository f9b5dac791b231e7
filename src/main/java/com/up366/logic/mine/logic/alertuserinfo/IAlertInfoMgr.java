/*
 * Each profile change goes to the server through its own method; only alertUserEmailSendCodeToWeb
 * takes a callback, so results of the others must come back by another route.
 * alertUserJoinedClassByCodeToWeb needs a class id and a role besides the code.
 */
package com.up366.logic.mine.logic.alertuserinfo;

import com.up366.logic.common.logic.callback.CommonCallBack;

/**
 * 修改个人资料：账号名、性别、生日、班级、邮箱或手机、密码
 */
public interface IAlertInfoMgr {
    void alertUserAccountNameToWeb(String accountName, int fromType);

    void alertUserGenderToWeb(int gender);

    void alertUserBirthToWeb(int year, int month, int day);

    void alertUserFindClassByClassCodeToWeb(String classCode);

    void alertUserJoinedClassByCodeToWeb(String classCode, int classRole, int classId);

    void alertUserEmailToWeb(String emailOrPhone, String verifyCode, String mobileCode, int fromType);

    void alertUserEmailSendCodeToWeb(int fromType, String emailOrPhone, CommonCallBack<String> callBack);

    void alertUserPasswordToWeb(String oldPwd, String newPwd, String againPwd);
}

