package com.up366.logic.common.logic.log.model;

/**
 * One visit to a micro-course: when it was entered and left, and how long the lesson, the homework
 * and the analysis were watched.
 */
public class CourseLog {
    private String courseId;
    private long inTime;
    private long outTime;
    private long watTime;
    private long watCkzy;
    private long watCkjx;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }

    public long getOutTime() {
        return outTime;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    public long getWatTime() {
        return watTime;
    }

    public void setWatTime(long watTime) {
        this.watTime = watTime;
    }

    public long getWatCkzy() {
        return watCkzy;
    }

    public void setWatCkzy(long watCkzy) {
        this.watCkzy = watCkzy;
    }

    public long getWatCkjx() {
        return watCkjx;
    }

    public void setWatCkjx(long watCkjx) {
        this.watCkjx = watCkjx;
    }
}
