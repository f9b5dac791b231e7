/*
 * Builds the chapter tree for a course book and works out which page to open. It reads the book
 * record from the course database and asks IGJSFlipbookMgr to fill a TreeBookChapter. In the
 * callback it writes the page range, the page id and the page number to open back into the
 * BookData it was given. The caller gets code 0 with the tree only when a page matched, and -1
 * when loading failed or no page matched; result codes other than 0 and -1 are not passed on.
 */
package com.up366.mobile.flipbook.gjsbook.exercise;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.course.logic.detail.book.ICourseBookMgr;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.logic.gjsbook.IGJSFlipbookMgr;
import com.up366.logic.flipbook.logic.gjsbook.TreeBookChapter;
import com.up366.logic.flipbook.logic.gjsbook.TreeNode;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.mobile.flipbook.gjsbook.BookData;

import java.util.List;

public class QuestionBookChapterHelper {

    public void loadTreeBookChapter(final BookData bookData, final CommonCallBack<TreeBookChapter> callBack) {
        IGJSFlipbookMgr bookMgr = ContextMgr.getService(IGJSFlipbookMgr.class);
        ICourseBookMgr courseBookMgr = ContextMgr.getService(ICourseBookMgr.class);
        BookInfo bookInfo = courseBookMgr.getCourseBookFromDB(bookData.courseId, bookData.bookId);
        TreeBookChapter bookChapter = new TreeBookChapter(false);
        bookMgr.initBookChapterStructureV2ForJump(bookInfo, bookChapter, new CommonCallBack<TreeBookChapter>() {
            @Override
            public void onResult(int code, TreeBookChapter result) {
                switch (code) {
                    case -1:
                        callBack.onResult(-1, result);
                        break;
                    case 0:
                        // getPageRange(null) returns the start and then the end, which are copied
                        // into bookData.
                        int[] range = result.getPageRange(null);
                        bookData.pageStart = range[0];
                        bookData.pageEnd = range[1];
                        List<CatalogPage> pages = result.getPages();
                        // Without a page id, open the first page of the requested chapter
                        if ((StringUtil.isEmptyOrNull(bookData.pageId))) {
                            for (TreeNode<CatalogPage> pageTreeNode : result.getChapterList()) {
                                CatalogPage c = pageTreeNode.obj;
                                if (c != null && bookData.chapterId.equals(c.obj.getId())) {
                                    // The chapter's page number is used as an index into the flat
                                    // page list to get the id of that chapter's first page, so
                                    // page numbers must match list positions.
                                    bookData.pageId = pages.get(c.getPageNo()).obj.getId();
                                    break;
                                }
                            }
                        }
                        // bookData.pageId may still be null here, and then no page matches. The
                        // first page with that id sets openPage.
                        for (CatalogPage page : pages) {
                            if (bookData.pageId != null && bookData.pageId.equals(page.obj.getId())) {
                                // openPage stores the page number, not the position in the list.
                                bookData.openPage = page.getPageNo();
                                callBack.onResult(0, result);
                                return;
                            }
                        }
                        // Reached when no page id matched, including when none could be resolved
                        // from the chapter.
                        callBack.onResult(-1, result);
                        break;
                }
            }
        });
    }
}
