/*
 * Pairs a Response with a list of WordNoteFromInfo items; the single constructor fixes both final
 * fields, taking the Response first, and getters are the only way to read them.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.course.wrongnote.modle.WordNoteFromInfo;

import java.util.List;

public class WordNoteFromListRefresh {
    private final List<WordNoteFromInfo> wordNoteFromInfos;
    private final Response resp;

    public WordNoteFromListRefresh(Response resp, List<WordNoteFromInfo> result) {
        this.resp = resp;
        this.wordNoteFromInfos = result;
    }

    public List<WordNoteFromInfo> getWordNoteFromInfos() {
        return wordNoteFromInfos;
    }

    public Response getResp() {
        return resp;
    }

}
