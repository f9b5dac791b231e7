/*
 * Pairs a Response with a list of WrongNoteSubjectInfo items; the constructor fixes both final
 * fields, taking the Response first, and each is read through its own getter.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.course.wrongnote.modle.WrongNoteSubjectInfo;

import java.util.List;

public class WrongNoteListRefresh {
    private final List<WrongNoteSubjectInfo> wrongNoteList;
    private final Response resp;

    public WrongNoteListRefresh(Response resp, List<WrongNoteSubjectInfo> result) {
        this.resp = resp;
        this.wrongNoteList = result;
    }

    public List<WrongNoteSubjectInfo> getWrongNoteList() {
        return wrongNoteList;
    }

    public Response getResp() {
        return resp;
    }

}
