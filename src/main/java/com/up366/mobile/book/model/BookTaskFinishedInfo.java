/*
 * Holds one user's record of one book task as plain fields with a getter and setter each; every
 * value is stored and returned unchanged, with no checks or logic.
 */
package com.up366.mobile.book.model;

/**
 * How far a book task has been done (score, percent, study date); addDate 0 marks a task never done.
 */
public class BookTaskFinishedInfo {
    /**
     * rowId is the only boxed field, so it alone can be null; the other fields fall back to zero
     * or null.
     */
    private Long rowId;
    private String taskId;
    private int uid;
    private String bookId;
    private String chapterId;
    private float score;
    private float percent;
    private int seconds;
    private long studyDate;
    private long addDate;

    /**
     * Leaves rowId and the strings null and every number at zero, addDate included, so a record
     * built here reads as a task never done until setAddDate is called.
     */
    public BookTaskFinishedInfo() {
    }

    /**
     * Arguments follow the field order; swapping score and percent, or studyDate and addDate,
     * would still compile, since each pair shares a type.
     */
    public BookTaskFinishedInfo(Long rowId, String taskId, int uid, String bookId, String chapterId, float score, float percent, int seconds, long studyDate, long addDate) {
        this.rowId = rowId;
        this.taskId = taskId;
        this.uid = uid;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.score = score;
        this.percent = percent;
        this.seconds = seconds;
        this.studyDate = studyDate;
        this.addDate = addDate;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public long getStudyDate() {
        return studyDate;
    }

    public void setStudyDate(long studyDate) {
        this.studyDate = studyDate;
    }

    public long getAddDate() {
        return addDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }
}
