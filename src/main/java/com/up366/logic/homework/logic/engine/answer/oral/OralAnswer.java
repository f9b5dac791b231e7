package com.up366.logic.homework.logic.engine.answer.oral;

import com.up366.logic.homework.logic.engine.answer.base.BaseAnswer;

/**
 * A spoken answer: the recording's address, the text recognised and the speech engine's score
 * (0 to 100). An answer that has no recording keeps its text as data.
 */
public class OralAnswer extends BaseAnswer {
    private float score;
    private float rejectScore;
    private String text;
    private String url;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getRejectScore() {
        return rejectScore;
    }

    public void setRejectScore(float rejectScore) {
        this.rejectScore = rejectScore;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
