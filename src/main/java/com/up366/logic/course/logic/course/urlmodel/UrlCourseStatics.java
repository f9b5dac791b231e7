package com.up366.logic.course.logic.course.urlmodel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.up366.logic.course.db.CourseStatics;

/**
 * A course's counts as the server sends them.
 */
public class UrlCourseStatics extends CourseStatics {

    /**
     * The CourseStatics row to store, with what the server sent.
     */
    @JSONField(serialize = false)
    public CourseStatics getCourseStatics() {
        return JSON.parseObject(JSON.toJSONString(this), CourseStatics.class);
    }
}
