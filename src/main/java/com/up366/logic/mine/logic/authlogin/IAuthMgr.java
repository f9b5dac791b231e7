/*
 * Defines the authentication service that callers fetch through ContextMgr. It holds the shared
 * AuthInfo and UserInfo, runs manual, automatic and post-registration logins, logs out and fetches
 * platform configuration.
 */
package com.up366.logic.mine.logic.authlogin;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.mine.logic.personalinfo.UserInfo;

public interface IAuthMgr {
    void initUserInfo();
    void saveUserNameByPersonInfoUserName(String userName);
    AuthInfo getAuthInfo();
    UserInfo getUserInfo();
    void login(String userName, String password, boolean rememberPassword);
    // 用户注册成功后调用，直接获取TGT，完成登录
    void autoLoginAfterRegister(String userName, String password, String studentName);
    // 自动登录
    void autoLoginSSO(final CommonCallBack<String> callBack);
    void logout();
    void getPlatformInfo();
}
