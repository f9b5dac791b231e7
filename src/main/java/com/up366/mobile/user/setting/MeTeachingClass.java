/*
 * Plain data holder for one joined teaching class. It holds a nullable row id, the course's id,
 * name, code and lecturer, a status number and three long timestamps. It is filled either through
 * the all-fields constructor or through the empty constructor and the setters.
 */
package com.up366.mobile.user.setting;

/**
 * A teaching class (course) the student has joined, stored in table me_teaching_class.
 */
public class MeTeachingClass {
    /**
     * A boxed Long, so it can be null, while the int and long fields below default to zero.
     */
    private Long rowId;
    private int courseId;
    private String courseName;
    private String lecturerName;
    private int status;
    /**
     * The three times are raw long values. This class applies no unit or time zone to them.
     */
    private long createTime;
    private long endTime;
    private long joinTime;
    private String courseCode;

    public MeTeachingClass() {
    }

    /**
     * Takes the values in field order and stores them as given, with no checks.
     */
    public MeTeachingClass(Long rowId, int courseId, String courseName, String lecturerName, int status, long createTime, long endTime, long joinTime, String courseCode) {
        this.rowId = rowId;
        this.courseId = courseId;
        this.courseName = courseName;
        this.lecturerName = lecturerName;
        this.status = status;
        this.createTime = createTime;
        this.endTime = endTime;
        this.joinTime = joinTime;
        this.courseCode = courseCode;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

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

    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }
}
