/*
 * Holds one task's study log for a book: accumulated study seconds, answers, score, percent,
 * timestamps, guid and file urls, with a nullable row id. addStudyTime adds elapsed milliseconds
 * as whole seconds, and setStudyDate stores its timestamp cut to the whole second.
 */
package com.up366.mobile.book.model;

public class BookTaskLogV2 {

    private String taskId;
    private String bookId;
    private int studyTime;
    private String answers;
    private float score;
    private long addTime;
    private long studyDate;
    private String taskNo;
    private float percent;
    private String guid;
    private String fileUrls;

    private Long rowId;
    //不同的章节有可能有相同的taskId数据,studyTaskId用于区分taskId
    private transient String studyTaskId;

    /**
     * studyTaskId is not among the arguments, so it stays null until setStudyTaskId is called.
     */
    public BookTaskLogV2(Long rowId, String taskId, String bookId, int studyTime, String answers, float score, long addTime, long studyDate, String taskNo, float percent, String guid, String fileUrls) {
        this.rowId = rowId;
        this.taskId = taskId;
        this.bookId = bookId;
        this.studyTime = studyTime;
        this.answers = answers;
        this.score = score;
        this.addTime = addTime;
        this.studyDate = studyDate;
        this.taskNo = taskNo;
        this.percent = percent;
        this.guid = guid;
        this.fileUrls = fileUrls;
    }

    public BookTaskLogV2() {
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    public int getStudyTime() {
        return this.studyTime;
    }

    public void setAnswers(String answer) {
        this.answers = answer;
    }

    public String getAnswers() {
        return this.answers;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getScore() {
        return this.score;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getAddTime() {
        return this.addTime;
    }

    /**
     * Takes milliseconds and adds whole seconds, dropping any remainder, e.g. 2500 adds 2 and 900
     * adds 0. A negative value is replaced by 10 seconds, e.g. -5 adds 10. The compound assignment
     * narrows the long result to int, so very large values wrap.
     */
    public void addStudyTime(long time) {
        if (time < 0) {
            time = 10 * 1000;
        }
        this.studyTime += time / 1000;
    }

    public long getStudyDate() {
        return this.studyDate;
    }

    /**
     * Cuts milliseconds off, e.g. 12345 becomes 12000. Division truncates toward zero, so -1500
     * becomes -1000.
     */
    public void setStudyDate(long studyDate) {
        this.studyDate = studyDate / 1000 * 1000;
    }

    public String getBookId() {
        return this.bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public String getTaskNo() {
        return this.taskNo;
    }

    public String getFileUrls() {
        return fileUrls;
    }

    public void setFileUrls(String fileUrls) {
        this.fileUrls = fileUrls;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public String getStudyTaskId() {
        return studyTaskId;
    }

    public void setStudyTaskId(String studyTaskId) {
        this.studyTaskId = studyTaskId;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }
}
