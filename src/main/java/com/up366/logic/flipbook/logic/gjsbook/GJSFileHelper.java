package com.up366.logic.flipbook.logic.gjsbook;

import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;

import java.io.File;

/**
 * Files of a GJS book. A content chapter's zip holds its pages, each named by its order
 * ("3.html"), in a folder per level below the content chapter; the student's data of a page (its
 * recordings ...) mirrors that under the student's book data.
 */
public class GJSFileHelper {

    public static String getBookRootPath(String bookId) {
        return FlipbookFileHelper.getFlipBookDir(bookId);
    }

    public static String getPageHtmlPath(CatalogPage page) {
        return getUnitPath(page, FlipbookFileHelper.getFlipBookDir(page.obj.getBookId())) + page.obj.getOrderNo() + ".html";
    }

    public static String getUnitDataPath(CatalogPage page) {
        return getUnitPath(page, FlipbookFileHelper.getBookRandomDataDir() + page.obj.getBookId() + File.separator);
    }

    /**
     * The folder of the page's content chapter under root, with the orders of the levels between.
     */
    private static String getUnitPath(CatalogPage page, String root) {
        StringBuilder levels = new StringBuilder();
        CatalogPage p = page.getpPage();
        while (p != null && !p.obj.isContent()) {
            levels.insert(0, p.obj.getOrderNo() + File.separator);
            p = p.getpPage();
        }
        String chapterId = p == null ? page.obj.getId() : p.obj.getId();
        return root + chapterId + File.separator + levels;
    }
}
