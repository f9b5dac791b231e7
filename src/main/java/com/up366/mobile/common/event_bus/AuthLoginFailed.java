/*
 * Event carrying why a login failed: 1 for a wrong user name or password, 2 for a server error.
 * The constructor's value replaces the field's default.
 */
package com.up366.mobile.common.event_bus;

/**
 * 登录失败发送消息
 */
public class AuthLoginFailed {

    public static final int LOGIN_FAILED_SERVICE_ERROR = 2; // "服务器错误"
    public static final int LOGIN_FAILED_WRONG_INFO = 1; // "用户名或密码错误"
    private int authFailedReasonKey = LOGIN_FAILED_WRONG_INFO;

    public AuthLoginFailed(int authFailedReasonKey) {
        super();
        this.authFailedReasonKey = authFailedReasonKey;
    }

    public int getAuthFailedReasonKey() {
        return this.authFailedReasonKey;
    }
}
