/*
 * Callbacks through which the exercise page bridge reaches the hosting screen: opening, closing
 * and titling pages, moving between pages, limiting swipes, launching similar questions, homework
 * and videos, re-downloading a chapter and submitting. AnswerPagerAdapter hands one implementation
 * to every AnswerJSInterface it creates.
 */
package com.up366.mobile.flipbook.gjsbook.exercise.viewpager;

import com.up366.logic.flipbook.logic.gjsbook.TreeBookChapter;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;

public interface IAnswerJsCallActivity {
    void showInput(String content, String perent, String path);

    void closePage();

    void closeAllPage(String bookId);

    void hideBackBtn(boolean v);

    void setTitle(String title);

    void openNewPage(String content, CatalogPage page);


    /**
     * 重新下载资源
     */
    void redownloadChapater(CatalogPage page);

    /**
     * 相似题
     */
    void similarQuestion(String questionId, String questionTitle, int passed);


    /**
     * 跳转到作业
     *
     * @param type     作业类型
     * @param hwId     作业id
     * @param selected 自动勾选id
     */
    void gotoTask(String type, String hwId, int selected);

    /**
     * @param id 视频ID
     */
    void playResVideo(String id);

    /**
     * Swipe control for the pager, by direction or as a whole through enadbledSlide.
     */
    void disableSlideDirection(int direction, boolean v);

    void enadbledSlide(boolean v);

    void gotoNextPage();

    void gotoPrevPage();

    /**
     * 获取TreeBookChapter
     */
    TreeBookChapter getTreeBookChapter();

    /**
     * 提交作业
     */
    void onSubmitTask();
}
