package com.up366.mobile.common.event;

import com.up366.common.http.Response;

/**
 * Posted when the account balance has been fetched.
 */
public class AccountUpdate {
    public final Response response;

    public AccountUpdate(Response response) {
        this.response = response;
    }
}
