package com.up366.logic.course.logic.course.urlmodel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.up366.logic.course.db.CourseInfo;

/**
 * A course as the course list sends it.
 */
public class UrlCourse extends CourseInfo {

    /**
     * The CourseInfo row to store, with what the server sent.
     */
    @JSONField(serialize = false)
    public CourseInfo getCourseInfo() {
        return JSON.parseObject(JSON.toJSONString(this), CourseInfo.class);
    }
}
