package com.up366.mobile.flipbook.listenbook.exercise;

import com.up366.logic.flipbook.logic.gjsbook.model.AnswerEleAttrInfo;
import com.up366.logic.flipbook.logic.gjsbook.model.BookTaskLogHelper;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;

import java.util.List;

/**
 * The study log of a listening chapter: when it is entered, paused, resumed and left, recorded as
 * the book's page log of the chapter's page.
 */
public class ListenerBookLogHelper {
    private final BookTaskLogHelper logHelper;

    public ListenerBookLogHelper(CatalogPage page) {
        logHelper = new BookTaskLogHelper(page);
    }

    public void onEnterPage() {
        logHelper.onEnterPage();
    }

    public void onPause() {
        logHelper.onPause();
    }

    public void onResume() {
        logHelper.onResume();
    }

    public void onStop() {
        logHelper.onStop();
    }

    public void initPageEleInfo(String elementId, int elementType) {
        logHelper.initPageEleInfo(elementId, elementType);
    }

    public void addAnswers(List<AnswerEleAttrInfo.AnswerJSLog> ansList) {
        logHelper.addAnswers(ansList);
    }

    public void submitTask(String taskNo, float score, float percent) {
        logHelper.submitTask(taskNo, score, percent);
    }
}
