/*
 * Builds file paths for a book's pages: content files under the flipbook directory and per-user
 * data under the user root, both keyed by book id and chapter id. init must run before any path
 * method, since each of them reads book.
 */
package com.up366.mobile.book.helper;

import com.up366.common.FileUtilsUp;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.common.utils.AppFileUtils;

import java.io.File;

public class V7ChapterDataHelper {
    //书本信息
    protected BookInfoStudy book;

    public void init(BookInfoStudy book) {
        this.book = book;
    }

    public BookInfoStudy getBook() {
        return book;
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
        // E.g. display order 3 gives "3.html" in the chapter root directory, and getPageJsPath
        // gives "page3.js".
        return FileUtilsUp.join(getChapterRootDir(page), page.obj.getDisplayOrder() + ".html");
    }

    public String getPageJsPath(CatalogPage page) {
        return FileUtilsUp.join(getChapterRootDir(page), "page" + page.obj.getDisplayOrder() + ".js");
    }

    public String getRelativePageDir(CatalogPage page) {
        String chapterRootDir = getChapterRootDir(page);
        // Returns what follows "<bookId>/" with a trailing "/", e.g. "/sd/flip/B1/c9/2" gives
        // "c9/2/".
        String pageDir = chapterRootDir.split(book.getBookId() + "/")[1];
        if (!pageDir.endsWith("/")) {
            pageDir += "/";
        }
        return pageDir;
    }

    public String getChapterRootDir(CatalogPage page) {
        // Welcome pages share one "welcome" folder under the book.
        if (page.obj.isWelcome()) {
            return FileUtilsUp.join(getBookPath(), "welcome");
        }
        // For a page below a content page, walk up the parents, prefixing each non-content
        // ancestor's display order, until a content ancestor is reached. E.g. page → A (order 2) →
        // content C (id c1) gives C's chapter path joined with "2/". The page's own order is not
        // part of the directory.
        CatalogPage contentPPage = page.getContentPPage();
        if (contentPPage != null) {
            CatalogPage tem = page;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; ; i++) {
                CatalogPage parentPage = tem.getpPage();
                if (parentPage.obj.isContent()) {
                    return FileUtilsUp.join(getChapterPath(parentPage), sb.toString());
                }
                sb.insert(0, parentPage.obj.getDisplayOrder() + File.separator);
                tem = parentPage;
                // After twelve non-content parents the walk gives up with IllegalStateException.
                if (i > 10) {
                    throw new IllegalStateException("文件目录查找失败");
                }
            }
        }
        // Pages with no content ancestor use their own id as the chapter directory.
        return FileUtilsUp.join(getChapterPath(page));
    }

    public String getChapterRootDataDir(CatalogPage page) {
        // Mirrors getChapterRootDir, but under the user data root instead of the flipbook
        // directory.
        if (page.obj.isWelcome()) {
            return FileUtilsUp.join(getBookDataPath(), "welcome");
        }
        CatalogPage contentPPage = page.getContentPPage();
        if (contentPPage != null) {
            CatalogPage tem = page;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; ; i++) {
                CatalogPage parentPage = tem.getpPage();
                if (parentPage.obj.isContent()) {
                    return FileUtilsUp.join(getChapterDataPath(parentPage), sb.toString());
                }
                sb.insert(0, parentPage.obj.getDisplayOrder() + File.separator);
                tem = parentPage;
                if (i > 10) {
                    throw new IllegalStateException("文件目录查找失败");
                }
            }
        }
        return FileUtilsUp.join(getChapterDataPath(page));
    }

    /*获取习题缓存地址*/
    public String getAnswerDataDir(CatalogPage page) {
        // A null page maps to a book-level "catalog" folder; otherwise each page gets its own
        // folder named by its id.
        if (page == null) {
            return FileUtilsUp.join(getBookDataPath(), "catalog");
        }
        return FileUtilsUp.join(getChapterRootDataDir(page), page.obj.getId());
    }


}
