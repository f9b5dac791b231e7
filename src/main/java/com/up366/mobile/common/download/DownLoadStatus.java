/*
 * String keys for notifications about course downloads, and about downloading and unpacking book
 * chapters, spoken papers and spoken tests. CourseDownloadMgr posts NOTI_DOWNLOAD_COURSE_FAILED
 * with the DownloadInfo in the "downloadInfo" extra.
 */
package com.up366.mobile.common.download;

public class DownLoadStatus {

	public static final String NOTI_DOWNLOAD_COURSE_DOWNLOAD = "noti_download_course_download";
	public static final String NOTI_DOWNLOAD_COURSE_COMPLETE = "noti_download_course_complete";
	public static final String NOTI_DOWNLOAD_COURSE_FAILED = "noti_download_course_failed";

	/**
	 * These two constants hold the same string, so a listener registered for one also receives
	 * posts made with the other.
	 */
	public static final String NOTI_DOWNLOAD_FLIPBOOK_DOWNLOAD = "FlipbookChapterNotification";
	public static final String NOTI_DOWNLOAD_FLIPBOOK_CHAPTER = "FlipbookChapterNotification";
	public static final String NOTI_DOWNLOAD_SPOKEN_PAPER = "SpokenPaperNotification";

	public static final String NOTI_UNZIP_FLIPBOOK = "FlipbookUncompressNotification";
	public static final String NOTI_UNZIP_FLIPBOOK_CHAPTER = "FlipbookChapterUncompressNotification";
	public static final String NOTI_UNZIP_SPOKEN_PAPER = "SpokenPaperUncompressNotification";

	public static final String NOTI_UNZIP_COMPLETE_FLIPBOOK = "FlipbookUncompressCompleteNotification";
	public static final String NOTI_UNZIP_COMPLETE_FLIPBOOK_CHAPTER = "FlipbookChapterUncompressCompleteNotification";
	public static final String NOTI_UNZIP_COMPLETE_SPOKEN_PAPER = "SpokenPaperUncompressCompleteNotification";
	public static final String NOTI_UNZIP_COMPLETE_SPOKEN_TEST = "SpokenTestUncompressCompleteNotification";

}
