/*
 * Pairs a Response with a list of WordNoteRankInfo items; the constructor fixes both final fields,
 * taking the Response first, and each has a getter and no setter.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.course.wrongnote.modle.WordNoteRankInfo;

import java.util.List;

public class WordNoteRankListRefresh {
    private final List<WordNoteRankInfo> wordNoteRankInfos;
    private final Response resp;

    public WordNoteRankListRefresh(Response resp, List<WordNoteRankInfo> result) {
        this.resp = resp;
        this.wordNoteRankInfos = result;
    }

    public List<WordNoteRankInfo> getWordNoteRankInfos() {
        return wordNoteRankInfos;
    }

    public Response getResp() {
        return resp;
    }

}
