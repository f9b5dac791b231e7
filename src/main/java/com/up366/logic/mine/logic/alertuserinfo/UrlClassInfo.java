/*
 * Bean with no logic; its classId is an int, like the classId parameter of
 * IAlertInfoMgr.alertUserJoinedClassByCodeToWeb, while organName and className stay null until
 * set.
 */
package com.up366.logic.mine.logic.alertuserinfo;

/**
 * A class found by its code: the school and the class.
 */
public class UrlClassInfo {
    private int classId;
    private String organName;
    private String className;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
