/*
 * Plain holder for one practice log: every field is set and read through its own getter and
 * setter, with no checks or derived values, so strings stay null and numbers zero until a caller
 * fills them.
 */
package com.up366.logic.homework.logic.similarquestion.model;

/**
 * One self-study practice of a knowledge point, as it is sent to the server.
 */
public class SelfStudyLog {
    private String guid;
    private String bookId;
    private String knowledgeId;
    private String uid;
    private int difficulty;
    /**
     * Kept apart from beginTime and endTime; nothing here derives one from the others, so whoever
     * fills the log must keep them in agreement.
     */
    private int seconds;
    private long beginTime;
    private long endTime;
    /**
     * Several question ids travel in this one string; no splitting or joining happens in this
     * class, so its format is whatever the caller writes.
     */
    private String rightQstIds;
    private String result;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getRightQstIds() {
        return rightQstIds;
    }

    public void setRightQstIds(String rightQstIds) {
        this.rightQstIds = rightQstIds;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
