package com.up366.asecengine.model;

/**
 * One scored word of a sentence: its scores and where it lies in the recording (ms).
 */
public class WordInfo {

    private final ScoreInfo score;
    private final int start;
    private final int length;
    /** The word as written (the older engine API's getText). */
    private String text;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
