/*
 * Plain bean that class-list answers are parsed into; its classId is the key later passed to the
 * user-list and verify look-ups.
 */
package com.up366.mobile.common.logic.model;

/**
 * A class in the find-account look-up.
 */
public class AccountClassInfo {
    private String classId;
    private String className;

    public AccountClassInfo() {
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
