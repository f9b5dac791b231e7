/*
 * Drives the downloads a StudyActivity needs (a book's catalog package, a single chapter package,
 * both together, or a homework paper) and turns the resulting DownloadEvents into BookLoadingView
 * states. Each download first asks the server for file info (URL, MD5, size) through Auth. It then
 * fills a DownloadInfo and hands it to DownloadHelper only while the activity is still current.
 * curDownloadType, curChapterInfo and currentDownloadInfo record the last request, so events can
 * be matched to it and reDownloadContent can repeat it after a failure or cancel. It also answers
 * local questions: whether chapter, catalog or homework files exist, and whether their checkFile
 * differs from the server fileId.
 */
package com.up366.mobile.book.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.download.DownloadInfo;
import com.up366.common.download.DownloadManager;
import com.up366.common.event.DownloadEvent;
import com.up366.common.global.GB;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EncryptUtil;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.ChapterInfo;
import com.up366.mobile.book.model.FileInfo;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.book.studyviews.view.BookLoadingView;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.common.utils.DownloadHelper;
import com.up366.mobile.course.homework.model.PaperDownInfo;

public class ContentDownloadHelper {
    /**
     * Values of curDownloadType, which reDownloadContent switches on to repeat the last request;
     * the default 0, before any download, matches none of them.
     */
    private static final int CATALOG = 1;
    private static final int CHAPTER = 2;
    private static final int HOMEWORK = 3;
    public static final int CATALOG_AND_CHAPTER = 5;
    private StudyActivity context;
    /**
     * Null when built with the one-argument constructor, so every method that reads it (catalog,
     * chapter and update checks) needs the two-argument form.
     */
    private BookFilePathHelper bookFilePathHelper;
    /**
     * Chapter of the last chapter or combined request, reused by reDownloadContent and by the
     * combined flow to tell which file-info reply it is handling.
     */
    private ChapterInfo curChapterInfo;
    /**
     * Set only by downloadCatalogAndChapter; downloadInfoBelongChapter and the combined branches
     * of onDownloadEvent compare event keys against it.
     */
    private DownloadInfo chapterDownloadInfo;
    private DownloadInfo catalogDownloadInfo;
    private int curDownloadType;
    /**
     * Whichever DownloadInfo is in flight; in the combined flow it moves from catalog info to
     * chapter info as each is queued, which isSelf and pauseCurrentDownload rely on.
     */
    private DownloadInfo currentDownloadInfo;

    public ContentDownloadHelper(StudyActivity context, BookFilePathHelper filePathHelper) {
        this.context = context;
        this.bookFilePathHelper = filePathHelper;
    }

    public ContentDownloadHelper(StudyActivity context) {
        this.context = context;
    }

    /**
     * True when the chapter's content directory exists in the path helper's layout;
     * getChapterDownloadState calls it once per id.
     */
    public boolean checkChapter(String chapterId) {
        return FileUtilsUp.isCheckFileExists(bookFilePathHelper.getContentDir(chapterId));
    }

    public int getCurDownloadType() {
        return curDownloadType;
    }

    /**
     * Returns false until a combined download has set chapterDownloadInfo, because downloadContent
     * does not set it.
     */
    public boolean downloadInfoBelongChapter(DownloadEvent info) {
        if (null == chapterDownloadInfo) {
            return false;
        }
        return TextUtils.equals(info.getKey(), chapterDownloadInfo.getKey());
    }

    /**
     * Without a known catalog fileId it first fetches book details and stores the returned fileId
     * on context.book, then continues in the callback.
     */
    public void downloadCatalog() {
        curDownloadType = CATALOG;
        BookInfoStudy book = context.book;
        if (!StringUtils.isEmptyOrNull(bookFilePathHelper.getFileId())) {
            toDownloadFileByFileId(bookFilePathHelper.getDownloadInfo(), bookFilePathHelper.getFileId());
        } else {
            Auth.cur().book().fetchBookDetail(book.getBookId(), book.getBookType(),
                    (resp, result) -> {
                        if (!resp.isError()) {
                            book.setFileId(result.getFileId());
                            OpLog.report("Download-fetch-fileId-OK",
                                    result.getBookName() + " = " + result.getBookId());
                        } else {
                            Logger.error("ContentDownloadHelper - downloadCatalog - fetchBookDetail ERROR " + resp.toString());
                            OpLog.report("Download-fetch-fileId-ERROR",
                                    resp.toString());
                        }
                        // 不管本方法是否请求成功都尝试兼容缓存数据
                        toDownloadFileByFileId(bookFilePathHelper.getDownloadInfo(), bookFilePathHelper.getFileId());
                    });
        }
    }

