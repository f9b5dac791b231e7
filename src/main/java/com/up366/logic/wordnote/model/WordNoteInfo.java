package com.up366.logic.wordnote.model;

import com.up366.logic.errorque.model.ErrorQueBaseInfo;

/**
 * A word's questions to browse, with the student's answers.
 */
public class WordNoteInfo extends ErrorQueBaseInfo {
    private String userAnswerData;

    public String getUserAnswerData() {
        return userAnswerData;
    }

    public void setUserAnswerData(String userAnswerData) {
        this.userAnswerData = userAnswerData;
    }
}
