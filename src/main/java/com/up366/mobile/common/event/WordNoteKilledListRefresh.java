/*
 * Pairs a Response with a WordNoteInfo result list; both final fields are set once in the
 * constructor, Response first, and exposed only through getters.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.course.wrongnote.modle.WordNoteInfo;

import java.util.List;

public class WordNoteKilledListRefresh {
    private final List<WordNoteInfo> result;
    private final Response resp;

    public WordNoteKilledListRefresh(Response resp, List<WordNoteInfo> result) {
        this.resp = resp;
        this.result = result;
    }

    public List<WordNoteInfo> getResult() {
        return result;
    }

    public Response getResp() {
        return resp;
    }
}