    /**
     * Fetches file info for fileId, fills downloadInfo's URL (server base plus fileId), MD5 and
     * size, then queues it. On an error reply it posts a failure DownloadEvent itself, so
     * onDownloadEvent shows the error even though DownloadHelper never received the task.
     */
    private void toDownloadFileByFileId(DownloadInfo downloadInfo, String fileId) {
        currentDownloadInfo = downloadInfo;
        Auth.cur().book().fetchFileInfo(fileId, (Response resp, FileInfo info) -> {
            if (resp.isError()) {
                downloadInfo.setState(5);
                EventBusUtilsUp.post(new DownloadEvent(downloadInfo.getKey(), downloadInfo.getState(), downloadInfo.getDownType(),
                        downloadInfo.getName(), 0, 0, -104, "获取下载信息失败！\n" + resp.getInfo()));
                return;
            }
            String url = GB.get().getServerUrl("http://files.example/download/") + fileId;
            downloadInfo.setDownloadUrl(url);
            downloadInfo.setFileMD5(info.getFileMd5());
            downloadInfo.setFileSize(info.getFileSize());

            // Metadata is already filled here, but nothing is queued once this activity is no
            // longer the current one.
            if (hasDestroy()) {
                return;
            }
            // Combined mode passes through here twice: the catalog reply recurses with the chapter
            // info, and the chapter reply (matched by fileId) queues the catalog. onDownloadEvent
            // queues the chapter once the catalog finishes, so both sizes are known before
            // progress is combined.
            if (curDownloadType == CATALOG_AND_CHAPTER) {
                // 章节信息获取完成后开始下载目录，否则继续获取章节信息
                if (TextUtils.equals(fileId, curChapterInfo.getFileId())) {
                    currentDownloadInfo = catalogDownloadInfo;
                    DownloadHelper.add(catalogDownloadInfo);
                } else {
                    toDownloadFileByFileId(chapterDownloadInfo, curChapterInfo.getFileId());
                }
            } else {
                DownloadHelper.add(downloadInfo);
            }
        });
    }

    /**
     * Entry for chapter downloads requested from page script; it behaves exactly like
     * downloadContent.
     */
    public void downloadContentFromJS(ChapterInfo chapterInfo) {
        downloadContent(chapterInfo);
    }

    /**
     * The chapter's DownloadInfo comes from the path helper and is not stored in
     * chapterDownloadInfo.
     */
    public void downloadContent(ChapterInfo chapterInfo) {
        this.curChapterInfo = chapterInfo;
        curDownloadType = CHAPTER;
        toDownloadFileByFileId(bookFilePathHelper.getDownloadInfo(chapterInfo), chapterInfo.getFileId());
    }

    public void downloadCatalogAndChapter(ChapterInfo chapterInfo) {
        curDownloadType = CATALOG_AND_CHAPTER;
        this.curChapterInfo = chapterInfo;
        chapterDownloadInfo = bookFilePathHelper.getDownloadInfo(chapterInfo);
        getCatalogDownloadInfo();
    }

    /**
     * Same fileId fallback as downloadCatalog, but it also keeps the catalog DownloadInfo in
     * catalogDownloadInfo so combined progress and completion events can be told apart by key.
     */
    private void getCatalogDownloadInfo() {
        BookInfoStudy book = context.book;
        if (!StringUtils.isEmptyOrNull(bookFilePathHelper.getFileId())) {
            catalogDownloadInfo = bookFilePathHelper.getDownloadInfo();
            toDownloadFileByFileId(catalogDownloadInfo, bookFilePathHelper.getFileId());
        } else {
            Auth.cur().book().fetchBookDetail(book.getBookId(), book.getBookType(),
                    (resp, result) -> {
                        if (!resp.isError()) {
                            book.setFileId(result.getFileId());
                            OpLog.report("Download-fetch-fileId-OK",
                                    result.getBookName() + " = " + result.getBookId());
                        } else {
                            Logger.error("ContentDownloadHelper - downloadCatalog - fetchBookDetail ERROR " + resp.toString());
                            OpLog.report("Download-fetch-fileId-ERROR",
                                    resp.toString());
                        }
                        // 不管本方法是否请求成功都尝试兼容缓存数据
                        catalogDownloadInfo = bookFilePathHelper.getDownloadInfo();
                        toDownloadFileByFileId(catalogDownloadInfo, bookFilePathHelper.getFileId());
                    });
        }
    }

