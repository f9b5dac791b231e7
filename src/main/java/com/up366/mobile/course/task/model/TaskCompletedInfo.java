/*
 * Record of one completed task for a user and course: the task and parent ids, a numeric score, a
 * score text, and addDate. CompletedTaskAndStudyPlan sorts lists of these records by addDate.
 */
package com.up366.mobile.course.task.model;

public class TaskCompletedInfo {
    /**
     * A boxed Long, so it stays null until assigned. Every other numeric field is a primitive that
     * defaults to 0.
     */
    private Long rowId;
    private int uid;
    private int courseId;
    private String studyTaskId;// 作业id
    private String studyTaskPid;// 作业父id
    private float score;// 分数
    private String jobScore;// 分数/满分， '40/100'
    /**
     * This is the sole sort key in CompletedTaskAndStudyPlan.sortCompletedTaskInfo, which orders
     * records in ascending addDate.
     */
    private long addDate;

    /**
     * Takes all eight fields in declaration order. The no-argument constructor leaves them at null
     * or 0 for setter-based filling.
     */
    public TaskCompletedInfo(Long rowId, int uid, int courseId, String studyTaskId, String studyTaskPid, float score, String jobScore, long addDate) {
        this.rowId = rowId;
        this.uid = uid;
        this.courseId = courseId;
        this.studyTaskId = studyTaskId;
        this.studyTaskPid = studyTaskPid;
        this.score = score;
        this.jobScore = jobScore;
        this.addDate = addDate;
    }

    public TaskCompletedInfo() {
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while numbers are not, so a null id prints as
        // 'null'.
        return "TaskCompletedInfo{" +
                "rowId=" + rowId +
                ", uid=" + uid +
                ", courseId=" + courseId +
                ", studyTaskId='" + studyTaskId + '\'' +
                ", studyTaskPid='" + studyTaskPid + '\'' +
                ", score=" + score +
                ", jobScore='" + jobScore + '\'' +
                ", addDate=" + addDate +
                '}';
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getStudyTaskId() {
        return studyTaskId;
    }

    public void setStudyTaskId(String studyTaskId) {
        this.studyTaskId = studyTaskId;
    }

    public String getStudyTaskPid() {
        return studyTaskPid;
    }

    public void setStudyTaskPid(String studyTaskPid) {
        this.studyTaskPid = studyTaskPid;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getJobScore() {
        return jobScore;
    }

    public void setJobScore(String jobScore) {
        this.jobScore = jobScore;
    }

    public long getAddDate() {
        return addDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }
}
