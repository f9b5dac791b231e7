/*
 * Immutable pair of a classify code and a word count, both set in the constructor and exposed only
 * through getters.
 */
package com.up366.mobile.common.event;

public class SkipKilledEvent {
    private final int classify;
    private final int wordCount;

    public SkipKilledEvent(int classify, int wordCount) {
        this.classify = classify;
        this.wordCount = wordCount;
    }

    public int getClassify() {
        return classify;
    }

    public int getWordCount() {
        return wordCount;
    }
}
