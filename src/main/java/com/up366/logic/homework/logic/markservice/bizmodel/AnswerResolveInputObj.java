package com.up366.logic.homework.logic.markservice.bizmodel;

/**
 * One blank (or one mistake of a passage): its text, what it is worth and how it is explained.
 */
public class AnswerResolveInputObj {
    private String text;
    private String score;
    private String desc;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
