/*
 * Plain bean of three strings with no logic; courseId is text rather than a number, so ids must be
 * compared with equals, and every field stays null until a caller sets it.
 */
package com.up366.logic.mine.logic.clsManager.model;

/**
 * A course of the student as the class settings list it.
 */
public class ClsManagerData {
    private String courseId;
    private String courseName;
    private String teacherName;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
