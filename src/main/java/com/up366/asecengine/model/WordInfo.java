package com.up366.asecengine.model;

/**
 * One scored word of a sentence: its scores and where it lies in the recording (ms).
 */
public class WordInfo {

    private final ScoreInfo score;
    private final int start;
    private final int length;

    public WordInfo(ScoreInfo score, int start, int length) {
        this.score = score;
        this.start = start;
        this.length = length;
    }

    public ScoreInfo getScore() {
        return score;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }
}
