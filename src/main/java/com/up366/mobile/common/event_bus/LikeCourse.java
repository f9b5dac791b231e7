/*
 * Event carrying the course info given to the constructor, which replaces the null default.
 */
package com.up366.mobile.common.event_bus;

import com.up366.mobile.db.model.vkinfo.VCourseInfo;

/**
 * 喜欢的课程，在别的页面进行了收藏操作，通知喜欢的课程列表更新数据
 */
public class LikeCourse {

    private VCourseInfo info = null;

    public LikeCourse(VCourseInfo info) {
        this.info = info;
    }

    public VCourseInfo getInfo() {
        return info;
    }
}
