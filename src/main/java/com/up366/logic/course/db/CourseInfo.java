/*
 * Maps the course_info table through xUtils annotations, with one row per course keyed by the
 * course id. The three count fields are extras filled by a joined query rather than stored here,
 * and viewType lives only in memory. Because the class is Serializable, a whole course object can
 * be written out with Java serialization.
 */
package com.up366.logic.course.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * A course the student (or teacher) is in. The three counts come from course_statics
 * through the list query (CourseMgr.getCourseListFromDB), not from this table.
 */
@Table(name = "course_info")
public class CourseInfo implements Serializable {
    @NoAutoIncrement
    @Id(column = "course_id")
    private int courseId;
    @Column(column = "course_name")
    private String courseName;
    @Column(column = "course_code")
    private String courseCode;
    @Column(column = "course_desc")
    private String courseDesc;
    @Column(column = "picture_url")
    private String pictureUrl;
    @Column(column = "teacher_name")
    private String teacherName;
    /**
     * status and courseType are plain ints whose meanings are not defined in this class, and their
     * setters accept any value.
     */
    @Column(column = "status")
    private int status;
    /**
     * createTime, joinTime and endTime are longs with no unit fixed here. A row saved without them
     * holds 0.
     */
    @Column(column = "create_time")
    private long createTime;
    @Column(column = "join_time")
    private long joinTime;
    @Column(column = "end_time")
    private long endTime;
    /**
     * ownerId and lecturerId are stored apart from teacherName and lecturerName. Nothing here
     * keeps the ids and names in step.
     */
    @Column(column = "owner_id")
    private int ownerId;
    @Column(column = "course_type")
    private int courseType;
    @Column(column = "lecturer_id")
    private int lecturerId;
    @Column(column = "lecturer_name")
    private String lecturerName;
    @Column(column = "stage_id")
    private int stageId;
    @Column(column = "subject_id")
    private int subjectId;
    // Not columns of course_info: the course list's query joins them from course_statics under these
    // names (DbUtilsExt.findBySql maps a row's columns by their @Column names).
    @Transient
    @Column(column = "home_work_num")
    private int homeWorkNum;
    @Transient
    @Column(column = "discuss_num")
    private int discussNum;
    /**
     * A CourseInfo read from course_info alone, without the join, leaves this field and the other
     * two counts at 0.
     */
    @Transient
    @Column(column = "activity_num")
    private int activityNum;
    @Transient
    private int viewType;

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

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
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

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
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

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getLecturerId() {
        return lecturerId;
    }

    public void setLecturerId(int lecturerId) {
        this.lecturerId = lecturerId;
    }

    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getHomeWorkNum() {
        return homeWorkNum;
    }

    public void setHomeWorkNum(int homeWorkNum) {
        this.homeWorkNum = homeWorkNum;
    }

    public int getDiscussNum() {
        return discussNum;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
