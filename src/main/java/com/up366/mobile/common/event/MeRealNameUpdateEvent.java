/*
 * Wraps a single Response in a public final field that the constructor sets once.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;

public class MeRealNameUpdateEvent {
    public final Response resp;

    public MeRealNameUpdateEvent(Response resp) {
        this.resp = resp;
    }

}
