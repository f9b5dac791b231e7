/*
 * Ties a result code and info text to a course id, so a reader can tell which course's list the
 * result is for; all three are fixed.
 */
package com.up366.logic.common.event_bus;

/**
 * 课程教本列表刷新结果
 */
public class CourseBookRefresh {
    private int courseId;
    private int code;
    private String info;

    public CourseBookRefresh(int courseId, int code, String info) {
        this.courseId = courseId;
        this.code = code;
        this.info = info;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
