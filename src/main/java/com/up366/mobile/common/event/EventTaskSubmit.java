/*
 * Immutable event wrapping one Response, returned by getResp.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;

public class EventTaskSubmit {
    private final Response resp;

    public EventTaskSubmit(Response resp) {
        this.resp = resp;
    }

    public Response getResp() {
        return resp;
    }
}
