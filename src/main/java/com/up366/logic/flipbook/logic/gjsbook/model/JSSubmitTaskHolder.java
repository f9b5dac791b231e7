package com.up366.logic.flipbook.logic.gjsbook.model;

/**
 * A task a book's page submitted: its number, score and how much of it was done.
 */
public class JSSubmitTaskHolder {
    private String taskNo;
    private float score;
    private float percent;

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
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
}
