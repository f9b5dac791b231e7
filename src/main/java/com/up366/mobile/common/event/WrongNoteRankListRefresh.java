/*
 * Pairs a Response with a list of WrongNoteRankInfo items; both final fields are assigned once by
 * the constructor, Response first, and read back through their getters only.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.course.wrongnote.modle.WrongNoteRankInfo;

import java.util.List;

public class WrongNoteRankListRefresh {
    private final List<WrongNoteRankInfo> wrongNoteRankList;
    private final Response resp;

    public WrongNoteRankListRefresh(Response resp, List<WrongNoteRankInfo> result) {
        this.resp = resp;
        this.wrongNoteRankList = result;
    }

    public List<WrongNoteRankInfo> getWrongNoteRankList() {
        return wrongNoteRankList;
    }

    public Response getResp() {
        return resp;
    }

}
