/*
 * Opens a page in StudyActivity. It picks a start chapter, a target page and a page range, either
 * from the arguments or from the saved progress depending on the range mode. It resolves them
 * against the activity's TreeBookChapter, fills an OpenConfigInfo and passes it to openPage. If
 * only the page resolves, the page's parent chapter is used; if neither resolves, a dialog is
 * shown and nothing opens.
 */
package com.up366.mobile.book.helper;

import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.BookScheduleInfo;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.ChapterInfo;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.book.model.TreeBookChapter;
import com.up366.mobile.common.dialog.DialogOk;
import com.up366.mobile.common.logic.Auth;

public class BookOpenStudyHelper {
    private final StudyActivity context;
    private final TreeBookChapter bookChapterInfo;
    public ChapterInfo curOpen;

    public BookOpenStudyHelper(StudyActivity studyActivity) {
        this.context = studyActivity;
        // Reads the activity's chapter tree once at construction; if the activity later assigns a
        // new tree, this helper keeps the old one.
        this.bookChapterInfo = context.bookChapterInfo;
    }

    public void study(String chapId, String pageId, int range) {
        String startId = chapId, endId = pageId;
        // Modes 2 and 3 dereference this progress, so a saved record must exist for the book when
        // those modes are used.
        BookScheduleInfo bookScheduleInfo = Auth.cur().bookProgress().get(bookChapterInfo.getBook().getBookId());
        // The whole-book range is the default, kept for any range value outside 0 to 3.
        int[] secRange = bookChapterInfo.getPageRange(null);
        // 0: 全书, 1: 指定章节, 2: 上次学习页所在章节, 3: 上次学习页(全书范围)
        switch (range) {
            case 0:
                secRange = bookChapterInfo.getPageRange(null);
                break;
            case 1:
                secRange = bookChapterInfo.getPageRange(chapId);
                break;
            case 2:
                startId = bookScheduleInfo.getChapterId();
                endId = bookScheduleInfo.getPageId();
                secRange = bookChapterInfo.getPageRange(startId); //这里有两种选择,都在当前章节中翻页,但是范围不一致. 显示当前章中最远的一页,显示只到最后一页
                break;
            case 3:
                startId = bookScheduleInfo.getChapterId();
                endId = bookScheduleInfo.getPageId();
                secRange = bookChapterInfo.getPageRange(null);
                break;
        }
        CatalogChapter curChapter = bookChapterInfo.getChapter(startId);
        CatalogPage curOpenPage = bookChapterInfo.getPage(endId);
        // When neither id resolves, the dialog names endId and the method returns without calling
        // openPage.
        if (curChapter == null && curOpenPage == null) {
            DialogOk.showDialog("找不到要打开的页面:" + endId);
            return;
        }

        // Only the page resolved, so the chapter comes from the page's parent, and startId is
        // replaced so that cfg.chapterId matches the title.
        if (curChapter == null) {
            curChapter = (CatalogChapter) curOpenPage.getChapterPPage();
            startId = curChapter.obj.getId();
        }
        OpenConfigInfo cfg = new OpenConfigInfo();
        cfg.title = curChapter.obj.getName();
        cfg.chapterId = startId;
        cfg.pageId = endId;
        cfg.range = secRange;
        // Example: when the chapter resolves but pageId does not, the chapter's own page number is
        // used, so the view opens at the chapter start.
        int openPos = curChapter.getPageNo();
        if (curOpenPage != null) {
            openPos = curOpenPage.getPageNo();
        }
        cfg.pageNo = openPos;

        context.openPage(cfg);
    }

}
