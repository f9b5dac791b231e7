/*
 * Pairs a Response with a list of WrongNoteKnowledgeInfo items; the constructor takes the Response
 * first and sets both final fields once, and the two getters are the only access to them.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.course.wrongnote.modle.WrongNoteKnowledgeInfo;

import java.util.List;

public class WrongNoteDetailListRefresh {
    private final List<WrongNoteKnowledgeInfo> wrongNoteKnowledgeList;
    private final Response resp;

    public WrongNoteDetailListRefresh(Response resp, List<WrongNoteKnowledgeInfo> result) {
        this.resp = resp;
        this.wrongNoteKnowledgeList = result;
    }

    public List<WrongNoteKnowledgeInfo> getWrongNoteKnowledgeList() {
        return wrongNoteKnowledgeList;
    }

    public Response getResp() {
        return resp;
    }

}