    /**
     * Builds the DownloadInfo locally: the key is paperId, the target is the homework directory
     * for testId, and the file is unzipped and checked. The server fileId becomes the file
     * version, and an error reply is reported as a DownloadEvent directly, as with book files.
     */
    public void downloadHomework(OpenConfigInfo cfg) {
        curDownloadType = HOMEWORK;
        // cfg.exerciseData is a JSON string expected to carry testId, paperId and testName.
        JSONObject exerciseData = JSON.parseObject(cfg.exerciseData);
        String homeworkDir = FileUtilsUp.join(AppFileUtils.getHomeworkDir(), exerciseData.getString("testId"));
        String paperId = exerciseData.getString("paperId");
        final DownloadInfo downloadInfo = new DownloadInfo();
        currentDownloadInfo = downloadInfo;
        downloadInfo.setKey(paperId);
        downloadInfo.setFilePath(FileUtilsUp.join(homeworkDir, "/"));
        downloadInfo.setName(exerciseData.getString("testName"));
        downloadInfo.setDownType(7);
        downloadInfo.setNeedUnzip(true);
        downloadInfo.setNeedCheck(true);
        downloadInfo.setState(1);
        Auth.cur().homework().getDownInfoByPaperId(paperId,
                (Response resp, PaperDownInfo result) -> {
                    if (resp.isError()) {
                        downloadInfo.setState(5);
                        EventBusUtilsUp.post(new DownloadEvent(downloadInfo.getKey(), downloadInfo.getState(),
                                downloadInfo.getDownType(), downloadInfo.getName(), 0, 0, -104, "获取下载信息失败！\n" + resp.getInfo()));
                        return;
                    }
                    downloadInfo.setFileVersion(String.valueOf(result.getFileId()));
                    downloadInfo.setDownloadUrl(result.getDownloadUrl());
                    downloadInfo.setFileMD5(result.getFileMd5());
                    downloadInfo.setFileSize(result.getFileSize());
                    if (hasDestroy()) {
                        return;
                    }
                    DownloadHelper.add(downloadInfo);
                });
    }

