/*
 * Plain data holder for one chapter test result: scores as floats, question and correct counts as
 * ints, and word ids as one String.
 */
package com.up366.logic.course.logic.detail.homework;

/**
 * The result of a book chapter's test as older versions kept it in the settings.
 */
public class HomeWorkAnswerData {
    /**
     * Floats allow fractional marks; nothing here keeps score at or below totalScore.
     */
    private float score;
    private float totalScore;
    private int questionNum;
    private int rightNum;
    /**
     * Held as one String; this class neither splits nor joins ids.
     */
    private String wordIds;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public String getWordIds() {
        return wordIds;
    }

    public void setWordIds(String wordIds) {
        this.wordIds = wordIds;
    }
}
