/*
 * Immutable event pairing the confirmed sort and filter model with the notebook page it came from,
 * so a handler can apply it to that page alone.
 */
package com.up366.mobile.common.event;

import com.up366.mobile.course.unfamiliarWords.SelectAndSortModel;

/**
 * Sort and filter confirmed in the word notebook's sheet.
 */
public class WordNoteSortAndSelectChangeEvent {
    private final SelectAndSortModel data;
    private final int curPage;

    public WordNoteSortAndSelectChangeEvent(SelectAndSortModel data, int curPage) {
        this.data = data;
        this.curPage = curPage;
    }

    public SelectAndSortModel getData() {
        return data;
    }

    public int getCurPage() {
        return curPage;
    }
}
