/*
 * Sets the download state of books and chapters from check files on disk and from the DownloadMgr
 * waiting queue. It also makes a blurred copy of a cover image that is already in the bitmap disk
 * cache.
 */
package com.up366.mobile.logic.flipbook.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lidroid.xutils.cache.FileNameGenerator;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.download.DownloadMgr;
import com.up366.common.utils.BitmapUtil;
import com.up366.common.utils.FileUtils;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.db.model.flipbook.FlipBookInfo;
import com.up366.mobile.db.model.flipbook.TreeChapterInfo;

import java.io.File;
import java.util.List;

public class NotBookUtils {
	/**
	 * A null list is ignored. For each book, needUpdate comes from FlipbookFileHelper. The state
	 * then follows a fixed priority: 4 if the book check file exists, else 1 if a download for the
	 * book id is waiting, else 0.
	 */
	public static void initFlipBookStatus(List<FlipBookInfo> flipBookList) {
		if (flipBookList != null) {
			for (FlipBookInfo bookInfo : flipBookList) {
				final String bookIndexCheckFilePath = FlipbookFileHelper.getFlipBookCheckFilePath(bookInfo.getBookId());
				bookInfo.setNeedUpdate(FlipbookFileHelper.isNeedUpdate(bookInfo));
				if (FileUtils.isFileExists(bookIndexCheckFilePath)) {
					bookInfo.setDownState(4);
				} else if(DownloadMgr.checkWaitingDownload(bookInfo.getBookId())){
					bookInfo.setDownState(1);
				}else{
					bookInfo.setDownState(0);
				}
			}
		}
	}

	/**
	 * Uses a check file per book and chapter id. The waiting check uses only the book id, so one
	 * queued download for a book gives 1 to every chapter of that book that has no check file.
	 */
	public static void initTreeChapterStatus(List<? extends TreeChapterInfo> chapterList) {
		if (chapterList != null) {
			for (TreeChapterInfo chapterInfo : chapterList) {
				String bookIndexCheckFilePath = FlipbookFileHelper.getChapterCheckFile(chapterInfo.getBookId(), chapterInfo.getId());
				chapterInfo.verify();
				if (FileUtils.isFileExists(bookIndexCheckFilePath)) {
					chapterInfo.setDownState(4);
				} else if(DownloadMgr.checkWaitingDownload(chapterInfo.getBookId())){
					chapterInfo.setDownState(1);
				}else{
					chapterInfo.setDownState(0);
				}
			}
		}
	}

	/**
	 * Like initTreeChapterStatus, but existence comes from FlipbookFileHelper.isChapterFileExists
	 * instead of a check-file path.
	 */
	public static void initLDXTreeChapterStatus(List<? extends TreeChapterInfo> chapterList) {
		if (chapterList != null) {
			for (TreeChapterInfo chapterInfo : chapterList) {
				boolean isChapterExists = FlipbookFileHelper.isChapterFileExists(chapterInfo.getBookId(), chapterInfo.getId());
				chapterInfo.verify();
				if (isChapterExists) {
					chapterInfo.setDownState(4);
				} else if(DownloadMgr.checkWaitingDownload(chapterInfo.getBookId())){
					chapterInfo.setDownState(1);
				}else{
					chapterInfo.setDownState(0);
				}
			}
		}
	}

	/**
	 * Does work only when the original image is in the disk cache, and no blurred copy exists
	 * either in the cache under img_url + "_blur" or at blurImagePath. The output path is the
	 * image cache dir plus the MD5 file name of img_url + "_blur" plus ".0". If the file cannot be
	 * decoded, nothing is written.
	 */
	public static void createBlurPic(String img_url) {
		File bm = BitmapMgr.getBitmapFileFromDiskCache(img_url);
        File bm_blur = BitmapMgr.getBitmapFileFromDiskCache(img_url + "_blur");
		FileNameGenerator fileNameGenerator = new MD5FileNameGenerator();
		String blurImagePath = FileHelper.getImgCacheDir() + fileNameGenerator.generate(img_url + "_blur") + ".0";
		if (bm != null && bm.exists() && (bm_blur == null || !bm_blur.exists())) {
            String imagePath = bm.getAbsolutePath();
            if (FileHelper.isFileExists(imagePath) && !FileHelper.isFileExists(blurImagePath)) {
                Bitmap sentBitmap = BitmapFactory.decodeFile(imagePath);
                if (sentBitmap != null) {
                    // The decoded bitmap is passed to BitmapUtil.createBlurBitmap with 3, and the
                    // result is saved to blurImagePath.
                    sentBitmap = BitmapUtil.createBlurBitmap(sentBitmap, 3);
                    BitmapUtil.saveMyBitmap(blurImagePath, sentBitmap);
                }
            }
        }
    }
}
