/*
 * Derives download and update state for book and chapter models from the files on disk and the
 * download queue. It also makes a blurred copy of a cached image. The download state codes used
 * are 4 when the checkFile exists, 1 when the item is waiting in the download queue, and 0
 * otherwise.
 */
package com.up366.logic.flipbook.logic.listenbook;

import android.graphics.Bitmap;

import com.lidroid.xutils.cache.FileNameGenerator;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.download.DownloadMgr;
import com.up366.common.utils.BitmapUtil;
import com.up366.common.utils.FileUtils;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.logic.mine.logic.account.buystate.BuyStateUtil;

import java.io.File;
import java.util.List;

@NBSInstrumented
public class NotBookUtils {

    public static void initFlipBookStatus(List<BookInfo> flipBookList) {
        if (flipBookList != null) {
            for (BookInfo book : flipBookList) {
                initFlipBookStatus(book);
            }
        }
    }


    public static void initFlipBookStatus(BookInfo book) {
        if (book != null) {
            String bookIndexCheckFilePath = FlipbookFileHelper.getFlipBookCheckFilePath(book.getBookId());
            // needUpdate is set before the state checks and is false for any book whose checkFile
            // is missing.
            book.setNeedUpdate(FlipbookFileHelper.isNeedUpdate(book));
            if (FileUtils.isFileExists(bookIndexCheckFilePath)) {
                book.setDownState(4);
            } else if (DownloadMgr.checkWaitingDownload(book.getBookId())) {
                book.setDownState(1);
            } else {
                book.setDownState(0);
            }
        }
    }

    /**
     * Items run in two passes, and the second pass overrides the first. Content items first get
     * state from disk or the queue. Then a chapter the user has not bought is forced to 0 even if
     * downloaded. Any non-chapter item is forced to 4 with no update, whatever the content pass
     * set.
     */
    public static void initTreeChapterStatus(List<? extends ChapterInfo> list, BookInfo book) {
        if (list != null) {
            for (ChapterInfo info : list) {
                if (info.isContent()) {
                    // The update flags are only set when the chapter is on disk. Items that are
                    // queued or absent keep whatever flags they already had.
                    String bookIndexCheckFilePath = FlipbookFileHelper.getChapterCheckFile(info.getBookId(), info.getId());
                    if (FileUtils.isFileExists(bookIndexCheckFilePath)) {
                        info.setDownState(4);
                        boolean isNeedUpdate = FlipbookFileHelper.isNeedUpdate(info);
                        info.setUpdate(isNeedUpdate);
                        info.setNeedUpdate(isNeedUpdate);
                    } else if (DownloadMgr.checkWaitingDownload(info.getId())) {
                        info.setDownState(1);
                    } else {
                        info.setDownState(0);
                    }
                }

                if (info.isChapter()) {
                    if (!BuyStateUtil.hasBuy(book, info)) {
                        info.setDownState(0);
                    }
                } else {
                    info.setUpdate(false);
                    info.setNeedUpdate(false);
                    info.setDownState(4);
                }
            }
        }
    }

    public static void createBlurPic(String img_url) {
        // The blurred image is cached under the original URL plus "_blur".
        File bm = BitmapMgr.getBitmapFileFromDiskCache(img_url);
        File bm_blur = BitmapMgr.getBitmapFileFromDiskCache(img_url + "_blur");
        FileNameGenerator fileNameGenerator = new MD5FileNameGenerator();
        // Mirrors the cache file name, made from the MD5 of the blur key with a ".0" suffix, so
        // the blur file can be found by path.
        String blurImagePath = FileHelper.getImgCacheDir() + fileNameGenerator.generate(img_url + "_blur") + ".0";
        boolean blurIsFile = false;
        if (bm != null && bm.exists()) {
            if (bm_blur == null || !bm_blur.exists()) {
                String imagePath = bm.getAbsolutePath();
                // A blur is made only when the original is cached and no blurred copy exists under
                // either the cache lookup or the computed path.
                blurIsFile = FileHelper.isFileExists(imagePath) && !FileHelper.isFileExists(blurImagePath);
            }
        }

        if (blurIsFile) {
            Bitmap sentBitmap = NBSBitmapFactoryInstrumentation.decodeFile(bm.getAbsolutePath());
            // decodeFile returns null for an unreadable image, and then nothing is written.
            if (sentBitmap != null) {
                // 创建一张模糊图片
                sentBitmap = BitmapUtil.createBlurBitmap(sentBitmap, 3);
                BitmapUtil.saveMyBitmap(blurImagePath, sentBitmap);
            }
        }
    }
}
