/*
 * Plain bean of a school name and a class name, the type IJoinClassMgr.findClassByInvitationCode
 * delivers to its callback; it carries no class id.
 */
package com.up366.logic.mine.logic.joinclass;

/**
 * A class found by its invitation code.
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
