package com.up366.asecengine.model;

/**
 * A part B recording's result (the older engine API): its score, also on the 0-100 scale
 * (score100), besides the sentences and scores of a RecordInfo.
 */
public class PartBRecordInfo extends RecordInfo {

    private int score;
    private int score100;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore100() {
        return score100;
    }

    public void setScore100(int score100) {
        this.score100 = score100;
    }
}