    /**
     * Maps download states to loading-view states. In combined mode one bar spans both files: only
     * the catalog's start shows progress, and only the chapter's unzip and completion show unzip
     * and success. The catalog's completion instead queues the chapter.
     */
    public void onDownloadEvent(DownloadEvent info, BookLoadingView loadingView) {
        switch (info.getState()) {
            case 1:
                if (curDownloadType == CATALOG_AND_CHAPTER) {
                    if (TextUtils.equals(catalogDownloadInfo.getKey(), info.getKey())) {
                        loadingView.setData(BookLoadingView.TYPE_DOWNLOAD_PROGRESS);
                    }
                } else {
                    loadingView.setData(BookLoadingView.TYPE_DOWNLOAD_PROGRESS);
                }
                break;
            case 2:
                TaskUtils.postLazyTaskMain("download-cancel", 0, () -> {
                });
                if (curDownloadType == CATALOG_AND_CHAPTER) {
                    // 目录与章节合并计算进度
                    long totalSize = catalogDownloadInfo.getFileSize() + chapterDownloadInfo.getFileSize();
                    int percent = 0;
                    if (TextUtils.equals(catalogDownloadInfo.getKey(), info.getKey())) {
                        // Multiplying by 100L keeps the product in long arithmetic before the
                        // division.
                        percent = (int) (info.getCurrent() * 100L / totalSize);
                    } else {
                        percent = (int) ((info.getCurrent() + catalogDownloadInfo.getFileSize()) * 100L / totalSize);
                    }

                    loadingView.setData(BookLoadingView.TYPE_DOWNLOAD_PROGRESS, percent, null, null);
                } else {
                    loadingView.setData(BookLoadingView.TYPE_DOWNLOAD_PROGRESS, info.getPercent(), null, null);
                }
                break;
            case 3:
                if (curDownloadType == CATALOG_AND_CHAPTER) {
                    if (TextUtils.equals(info.getKey(), chapterDownloadInfo.getKey())) {
                        loadingView.setData(BookLoadingView.TYPE_DOWNLOAD_UNZIP);
                    }
                } else {
                    loadingView.setData(BookLoadingView.TYPE_DOWNLOAD_UNZIP);
                }
                break;
            case 4:
                if (curDownloadType == CATALOG_AND_CHAPTER) {
                    if (TextUtils.equals(info.getKey(), chapterDownloadInfo.getKey())) {
                        loadingView.setData(BookLoadingView.TYPE_DOWNLOAD_SUCCESS);
                    } else {
                        currentDownloadInfo = chapterDownloadInfo;
                        DownloadHelper.add(chapterDownloadInfo);
                    }
                } else {
                    loadingView.setData(BookLoadingView.TYPE_DOWNLOAD_SUCCESS);
                }
                break;
            case 5:
                // The error view appears after 1000 ms; a retry click shows the loading state and
                // repeats the last request.
                TaskUtils.postLazyTaskMain("book-loading-error", 1000, () -> {
                    String errInfo = info.getErrInfo();
                    // Prefixes a failure label unless the message already contains the failure
                    // word; a null message becomes the bare label.
                    if (null != errInfo && !errInfo.contains("失败")) {
                        errInfo = "下载失败：" + errInfo;
                    } else if (null == errInfo) {
                        errInfo = "下载失败";
                    }
                    loadingView.setData(BookLoadingView.TYPE_DOWNLOAD_FAILED, 0, errInfo, v -> {
                        loadingView.setData(BookLoadingView.TYPE_LOADING);
                        reDownloadContent();
                    });
                });
                break;
            case 6:
                TaskUtils.postLazyTaskMain("download-cancel", 1000, () -> {
                    loadingView.setData(BookLoadingView.TYPE_DOWNLOAD_CANCLE, 0, null, v -> {
                        loadingView.setData(BookLoadingView.TYPE_LOADING);
                        reDownloadContent();
                    });
                });
                break;
        }
    }

    /**
     * Repeats the last request from the state it stored, with homework re-reading context.cfg;
     * with no earlier request nothing happens.
     */
    private void reDownloadContent() {
        if (curDownloadType == HOMEWORK) {
            downloadHomework(context.cfg);
        } else if (curDownloadType == CATALOG) {
            downloadCatalog();
        } else if (curDownloadType == CHAPTER) {
            downloadContent(curChapterInfo);
        } else if (curDownloadType == CATALOG_AND_CHAPTER) {
            downloadCatalogAndChapter(curChapterInfo);
        }
    }

    public void deleteChapter(String chapterId) {
        FileUtilsUp.deleteDirOrFile(bookFilePathHelper.getContentDir(chapterId));
    }

    /**
     * Takes comma-separated content ids and returns a JSON object mapping each to 0 (no content
     * directory) or 2 (present). Ids shorter than 10 characters after trimming are left out.
     * Example: "abc, 0123456789" yields only the key 0123456789.
     */
    public String getChapterDownloadState(String contentIds) {
        JSONObject jsonObject = new JSONObject();
        if (StringUtils.isEmptyOrNull(contentIds)) {
            return jsonObject.toJSONString();
        }
        String[] split = contentIds.split(",");
        // split drops trailing empty strings, so input such as "," gives an empty array and an
        // empty object.
        if (split.length == 0) {
            return jsonObject.toJSONString();
        }
        for (String s : split) {
            s = s.trim();
            //check contentId format
            if (s.length() < 10) {
                continue;
            }
            int state = 0;//0:未下载,2:已下载
            if (checkChapter(s)) {
                state = 2;
            }
            jsonObject.put(s, state);
        }
        return jsonObject.toJSONString();
    }

    public boolean hasCatalogDownload() {
        return FileUtilsUp.isCheckFileExists(bookFilePathHelper.getCatalogDir());
    }

    /**
     * Compares the catalog's checkFile content with the current fileId: no fileId returns false,
     * and a missing checkFile returns true. Example: checkFile holding "123\n" with fileId 123
     * trims to equal, so false.
     */
    public boolean hasCatalogUpdate() {
        String version = FileUtilsUp.getFileContent(FileUtilsUp.join(bookFilePathHelper.getCatalogDir(), "checkFile"));
        String fileId = bookFilePathHelper.getFileId();
        Logger.info("TAG - 2019/9/26 - ContentDownloadHelper - hasCatalogUpdate - old:" + version + " new:" + fileId);
        if (StringUtils.isEmptyOrNull(fileId)) {
            return false;
        }
        if (version == null) {
            return true;
        }
        return !version.trim().equals(fileId);
    }

