/*
 * Pairs a WordNoteInfo with a killedWord flag; both are set once in the constructor and only read
 * back, since no setters exist.
 */
package com.up366.mobile.common.event;

import com.up366.mobile.course.wrongnote.modle.WordNoteInfo;

public class SkipWordSourceActivityEvent {
    private WordNoteInfo info;
    private boolean killedWord;

    public SkipWordSourceActivityEvent(WordNoteInfo info, boolean killedWord) {
        this.info = info;
        this.killedWord = killedWord;
    }

    public WordNoteInfo getInfo() {
        return info;
    }

    public boolean isKilledWord() {
        return killedWord;
    }
}
