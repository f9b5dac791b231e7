/*
 * Pairs a Response with a single WrongNoteStatInfo rather than a list; both final fields are set
 * once in the constructor, Response first, and read through getters.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.course.wrongnote.modle.WrongNoteStatInfo;

public class WrongNoteDetailStatInfoRefresh {
    private final WrongNoteStatInfo wrongNoteStatInfo;
    private final Response resp;

    public WrongNoteDetailStatInfoRefresh(Response resp, WrongNoteStatInfo result) {
        this.resp = resp;
        this.wrongNoteStatInfo = result;
    }

    public WrongNoteStatInfo getWrongNoteStatInfo() {
        return wrongNoteStatInfo;
    }

    public Response getResp() {
        return resp;
    }

}
