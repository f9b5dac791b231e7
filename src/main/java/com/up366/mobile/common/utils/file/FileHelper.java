package com.up366.mobile.common.utils.file;

import android.graphics.Bitmap;

import com.up366.common.BitmapUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.digest.MD5;
import com.up366.mobile.common.utils.AppFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The older generations' files under the app's root: the books of the oldest generation
 * (notbook/bookId/chapterId, with their cover images), the video courses (vcourse/uclassId), the
 * recommended pictures, and plain file helpers.
 */
public class FileHelper {
	private static final String fs = File.separator;

	public static String getAppRootPath() {
		return AppFileUtils.getAppRootPath();
	}

	public static String getImgCacheDir() {
		return AppFileUtils.getImgCacheDir() + fs;
	}

	/** notbook: the books, one folder per book */
	public static String getNotBookDir() {
		return getAppRootPath() + fs + "notbook";
	}

	public static String getNotBookRootDir() {
		return getNotBookDir() + fs;
	}

	public static String getNotBookRootPath(String bookId) {
		return getNotBookRootDir() + bookId;
	}

	/** The downloaded zip of a book, beside its folder. */
	public static String getNotBookZip(String bookId, String url) {
		return getNotBookRootPath(bookId) + ".zip";
	}

	public static String getNotBookImagesDir() {
		return getAppRootPath() + fs + "notbook_images" + fs;
	}

	/** A book's cover, named by its address. */
	public static String getNotBookImagePath(String imageUrl) {
		return getNotBookImagesDir() + MD5.md5(imageUrl);
	}

	public static String getNotBookBlurImagePath(String imageUrl) {
		return getNotBookImagePath(imageUrl) + "_blur";
	}

	public static String getChapterRootDir(String bookId, String chapterId) {
		return getNotBookRootPath(bookId) + fs + chapterId;
	}

	public static String getChapterZipLocalPath(String bookId, String chapterId, String url) {
		return getChapterRootDir(bookId, chapterId) + ".zip";
	}

	/** The chapter's list of questions (paperList.js), or "" before it is there. */
	public static String getChapterPaperListJson(String bookId, String chapterId) {
		return getFullPathFile(getChapterRootDir(bookId, chapterId) + fs + "paperList.js");
	}

	public static String getQuestionRootDir(String bookId, String chapterId, String questionId) {
		return getChapterRootDir(bookId, chapterId) + fs + "questions" + fs + questionId;
	}

	public static String getVCourseRootDir() {
		return getAppRootPath() + fs + "vcourse";
	}

	public static String getVCourseRootPath(String uclassId) {
		return getVCourseRootDir() + fs + uclassId;
	}

	public static String getRecommendRootPath() {
		return getAppRootPath() + fs + "recommend";
	}

	public static String getShareIconPath() {
		String path = getAppRootPath() + fs + "share_icon.png";
		mkdirParentDir(path);
		return path;
	}

	/** The mark that the app's root was cleared once for the new storage layout. */
	public static void createGBCheckFile() {
		FileUtilsUp.saveContentToFile(getAppRootPath() + fs + "gbCheckFile", "1");
	}

	public static boolean isCheckGBFileExists() {
		return isFileExists(getAppRootPath() + fs + "gbCheckFile");
	}

	public static boolean isFileExists(String path) {
		return path != null && new File(path).exists();
	}

	public static void mkdirs(String dir) {
		new File(dir).mkdirs();
	}

	public static boolean mkdirParentDir(File file) {
		return FileUtilsUp.mkdirParentDir(file);
	}

	public static boolean mkdirParentDir(String path) {
		return FileUtilsUp.mkdirParentDir(path);
	}

	public static void deleteFile(String path) {
		if (path != null) {
			new File(path).delete();
		}
	}

	public static void deleteDir(String path) {
		if (path != null) {
			FileUtilsUp.deleteDirOrFile(path);
		}
	}

	public static void deleteDirectoryAndFiles(File dir) {
		FileUtilsUp.deleteDirOrFile(dir);
	}

	/** The text of the file, or "" when it isn't there. */
	public static String getFullPathFile(String path) {
		String content = FileUtilsUp.getFileContent(path);
		return content == null ? "" : content;
	}

	public static void saveFullPathFile(String path, String content) {
		FileUtilsUp.saveContentToFile(path, content);
	}

	public static void saveMyBitmapJPG(String path, Bitmap bitmap) {
		BitmapUtilsUp.saveBitmap(bitmap, path);
	}

	/**
	 * Copies the stream into the file; true when all of it was written.
	 */
	public static boolean writeToFileThrowException(InputStream is, String path) throws IOException {
		mkdirParentDir(path);
		try (OutputStream os = new FileOutputStream(path)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
		}
		return true;
	}
}
