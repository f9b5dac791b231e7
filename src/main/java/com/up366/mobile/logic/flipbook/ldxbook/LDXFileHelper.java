/*
 * Builds path strings for an LDX flipbook's book root, chapter folders, chapter and page HTML,
 * videos and welcome pages, all based on the flipbook directories from FlipbookFileHelper.
 */
package com.up366.mobile.logic.flipbook.ldxbook;

import com.up366.mobile.logic.flipbook.common.FlipbookFileHelper;
import com.up366.mobile.ui.flipbook.ldxfb.chapter.TreeBookChapter;

import java.io.File;

public class LDXFileHelper {

    /**
     * Platform path separator, which is "/" on Android.
     */
    private static String fs = File.separator;

    public static String getLDXDir() {
        return FlipbookFileHelper.getFlipBookDir();
    }

    public static String getLDXBookRootPath(String bookId) {
        return FlipbookFileHelper.getFlipBookDir(bookId);
    }

    public static String getLDXChapterRootDir(String bookId, String chapterId) {
        return FlipbookFileHelper.getChapterDir(bookId, chapterId);
    }

    public static String getLDXChapterHtml(String bookId, String chapterId) {
        return getLDXChapterRootDir(bookId, chapterId) + "content.html";
    }

    public static String getVideoPath(String bookId, String fileId) {
        // Video files sit in a "tem" folder directly under the book root, named by their file id.
        return getLDXBookRootPath(bookId) + "tem" + fs + fileId;
    }

    public static String getWelcomePath(String bookId) {
        return getLDXBookRootPath(bookId) + "welcome" + fs;
    }

    // 得到页面的路径
    public static String getPageHtmlPath(TreeBookChapter.Page page) {
        // Welcome pages resolve to their own file in the welcome folder. Other pages resolve to
        // "<orderNo>.html" inside the chapter folder of their content parent page, so order number
        // 3 gives ".../3.html".
        return page.isWelcome()
                ? (getWelcomePath(page.getBookId()) + page.getWelFile())
                : (getLDXChapterRootDir(page.getBookId(), page.getContentPPage().getId()) + page.getOrderNo() + ".html");
    }
}
