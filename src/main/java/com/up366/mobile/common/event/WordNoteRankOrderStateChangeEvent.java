/*
 * Carries one RankListSortStateModel, set in the constructor and read through getModel(); with no
 * setter, the field is never reassigned.
 */
package com.up366.mobile.common.event;

import com.up366.mobile.course.unfamiliarWords.RankListSortStateModel;

public class WordNoteRankOrderStateChangeEvent {
    private RankListSortStateModel model;

    public WordNoteRankOrderStateChangeEvent(RankListSortStateModel model) {
        this.model = model;
    }

    public RankListSortStateModel getModel() {
        return model;
    }
}
