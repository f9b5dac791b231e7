/*
 * Resolves where a book's unpacked files live on disk: the catalog dir is <flipbook dir>/<bookId>
 * and a chapter's content dir is one level below it, named by chapter id. It builds DownloadInfo
 * descriptors for the whole-book package (downType 1) and for per-chapter packages (downType 2).
 * It also reads config.json in the catalog dir to find catalogPath and studyPath, and falls back
 * to a default catalog page.
 */
package com.up366.mobile.book.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.download.DownloadInfo;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.ChapterInfo;
import com.up366.mobile.common.utils.AppFileUtils;

public class BookFilePathHelper {
    private final BookInfoStudy book;

    public BookFilePathHelper(BookInfoStudy book) {
        this.book = book;
    }

    public String getCatalogDir() {
        return FileUtilsUp.join(AppFileUtils.getFilpbookDir(), book.getBookId());
    }

    public String getContentDir(String chapterId) {
        return FileUtilsUp.join(AppFileUtils.getFilpbookDir(), book.getBookId(), chapterId);
    }

    public String getFileId() {
        return book.getFileId();
    }

    /**
     * Keyed by book id, with unzip and check turned on and the file version taken from the book's
     * fileId; the URL and MD5 are set to "?" and the size to -1 here.
     */
    public DownloadInfo getDownloadInfo() {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo = new DownloadInfo();
        downloadInfo.setKey(book.getBookId());
        // Joined with "/" so the target is given as the catalog directory.
        downloadInfo.setFilePath(FileUtilsUp.join(getCatalogDir(), "/"));
        downloadInfo.setNeedUnzip(true);
        downloadInfo.setName(book.getBookName());
        downloadInfo.setDownType(1);
        downloadInfo.setNeedCheck(true);
        downloadInfo.setFileVersion(String.valueOf(book.getFileId()));
        downloadInfo.setDownloadUrl("?");
        downloadInfo.setFileMD5("?");
        downloadInfo.setFileSize(-1);
        downloadInfo.setState(1);
        return downloadInfo;
    }
    /**
     * Same layout as the whole-book form, but keyed and versioned by the chapter and unpacked into
     * that chapter's content dir.
     */
    public DownloadInfo getDownloadInfo(ChapterInfo info) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setKey(info.getId());
        downloadInfo.setFilePath(FileUtilsUp.join(getContentDir(info.getId()), "/"));
        downloadInfo.setNeedUnzip(true);
        downloadInfo.setName(info.getName());
        downloadInfo.setDownType(2);
        downloadInfo.setNeedCheck(true);
        downloadInfo.setFileVersion(String.valueOf(info.getFileId()));
        downloadInfo.setDownloadUrl("?");
        downloadInfo.setFileMD5("?");
        downloadInfo.setFileSize(-1);
        downloadInfo.setState(1);
        return downloadInfo;
    }
    /**
     * Returns null when config.json is missing, empty or does not parse to an object; otherwise it
     * returns the catalog dir joined with the catalogPath value.
     */
    private String getConfigPath() {
        String content = FileUtilsUp.getFileContent(FileUtilsUp.join(getCatalogDir(), "config.json"));
        if (StringUtils.isEmptyOrNull(content)) return null;
        JSONObject jsonObject = JSON.parseObject(content);
        if (jsonObject == null) return null;
        return FileUtilsUp.join(getCatalogDir(), jsonObject.getString("catalogPath"));
    }
    /**
     * 如果解包出来有config.json文件,从config.json中读取catalogPath路径作为目录,否则使用默认目录页
     */
    public String getHtmlCatalogPath() {
        String configPath = getConfigPath();
        // Example: a config.json holding "catalogPath":"a/index.html" yields
        // <catalogDir>/a/index.html if that file exists, else
        // <catalogDir>/resources/mobile/bookCatalog.html.
        if (FileUtilsUp.isFileExists(configPath)) return configPath;
        return FileUtilsUp.join(getCatalogDir(), "resources/mobile/bookCatalog.html");
    }
    /**
     * 从config.json中读取studyPath路径作为学习页
     */
    public String getV7StudyPagePath() {
        // Parses config.json as getConfigPath does but reads studyPath, and it does not check that
        // the resulting file exists; it returns null when config.json is missing or unreadable.
        String content = FileUtilsUp.getFileContent(FileUtilsUp.join(getCatalogDir(), "config.json"));
        if (StringUtils.isEmptyOrNull(content)) return null;
        JSONObject jsonObject = JSON.parseObject(content);
        if (jsonObject == null) return null;
        return FileUtilsUp.join(getCatalogDir(), jsonObject.getString("studyPath"));
    }

    /**
     * True when either the catalog named by config.json or the default bookCatalog.html exists.
     */
    public boolean existsHtmlChapter() {
        return FileUtilsUp.isFileExists(getHtmlCatalogPath());
    }
}
