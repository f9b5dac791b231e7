/*
 * Event carrying the course info of a completed course purchase, handed unchanged from the
 * constructor to getCourseInfo.
 */
package com.up366.mobile.common.event_bus;

import com.up366.mobile.db.model.vkinfo.VCourseInfo;

public class BuyCourseSuccess {

    private VCourseInfo courseInfo;

    public BuyCourseSuccess(VCourseInfo courseInfo) {
        this.courseInfo = courseInfo;
    }

    public VCourseInfo getCourseInfo() {
        return this.courseInfo;
    }
}
