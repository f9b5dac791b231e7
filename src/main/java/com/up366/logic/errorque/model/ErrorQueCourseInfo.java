/*
 * Plain data holder pairing a course's int id with its name.
 */
package com.up366.logic.errorque.model;

/**
 * A course the student has wrong questions from.
 */
public class ErrorQueCourseInfo {
    /**
     * An int here, unlike the String bookId of the book model beside it.
     */
    private int courseId;
    private String courseName;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
