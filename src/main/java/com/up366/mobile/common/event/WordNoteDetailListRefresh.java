/*
 * Pairs a Response with the WordNoteInfo list it produced; both are final, set by the constructor
 * with the Response first, and read through getters.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.course.wrongnote.modle.WordNoteInfo;

import java.util.List;

public class WordNoteDetailListRefresh {
    private final List<WordNoteInfo> wordNoteList;
    private final Response resp;

    public WordNoteDetailListRefresh(Response resp, List<WordNoteInfo> result) {
        this.resp = resp;
        this.wordNoteList = result;
    }

    public List<WordNoteInfo> getWordNoteList() {
        return wordNoteList;
    }

    public Response getResp() {
        return resp;
    }

}
