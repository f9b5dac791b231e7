/*
 * Mutable holder for one note entry's origin and content. It carries the word, book and question
 * ids; a fromType; an add time; the word text with paraphrase, phonetic and example; four file
 * fields; degree and addCount; and a detail-shown flag. Each getter returns its field as stored,
 * and each setter overwrites it with no validation. Nothing here ties fields together, so a
 * fromType value outside the declared constants is accepted unchanged.
 */
package com.up366.mobile.course.wrongnote.modle;

public class WordNoteFromInfo {
    /**
     * These are the two values fromType is meant to take. The class itself does not enforce them,
     * since setFromType accepts any int.
     */
    public static final int FROM_TYPE_WORD = 1;
    public static final int FROM_TYPE_VIEWTEXT = 2;

    /**
     * state starts at 4 on a new object rather than the int default of 0, until setState
     * overwrites it.
     */
    private int state = 4;

    private String wordId;
    private String bookId;
    private String qstId;
    /**
     * 1 word 2阅读文本
     */
    private int fromType;
    private long addTime;
    private String fromMemo;
    private String word;
    private String paraphrase;
    private String phonetic;
    private String example;
    private String picFile;
    private String videoFile;
    private String netFile;
    private String voiceFile;
    /**
     * degree and addCount start at 0 and are stored as given.
     */
    private int degree;
    private int addCount;

    /**
     * Defaults to false. It is exposed through isDetailShown and setDetailShown rather than the
     * usual get/set names.
     */
    private boolean isDetailShown;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getQstId() {
        return qstId;
    }

    public void setQstId(String qstId) {
        this.qstId = qstId;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getFromMemo() {
        return fromMemo;
    }

    public void setFromMemo(String fromMemo) {
        this.fromMemo = fromMemo;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getParaphrase() {
        return paraphrase;
    }

    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getPicFile() {
        return picFile;
    }

    public void setPicFile(String picFile) {
        this.picFile = picFile;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    public String getNetFile() {
        return netFile;
    }

    public void setNetFile(String netFile) {
        this.netFile = netFile;
    }

    public String getVoiceFile() {
        return voiceFile;
    }

    public void setVoiceFile(String voiceFile) {
        this.voiceFile = voiceFile;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getAddCount() {
        return addCount;
    }

    public void setAddCount(int addCount) {
        this.addCount = addCount;
    }

    public boolean isDetailShown() {
        return isDetailShown;
    }

    /**
     * The parameter is named detailShown, so the plain assignment writes the field without needing
     * this.
     */
    public void setDetailShown(boolean detailShown) {
        isDetailShown = detailShown;
    }
}
