package com.up366.mobile.course.wrongnote.modle;

/**
 * A class whose ranking can be shown (wrongnote and words student/course/list).
 */
public class WrongNoteCourseInfo {
    private String courseId;
    private String courseName;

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
}
