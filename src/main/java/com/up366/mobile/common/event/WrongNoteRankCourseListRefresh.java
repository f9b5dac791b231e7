/*
 * Pairs a Response with a list of WrongNoteCourseInfo items; the constructor, whose parameters
 * take the Response first, assigns both final fields once, and only getters expose them
 * afterwards.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.course.wrongnote.modle.WrongNoteCourseInfo;

import java.util.List;

public class WrongNoteRankCourseListRefresh {
    private final List<WrongNoteCourseInfo> wrongNoteCourseList;
    private final Response resp;

    public WrongNoteRankCourseListRefresh(
            Response resp, List<WrongNoteCourseInfo> result) {
        this.resp = resp;
        this.wrongNoteCourseList = result;
    }

    public List<WrongNoteCourseInfo> getWrongNoteCourseList() {
        return wrongNoteCourseList;
    }

    public Response getResp() {
        return resp;
    }
}
