package com.up366.mobile.main;

/**
 * The course that a course code finds, and where the user stands with it: approveStatus 0 not
 * applied, 1 waiting for review, 2 joined; isApprove 1 when joining needs the teacher's review.
 */
public class FindCourseCodeData {
    private Integer courseId;
    private Integer classId;
    private String courseName;
    private String lecturerName;
    private int isApprove;
    private int approveStatus;

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public Integer getClassId() {
        return classId;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public int getIsApprove() {
        return isApprove;
    }

    public void setIsApprove(int isApprove) {
        this.isApprove = isApprove;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(int approveStatus) {
        this.approveStatus = approveStatus;
    }
}
