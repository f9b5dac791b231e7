/*
 * Event carrying a WordNoteInfo and an optional page number, both read through getters.
 */
package com.up366.mobile.common.event;

import com.up366.mobile.course.wrongnote.modle.WordNoteInfo;

public class EventWordNoteAudioPlay {
    private int curPage;

    private WordNoteInfo data;

    /**
     * This constructor leaves curPage at the int default of 0.
     */
    public EventWordNoteAudioPlay(WordNoteInfo data) {
        this.data = data;
    }

    public EventWordNoteAudioPlay(WordNoteInfo data, int page) {
        this.data = data;
        this.curPage = page;
    }

    public WordNoteInfo getData() {
        return data;
    }

    public int getCurPage() {
        return curPage;
    }
}
