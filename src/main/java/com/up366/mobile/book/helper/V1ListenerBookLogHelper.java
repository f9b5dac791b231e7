/*
 * Collects a page's answer log and task score and writes both through a BookTaskLogHelper when the
 * page pauses. The constructor starts the page reading timer right away. submitManyExerlogToServer
 * and addTaskProgress only cache their values, and nothing reaches BookTaskLogHelper until
 * saveLogOnPause runs.
 */
package com.up366.mobile.book.helper;

import com.up366.mobile.book.model.AnswerEleAttrInfo;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.CatalogPage;

import java.util.List;

public class V1ListenerBookLogHelper {

    private final CatalogPage page;
    private BookTaskLogHelper bookTaskLogHelper;
    private List<AnswerEleAttrInfo.AnswerJSLog> ansList;
    private String taskNo;
    private float score;

    public V1ListenerBookLogHelper(CatalogPage dataModel, BookInfoStudy book) {
        bookTaskLogHelper = new BookTaskLogHelper(dataModel, book);
        page = dataModel;
        // 记录页面阅读开始时间
        bookTaskLogHelper.onEnterPage();
    }

    /**
     * If the caches were never filled, a null answer list, a null task number and a score of 0 are
     * passed on.
     */
    public void saveLogOnPause() {
        // 提交答案
        bookTaskLogHelper.addAnswers(page, ansList);
        // 提交任务
        bookTaskLogHelper.submitTask(taskNo, score, 100, null);
    }

    public void onPagePause() {
        bookTaskLogHelper.onPause();
    }

    public void onPageResume() {
        bookTaskLogHelper.onResume();
    }

    public void submitManyExerlogToServer(List<AnswerEleAttrInfo.AnswerJSLog>log) {
        ansList =log;
    }

    public void addTaskProgress(String taskNo, float accuracy) {
        this.taskNo = taskNo;
        score = accuracy;
    }
}
