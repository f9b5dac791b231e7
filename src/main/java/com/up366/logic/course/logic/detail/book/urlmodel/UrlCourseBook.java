package com.up366.logic.course.logic.detail.book.urlmodel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.up366.logic.flipbook.db.BookInfo;

/**
 * A book of a course as the server sends it.
 */
public class UrlCourseBook extends BookInfo {

    /**
     * The BookInfo row to store, with what the server sent.
     */
    @JSONField(serialize = false)
    public BookInfo getCourseBookInfo() {
        return JSON.parseObject(JSON.toJSONString(this), BookInfo.class);
    }
}
