/*
 * Resolves file locations for a book's pages the same way as V4ChapterDataHelper: content under
 * AppFileUtils.getFilpbookDir() and user data under AppFileUtils.getUserRootPath(), keyed by book
 * id. It also keeps an int range handed in by init. init must run before any path method, because
 * each one reads book.
 */
package com.up366.mobile.book.helper;

import com.up366.common.FileUtilsUp;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.common.utils.AppFileUtils;

import java.io.File;

public class V6ChapterDataHelper {

    protected BookInfoStudy book;
    private CatalogChapter info;
    public int curPosition;


    /**
     * Starts as two zeros and is replaced by whatever array init receives, including null.
     */
    private int[] range = new int[2];

    /**
     * Stores the caller's array itself, not a copy, so later changes made by either side are seen
     * through getRange.
     */
    public void init(BookInfoStudy book, CatalogChapter info, int[] range) {
        this.book = book;
        this.info = info;
        this.range = range;

    }

    public BookInfoStudy getBook() {
        return book;
    }

    public CatalogChapter getInfo() {
        return info;
    }

    public int[] getRange() {
        return range;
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
        return FileUtilsUp.join(getChapterRootDir(page), "" + page.obj.getDisplayOrder() + ".html");
    }

    /**
     * Welcome pages go to the book's welcome folder. With a content ancestor, the display orders
     * of the non-content parents are prepended until the first content parent, whose id names the
     * chapter folder: order 2 under order 7 under content chapter C gives <book>/C/7/2/.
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
                // Counts the non-content parents, so a chain with twelve of them throws instead of
                // walking on.
                if (i++ > 10) {
                    throw new IllegalStateException("文件目录查找失败");
                }
            }
        } else {
            // With no content ancestor, the page's own id names its folder.
            return FileUtilsUp.join(getChapterPath(page));
        }
    }


    /**
     * Mirrors getChapterRootDir but under the user data root, so a page's saved data sits at the
     * same relative path as its content.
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
