/*
 * Maps one course's resource onto the course_resources_info table, adding a course_id column to
 * the fields inherited from PublicResourcesInfo.
 */
package com.up366.logic.resources.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A resource of one course.
 */
@Table(name = "course_resources_info")
public class CourseResourcesInfo extends PublicResourcesInfo {
    @Column(column = "course_id")
    private int courseId;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
