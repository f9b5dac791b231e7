/*
 * Carries one task's score figures for a course: the task id and name, an end time, a score
 * percentage, two averages and two ranks. It has no logic beyond getters, setters and a debug
 * string.
 */
package com.up366.mobile.course.task.model;

public class TaskScoreTrend {
    private String studyTaskId;// 作业ID
    /**
     * Held as a String here, whereas TaskCompletedInfo and UrlAllCourseJob.CourseJobList hold
     * courseId as an int, so matching across these types needs a conversion.
     */
    private String courseId;// 课程ID
    private String studyTaskName;// 作业名称
    private long endTime;// 结束时间
    private float scorePercent; // 分数百分比
    private float avgOrgan;// 机构平均分
    private float avgGlobal;// 全国平均分
    /**
     * Both rank fields are floats, so a rank prints with a decimal part, for example 3.0.
     */
    private float organRank;// 机构排名
    private float globalRank; // 全国排名

    public String getStudyTaskId() {
        return studyTaskId;
    }

    public void setStudyTaskId(String studyTaskId) {
        this.studyTaskId = studyTaskId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getStudyTaskName() {
        return studyTaskName;
    }

    public void setStudyTaskName(String studyTaskName) {
        this.studyTaskName = studyTaskName;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public float getScorePercent() {
        return scorePercent;
    }

    public void setScorePercent(float scorePercent) {
        this.scorePercent = scorePercent;
    }

    public float getAvgOrgan() {
        return avgOrgan;
    }

    public void setAvgOrgan(float avgOrgan) {
        this.avgOrgan = avgOrgan;
    }

    public float getAvgGlobal() {
        return avgGlobal;
    }

    public void setAvgGlobal(float avgGlobal) {
        this.avgGlobal = avgGlobal;
    }

    public float getOrganRank() {
        return organRank;
    }

    public void setOrganRank(float organRank) {
        this.organRank = organRank;
    }

    public float getGlobalRank() {
        return globalRank;
    }

    public void setGlobalRank(float globalRank) {
        this.globalRank = globalRank;
    }

    @Override
    public String toString() {
        // The label reads TaskScore rather than the class name, and every value is quoted, numbers
        // included, for example endTime='0' on a fresh object.
        return "TaskScore{" +
                "studyTaskId='" + studyTaskId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", studyTaskName='" + studyTaskName + '\'' +
                ", endTime='" + endTime + '\'' +
                ", scorePercent='" + scorePercent + '\'' +
                ", avgOrgan='" + avgOrgan + '\'' +
                ", avgGlobal='" + avgGlobal + '\'' +
                ", organRank='" + organRank + '\'' +
                ", globalRank='" + globalRank + '\'' +
                '}';
    }
}
