/*
 * Wraps a single Response in a final field, fixed at construction and read through getResp().
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;

public class WordNoteKillMissingWordEvent {
    private final Response resp;

    public WordNoteKillMissingWordEvent(Response resp) {
        this.resp = resp;
    }

    public Response getResp() {
        return resp;
    }
}
