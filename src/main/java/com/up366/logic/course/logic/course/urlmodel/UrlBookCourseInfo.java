package com.up366.logic.course.logic.course.urlmodel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.up366.logic.course.db.BookCourseInfo;

/**
 * A course of a book as the server sends it.
 */
public class UrlBookCourseInfo extends BookCourseInfo {

    /**
     * The BookCourseInfo row to store, with what the server sent.
     */
    @JSONField(serialize = false)
    public BookCourseInfo getBookCourseInfo() {
        return JSON.parseObject(JSON.toJSONString(this), BookCourseInfo.class);
    }
}
