/*
 * Pairs a Response with a list of WrongNoteBookInfo items; both fields are final, assigned once by
 * the constructor with the Response first, and read only through their getters.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.course.wrongnote.modle.WrongNoteBookInfo;

import java.util.List;

public class WrongNoteDetailBookListRefresh {
    private final List<WrongNoteBookInfo> wrongNoteBookList;
    private final Response resp;

    public WrongNoteDetailBookListRefresh(Response resp, List<WrongNoteBookInfo> result) {
        this.resp = resp;
        this.wrongNoteBookList = result;
    }

    public List<WrongNoteBookInfo> getWrongNoteBookList() {
        return wrongNoteBookList;
    }

    public Response getResp() {
        return resp;
    }

}
