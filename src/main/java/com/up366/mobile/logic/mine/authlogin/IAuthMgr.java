/*
 * Contract for the login service: shared credential and student objects, login, auto-login,
 * logout, and updates to remember flag, grade and class.
 */
package com.up366.mobile.logic.mine.authlogin;

public interface IAuthMgr {
    AuthInfo getAuthInfo();
    StudentInfo getStudentInfo();
    void autoLogin();
    void login(String userName, String password, boolean rememberPassword);
    void logout();
    void setRememberPassword(boolean remember);

    void updateStudentGradeId(long gradeId);
    void autoLoginAfterRegister(String userName, String pwd,String studentName);
    void changeClass(String schoolName,String className);
}
