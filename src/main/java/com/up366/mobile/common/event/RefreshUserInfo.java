/*
 * Carries the response of a user-info request and the parsed user, both final and set once in the
 * constructor; getResp returns the response as passed.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.common.logic.user.UserInfo;

/**
 * Result of fetching the current user's info.
 */
public class RefreshUserInfo {
    private final Response resp;
    private final UserInfo userInfo;

    public RefreshUserInfo(Response resp, UserInfo userInfo) {
        this.resp = resp;
        this.userInfo = userInfo;
    }

    public Response getResp() {
        return resp;
    }
}
