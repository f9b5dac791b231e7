/*
 * Records one scored attempt at a task under a study task id, with a random guid and an NTP-based
 * insert time. The log constructor creates a record made by the user. The copy constructor creates
 * an automatic copy under another study task id. The full constructor restores every field,
 * including rowId.
 */
package com.up366.mobile.book.model;

import com.up366.common.TimeUtils;

import java.util.UUID;

public class StudyTaskHistory {
    /**
     * These are the values of killBy, which tells whether the record came from a user log or from
     * an automatic copy.
     */
    public static final int BY_USER = 0;
    public static final int BY_TASK_AUTO = 1;
    private String guid;
    private String taskId;
    private long insertTime;
    private float score;
    private String studyTaskId;
    private int killBy;

    /**
     * rowId is boxed, so it stays null for records built by the log, copy and no-arg constructors
     * until setRowId is called.
     */
    private Long rowId;

    // 由任务日志生成的新记录，处理方式为 BY_USER
    public StudyTaskHistory(BookTaskLogV2 log) {
        guid = UUID.randomUUID().toString();
        taskId = log.getTaskId();
        score = log.getScore();
        // The insert time comes from the NTP clock when the record is created, not from the log.
        insertTime = TimeUtils.getCurrentNtpTimeInMillisecond();
        studyTaskId = log.getStudyTaskId();
        killBy = BY_USER;
    }

    // 复制已有记录并挂到新的 studyTaskId 下，处理方式为 BY_TASK_AUTO
    public StudyTaskHistory(StudyTaskHistory history, String studyTaskId) {
        // A copy gets a fresh guid and insert time and keeps the source's taskId and score. It
        // takes the studyTaskId it is given, and its rowId stays null.
        guid = UUID.randomUUID().toString();
        taskId = history.taskId;
        score = history.score;
        insertTime = TimeUtils.getCurrentNtpTimeInMillisecond();
        this.studyTaskId = studyTaskId;
        killBy = BY_TASK_AUTO;
    }

    public StudyTaskHistory() {
    }

    /**
     * Restores a record field by field without making a new guid or time, so a stored record keeps
     * its identity.
     */
    public StudyTaskHistory(Long rowId, String guid, String taskId, long insertTime, float score, String studyTaskId, int killBy) {
        this.rowId = rowId;
        this.guid = guid;
        this.taskId = taskId;
        this.insertTime = insertTime;
        this.score = score;
        this.studyTaskId = studyTaskId;
        this.killBy = killBy;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getStudyTaskId() {
        return studyTaskId;
    }

    public void setStudyTaskId(String studyTaskId) {
        this.studyTaskId = studyTaskId;
    }

    public int getKillBy() {
        return killBy;
    }

    public void setKillBy(int killBy) {
        this.killBy = killBy;
    }

    @Override
    public String toString() {
        return "StudyTaskHistory{" +
                "guid='" + guid + '\'' +
                ", taskId='" + taskId + '\'' +
                ", insertTime=" + insertTime +
                ", score=" + score +
                ", studyTaskId='" + studyTaskId + '\'' +
                ", killBy=" + killBy +
                '}';
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }
}
