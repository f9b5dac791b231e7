/*
 * Resolves file locations for a book's pages: packaged content sits under
 * AppFileUtils.getFilpbookDir() and per-user data under AppFileUtils.getUserRootPath(), both keyed
 * by book id. init must run first, because every path method reads book; hasInit lets callers
 * check that. The two root-dir methods walk a page's parent chain up to its content chapter and
 * turn the pages in between into subfolders.
 */
package com.up366.mobile.book.helper;

import com.up366.common.FileUtilsUp;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.common.utils.AppFileUtils;

import java.io.File;

public class V4ChapterDataHelper {

    private BookInfoStudy book;
    private CatalogChapter info;
    public int curPosition;
    public boolean hasInit = false;
    
    public void init(BookInfoStudy book, CatalogChapter info) {
        hasInit = true;
        this.book = book;
        this.info = info;
    }

    public BookInfoStudy getBook() {
        return book;
    }

    public CatalogChapter getInfo() {
        return info;
    }

    public String getBookPath() {
        return FileUtilsUp.join(AppFileUtils.getFilpbookDir(), book.getBookId());
    }

    public String getBookDataPath() {
        return FileUtilsUp.join(AppFileUtils.getUserRootPath(), book.getBookId());
    }

    public String getChapterPath(CatalogPage chapter) {
        return FileUtilsUp.join(AppFileUtils.getFilpbookDir(), book.getBookId(), chapter.obj.getId());
    }

    public String getChapterDataPath(CatalogPage chapter) {
        return FileUtilsUp.join(AppFileUtils.getUserRootPath(), book.getBookId(), chapter.obj.getId());
    }

    public String getPageHtmlPath(CatalogPage page) {
        // Example: a page with display order 5 maps to <chapter root dir>/5.html.
        return FileUtilsUp.join(getChapterRootDir(page), "" + page.obj.getDisplayOrder() + ".html");
    }

    /**
     * Welcome pages sit in a fixed welcome folder. Otherwise, when getContentPPage finds a content
     * ancestor, each non-content parent's display order is prepended until the first content
     * parent is reached, and that parent's id names the chapter folder: a parent with order 3
     * under content chapter C gives <book>/C/3/.
     */
    public String getChapterRootDir(CatalogPage page) {
        if (page.obj.isWelcome()) {
            return FileUtilsUp.join(getBookPath(), "welcome");
        }
        CatalogPage pPage = page.getContentPPage();
        if (pPage != null) {
            CatalogPage tem = page;
            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (true) {
                CatalogPage pp = tem.getpPage();
                if (pp.obj.isContent()) {
                    return FileUtilsUp.join(getChapterPath(pp), sb.toString());
                } else {
                    sb.insert(0, pp.obj.getDisplayOrder() + File.separator);
                    tem = pp;
                }
                // The check runs after each non-content parent, so a twelfth such ancestor throws
                // instead of the walk going on.
                if (i++ > 10) {
                    throw new IllegalStateException("文件目录查找失败");
                }
            }
        } else {
            // With no content ancestor the page is its own chapter, so its own id names the
            // folder.
            return FileUtilsUp.join(getChapterPath(page));
        }
    }


    /**
     * Same walk as getChapterRootDir, but rooted at the user data path, so a page's data keeps the
     * same relative layout as its content.
     */
    public String getChapterRootDataDir(CatalogPage page) {
        if (page.obj.isWelcome()) {
            return FileUtilsUp.join(getBookDataPath(), "welcome");
        }
        CatalogPage pPage = page.getContentPPage();
        if (pPage != null) {
            CatalogPage tem = page;
            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (true) {
                CatalogPage pp = tem.getpPage();
                if (pp.obj.isContent()) {
                    return FileUtilsUp.join(getChapterDataPath(pp), sb.toString());
                } else {
                    sb.insert(0, pp.obj.getDisplayOrder() + File.separator);
                    tem = pp;
                }
                if (i++ > 10) {
                    throw new IllegalStateException("文件目录查找失败");
                }
            }
        } else {
            return FileUtilsUp.join(getChapterDataPath(page));
        }
    }
}
