/*
 * Holds one account's login state in memory. Every field starts non-null: the strings empty,
 * authed false and rememberPassword true. The name and password setters turn null into an empty
 * string, so isSame can call equals on them without a null check.
 */
package com.up366.mobile.logic.mine.authlogin;

/**
 * The account that logs in (name, password, whether it is logged in and remembered) and the
 * session the last login gave.
 */
public class AuthInfo {
    private String userName = "";
    private String password = "";
    private boolean authed = false;
    private boolean rememberPassword = true;
    /**
     * Unlike name and password, the three session strings are stored as given, so passing null to
     * their setters leaves them null despite the empty start.
     */
    private String accessToken = "";
    private String sessionId = "";
    private String token = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName == null ? "" : userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
    }

    public boolean isAuthed() {
        return authed;
    }

    public void setAuthed(boolean authed) {
        this.authed = authed;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * True when name and password are this account's.
     */
    public boolean isSame(String name, String pwd) {
        // A null name or pwd gives false, because String.equals returns false for null.
        return userName.equals(name) && password.equals(pwd);
    }
}
