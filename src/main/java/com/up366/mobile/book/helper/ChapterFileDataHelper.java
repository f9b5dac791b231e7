/*
 * Book data helper in which every override just calls the base class. Only getBook, getBookPath
 * and getBookDataPath are not marked deprecated; init, getInfo, getRange and all the per-chapter
 * and per-page path methods are deprecated.
 */
package com.up366.mobile.book.helper;

import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;

public class ChapterFileDataHelper extends V6ChapterDataHelper {

    /**
     * Sets the inherited book field directly, without calling init, so no chapter info or range is
     * passed in here.
     */
    public ChapterFileDataHelper(BookInfoStudy book) {
        this.book = book;
    }

    @Deprecated
    @Override
    public void init(BookInfoStudy book, CatalogChapter info, int[] range) {
        // Still calls the base init.
        super.init(book, info, range);
    }

    @Override
    public BookInfoStudy getBook() {
        return super.getBook();
    }

    @Deprecated
    @Override
    public CatalogChapter getInfo() {
        return super.getInfo();
    }

    @Deprecated
    @Override
    public int[] getRange() {
        return super.getRange();
    }

    /**
     * The book root path; ChapterRecordHelper uses it as its current path.
     */
    @Override
    public String getBookPath() {
        return super.getBookPath();
    }

    /**
     * The book data path; ChapterRecordHelper builds recording file paths from it.
     */
    @Override
    public String getBookDataPath() {
        return super.getBookDataPath();
    }

    @Deprecated
    @Override
    public String getChapterPath(CatalogPage chapter) {
        return super.getChapterPath(chapter);
    }

    @Deprecated
    @Override
    public String getChapterDataPath(CatalogPage chapter) {
        return super.getChapterDataPath(chapter);
    }

    @Deprecated
    @Override
    public String getPageHtmlPath(CatalogPage page) {
        return super.getPageHtmlPath(page);
    }

    @Deprecated
    @Override
    public String getChapterRootDir(CatalogPage page) {
        return super.getChapterRootDir(page);
    }

    @Deprecated
    @Override
    public String getChapterRootDataDir(CatalogPage page) {
        return super.getChapterRootDataDir(page);
    }
}
