/*
 * Holds the school and class names for an invitation code. Both stay null until their setters run.
 */
package com.up366.mobile.logic.mine.joinclass;

/**
 * The class an invitation code names (getClassMessageByCodeV10).
 */
public class UrlClassMessageByCode {
    private String schoolName;
    private String className;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
