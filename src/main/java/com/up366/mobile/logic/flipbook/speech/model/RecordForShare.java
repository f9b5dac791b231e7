/*
 * Plain holder with a getter and setter per field and no other logic, so every value is exactly
 * what the caller last set, and null until then.
 */
package com.up366.mobile.logic.flipbook.speech.model;

/**
 * A dubbing to share: the page it was recorded on, the recording (its file, then its uploaded address) and its score.
 */
public class RecordForShare {
    private String bookId;
    private String chapterId;
    private String pageId;
    private String recordId;
    /**
     * The score is kept as text, not a number, so any formatting is left to the caller.
     */
    private String recordScore;
    private String userName;
    /**
     * Path of the recorded file; fileUrl is a separate field, so setting one never fills the
     * other.
     */
    private String audioFile;
    private String fileUrl;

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

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordScore() {
        return recordScore;
    }

    public void setRecordScore(String recordScore) {
        this.recordScore = recordScore;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
