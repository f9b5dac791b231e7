/*
 * Event carrying the user name, password and student name of a new account. The constructor
 * replaces the empty-string defaults with whatever it is given, null included.
 */
package com.up366.mobile.common.event_bus;

/**
 * 注册成功时通知消息
 */
public class RegisterSuccess {

    private String userName = "";
    private String password = "";
    private String studentName = "";

    public RegisterSuccess(String userName, String password, String studentName) {
        this.userName = userName;
        this.password = password;
        this.studentName = studentName;

    }

    public String getUserName() {
        return this.userName;
    }

    public String getPassword() {
        return this.password;
    }

    public String getStudentName() {
        return this.studentName;
    }
}
