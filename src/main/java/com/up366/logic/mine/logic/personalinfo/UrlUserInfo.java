package com.up366.logic.mine.logic.personalinfo;

/**
 * The user's profile as the server sends it.
 */
public class UrlUserInfo extends UserInfo {

    public UserInfo getUserInfo() {
        return this;
    }
}
