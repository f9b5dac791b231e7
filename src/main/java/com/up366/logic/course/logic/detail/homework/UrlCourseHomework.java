package com.up366.logic.course.logic.detail.homework;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.up366.logic.homework.db.homework.Homework;

/**
 * A homework of a course as the homework list sends it.
 */
public class UrlCourseHomework extends Homework {

    /**
     * The Homework row to store, with what the server sent.
     */
    @JSONField(serialize = false)
    public Homework getCourseHomework() {
        return JSON.parseObject(JSON.toJSONString(this), Homework.class);
    }
}
