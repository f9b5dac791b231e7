/*
 * Carries a course member's uid and real name from the server and turns them into the app's
 * Student model.
 */
package com.up366.logic.course.logic.course.urlmodel;

import com.up366.logic.course.logic.model.Student;

/**
 * A member of a course as the server sends it.
 */
public class UrlCourseStudent {
    private String uid;
    private String realName;

    /**
     * Each call builds a new Student from realName then uid, so the result is never the same
     * object as one returned earlier.
     */
    public Student getCourseStudent() {
        return new Student(realName, uid);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
