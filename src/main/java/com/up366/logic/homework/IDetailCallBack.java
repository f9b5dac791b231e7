package com.up366.logic.homework;

import com.up366.logic.homework.logic.engine.page.PageData;

import java.util.List;

/**
 * Receives a paper's pages and its answer card, on the main thread.
 */
public interface IDetailCallBack {
    void showPages(List<PageData> pages);

    void initAnswerSheet(List<AnswerCardData> cards);
}
