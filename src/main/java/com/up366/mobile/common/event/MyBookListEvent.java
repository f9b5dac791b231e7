/*
 * Bundles a MyBook list and a CourseInfo list, plus an optional Response, in public final fields
 * fixed at construction.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.common.logic.model.MyBook;
import com.up366.mobile.course.mgr.CourseInfo;

import java.util.List;

public class MyBookListEvent {
    public final Response resp;
    public final List<MyBook> books;
    public final List<CourseInfo> courseInfoS;

    public MyBookListEvent(Response resp, List<MyBook> books, List<CourseInfo> courseInfoS) {
        this.resp = resp;
        this.books = books;
        this.courseInfoS = courseInfoS;
    }

    /**
     * This form omits the Response, so resp is null, while both lists are stored exactly as
     * passed.
     */
    public MyBookListEvent(List<MyBook> books, List<CourseInfo> courseInfoS) {
        this.resp = null;
        this.books = books;
        this.courseInfoS = courseInfoS;
    }
}
