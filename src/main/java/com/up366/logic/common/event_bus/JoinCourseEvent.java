/*
 * Carries a flag, a result code, info text and a UrlCourseDetail, all fixed at construction; the
 * class does not check that the flag is 1 or 2, and the detail is returned as the same reference
 * it was given.
 */
package com.up366.logic.common.event_bus;

import com.up366.logic.course.logic.course.urlmodel.UrlCourseDetail;

/**
 * 按课程码查找（flag 1）或加入（flag 2）课程的结果
 */
public class JoinCourseEvent {
    private int flag;
    private int code;
    private String info;
    private UrlCourseDetail detail;

    public JoinCourseEvent(int flag, int code, String info, UrlCourseDetail detail) {
        this.flag = flag;
        this.code = code;
        this.info = info;
        this.detail = detail;
    }

    public int getFlag() {
        return flag;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public UrlCourseDetail getDetail() {
        return detail;
    }
}
