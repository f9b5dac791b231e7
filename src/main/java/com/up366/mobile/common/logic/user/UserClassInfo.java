/*
 * Holds the user's class as plain mutable state: user id, class id, name and code, read and
 * written through getter and setter pairs with no checks.
 */
package com.up366.mobile.common.logic.user;

/**
 * The class of the current user.
 */
public class UserClassInfo {
    private int uid;
    private int classId;
    private String className;
    private String classCode;

    /**
     * Leaves uid and classId at 0 and the name and code null until the setters run.
     */
    public UserClassInfo() {
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }
}
