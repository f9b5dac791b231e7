/*
 * Plain data holder filled from the server's course-lookup reply; every field has a get/set pair
 * and nothing is computed or checked.
 */
package com.up366.logic.course.logic.course.urlmodel;

/**
 * A course found by its code: what the student sees before joining. isApprove 1 means the
 * teacher must accept the student first.
 */
public class UrlCourseDetail {
    /**
     * courseId is an int while classId is a String, so matching them against ids of another type
     * takes an explicit conversion.
     */
    private int courseId;
    private String classId;
    private String courseName;
    private String courseDesc;
    private String pictureUrl;
    /**
     * An int flag; left unset it reads 0, which is not the value 1 that the class comment gives
     * for approval.
     */
    private int isApprove;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getIsApprove() {
        return isApprove;
    }

    public void setIsApprove(int isApprove) {
        this.isApprove = isApprove;
    }
}