    /**
     * Runs EncryptUtil.valid on a background task; only a failed validation posts onValidFailed to
     * the main thread, after 500 ms, and success calls nothing.
     */
    public void validAsync(final String dir, final Task onValidFailed) {
        TaskUtils.postGlobalTask(()-> {
            if (!EncryptUtil.valid(dir)) {
                TaskUtils.postMainTaskDelay(500, onValidFailed);
            }
        });
    }

    public boolean hasDownloadChapter(final ChapterInfo obj) {
        String contentDir = bookFilePathHelper.getContentDir(obj.getId());
        return FileUtilsUp.isCheckFileExists(contentDir);
    }

    /**
     * Same rule as hasCatalogUpdate for one chapter: no fileId gives false, a missing checkFile
     * gives true, otherwise the trimmed content must differ from the fileId.
     */
    public boolean hasUpdateChapter(final ChapterInfo obj) {
        String version = FileUtilsUp.getFileContent(FileUtilsUp.join(
                bookFilePathHelper.getContentDir(obj.getId()), "checkFile"));
        return !StringUtils.isEmptyOrNull(obj.getFileId()) &&
                ( version == null || !version.trim().equals(obj.getFileId()));
    }

    /**
     * Posts onUpdateListener to the main thread only when the homework checkFile is missing or
     * differs from the server fileId. Error replies are dropped, so no callback means either no
     * update or a failed request.
     */
    public void checkHomeworkResourceUpdateAsync(OpenConfigInfo cfg, Task onUpdateListener) {
        JSONObject exerciseData = JSON.parseObject(cfg.exerciseData);
        String homeworkDir = FileUtilsUp.join(AppFileUtils.getHomeworkDir(), exerciseData.getString("testId"));
        String paperId = exerciseData.getString("paperId");
        Auth.cur().homework().getDownInfoByPaperId(paperId,
                (Response resp, PaperDownInfo result) -> {
                    if (!resp.isError()){
                        String fileId = String.valueOf(result.getFileId());
                        String version = FileUtilsUp.getFileContent(FileUtilsUp.join(homeworkDir, "checkFile"));
                        if (!StringUtils.isEmptyOrNull(fileId) && ( version == null || !version.trim().equals(fileId))) {
                            TaskUtils.postMainTask(onUpdateListener);
                        }
                    }
                });
    }

    /**
     * True once the globally tracked current activity is anything other than this helper's
     * StudyActivity; the file-info callbacks check it before queueing.
     */
    public boolean hasDestroy() {
        return GB.get().getCurrentActivity() != context;
    }

    /**
     * Lets callers filter DownloadEvents by key against the download currently in flight.
     */
    public boolean isSelf(String key) {
        return null != currentDownloadInfo && currentDownloadInfo.getKey().equals(key);
    }

    public DownloadInfo getCurrentDownloadInfo() {
        return currentDownloadInfo;
    }

    /**
     * The homework directory is derived from testId the same way as in downloadHomework.
     */
    public boolean hasHomeworkDownload(OpenConfigInfo cfg) {
        JSONObject exerciseData = JSON.parseObject(cfg.exerciseData);
        String homeworkDir = FileUtilsUp.join(AppFileUtils.getHomeworkDir(), exerciseData.getString("testId"));
        return FileUtilsUp.isCheckFileExists(homeworkDir);
    }

    public void validHomeworkResource(OpenConfigInfo cfg, Task callback) {
        JSONObject exerciseData = JSON.parseObject(cfg.exerciseData);
        String homeworkDir = FileUtilsUp.join(AppFileUtils.getHomeworkDir(), exerciseData.getString("testId"));
        validAsync(homeworkDir, callback);
    }

    /**
     * Pauses only the current download; in combined mode that is whichever of catalog or chapter
     * was queued last.
     */
    public void pauseCurrentDownload() {
        if (currentDownloadInfo != null) {
            DownloadManager.getInstance().pauseDownload(currentDownloadInfo.getKey());
        }
    }
}
