/*
 * Sets each book's download state in place, from the files on disk and the download queue. Both
 * public entry points run the same check, so course books and market books get identical states.
 */
package com.up366.logic.flipbook.logic.gjsbook;

import com.up366.common.download.DownloadMgr;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;

import java.util.List;

/**
 * The state of books on a shelf: downloaded (4, and whether a newer version waits), waiting to
 * download (1) or not downloaded (0).
 */
public class GJSBookUtils {

    public static void initCourseBookStatus(List<BookInfo> books) {
        initStatus(books);
    }

    public static void initMarketBookStatus(List<BookInfo> books) {
        initStatus(books);
    }

    private static void initStatus(List<BookInfo> books) {
        // A null list marks nothing.
        if (books == null) {
            return;
        }
        for (BookInfo book : books) {
            // A book already on disk counts as downloaded (4) even if it is also queued. Only
            // downloaded books get needUpdate set; the others keep their earlier value.
            if (FlipbookFileHelper.isFlipBookFileExist(book.getBookId())) {
                book.setDownState(4);
                book.setNeedUpdate(FlipbookFileHelper.isNeedUpdate(book));
            } else if (DownloadMgr.checkWaitingDownload(book.getBookId())) {
                book.setDownState(1);
            } else {
                book.setDownState(0);
            }
        }
    }
}
