/*
 * Holds the login credentials and the authed flag for one account, linked to a UserInfo so that
 * clearing the flag also runs that user's logout. Setters turn null into empty strings. Setting
 * the password recomputes the MD5 hash, which is what login requests send and what isSame
 * compares. The static helpers read from the instance held by the IAuthMgr service, not from this
 * object.
 */
package com.up366.logic.mine.logic.authlogin;

import com.up366.common.digest.MD5;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.mine.logic.personalinfo.UserInfo;

public class AuthInfo {
    private UserInfo userInfo;
    private String userName = "";
    private String password = "";
    private String md5password = "";
    private boolean authed = false;
    private boolean rememberPassword = true;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static int getUID()
    {
        return ContextMgr.getService(IAuthMgr.class).getUserInfo().getUid();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static String getUUID()
    {
        return ContextMgr.getService(IAuthMgr.class).getUserInfo().getUuid();
    }

    public static boolean isAuth() {
        return ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        if(userName == null)
            this.userName = "";
        else
            this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        if(password == null)
            this.password = "";
        else
            this.password = password;
        // Any password set, blank included, overwrites the hash, so a hash restored with
        // setMd5password must be applied after the password.
        md5password = MD5.md5Password(this.password);
    }

    public String getMd5password() {
        return md5password;
    }

    public void setMd5password(String md5password) {
        if(md5password == null)
            this.md5password = "";
        else
            this.md5password = md5password;
    }

    public boolean isAuthed() {
        // Reading the flag while unauthed runs the user's logout each time. It needs userInfo set
        // first, since unlike setAuthed there is no null check.
        if(!authed) {
            userInfo.userDoLoginOut();
        }
        return authed;
    }

    public void setAuthed(boolean authed) {
        this.authed = authed;
        if(!authed && userInfo != null) {
            userInfo.userDoLoginOut();
        }
    }

    boolean isSame(String userName, String password) {
        // The second argument is compared with the stored hash, not with the plain password.
        return StringUtils.isEqualCaseSensitive(userName, this.userName) &&
                StringUtils.isEqualCaseSensitive(password, this.md5password);
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
        // Only the plain password is cleared; md5password stays, so a later automatic login can
        // still send the hash.
        if(!rememberPassword) {
            this.password = "";
        }
    }
}
