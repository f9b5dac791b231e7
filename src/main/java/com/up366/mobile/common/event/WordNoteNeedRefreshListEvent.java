package com.up366.mobile.common.event;

import com.up366.mobile.course.unfamiliarWords.SelectAndSortModel;

/**
 * Asks one page of the word notebook to reload with new sort and filter.
 */
public class WordNoteNeedRefreshListEvent {
    private final int curPage;
    private final SelectAndSortModel data;

    public WordNoteNeedRefreshListEvent(int curPage, SelectAndSortModel data) {
        this.curPage = curPage;
        this.data = data;
    }

    public int getCurPage() {
        return curPage;
    }

    public SelectAndSortModel getData() {
        return data;
    }
}
