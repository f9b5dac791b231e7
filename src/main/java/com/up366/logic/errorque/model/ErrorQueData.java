/*
 * Plain data holder for one wrong-question record: question and knowledge ids as Strings, plus a
 * count and a last time as numbers.
 */
package com.up366.logic.errorque.model;

/**
 * A wrong question: the question and how often it was got wrong.
 */
public class ErrorQueData {
    private String questionId;
    private String knowledgeId;
    /**
     * Reads 0 until set; nothing here increments it.
     */
    private int wrongTimes;
    /**
     * A long whose unit is set by the code that fills it, since nothing here converts or formats
     * it.
     */
    private long lastWrongTime;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public int getWrongTimes() {
        return wrongTimes;
    }

    public void setWrongTimes(int wrongTimes) {
        this.wrongTimes = wrongTimes;
    }

    public long getLastWrongTime() {
        return lastWrongTime;
    }

    public void setLastWrongTime(long lastWrongTime) {
        this.lastWrongTime = lastWrongTime;
    }
}
