package com.up366.logic.course.logic.detail.live;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.up366.logic.course.db.CourseLive;

/**
 * A course's live class as the server sends it.
 */
public class UrlCourseLive extends CourseLive {

    /**
     * The CourseLive row to store, with what the server sent.
     */
    @JSONField(serialize = false)
    public CourseLive getCourseLive() {
        return JSON.parseObject(JSON.toJSONString(this), CourseLive.class);
    }
}
