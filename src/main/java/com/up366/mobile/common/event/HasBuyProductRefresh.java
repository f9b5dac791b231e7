/*
 * Immutable event wrapping one Response, which may be absent.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;

public class HasBuyProductRefresh {
    private final Response resp;

    public HasBuyProductRefresh(Response resp) {
        this.resp = resp;
    }

    /**
     * The no-argument form leaves resp null for receivers to check.
     */
    public HasBuyProductRefresh() {
        this.resp = null;
    }

    public Response getResp() {
        return resp;
    }
}
