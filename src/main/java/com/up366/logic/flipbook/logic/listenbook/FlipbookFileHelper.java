/*
 * Builds the on-disk layout for flipbooks. Downloaded content lives under
 * root/flipbooks/<bookId>/<chapterId>/, and the current user's answers live under
 * root/data/<uid>/xb/<bookId>/<chapterId>/answer/. Each downloaded book or chapter directory holds
 * a "checkFile" whose presence marks it as downloaded and whose text is its version. isNeedUpdate
 * compares that text with the version on the BookInfo or ChapterInfo model. The catalog page path
 * comes from config.json, with a fixed fallback chosen by application id.
 */
package com.up366.logic.flipbook.logic.listenbook;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.digest.MD5;
import com.up366.common.global.GB;
import com.up366.common.utils.FileUtils;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.common.utils.file.FilePathRootHelper;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;

import java.io.File;

public class FlipbookFileHelper {
    /**
     * Every directory getter ends with this separator, so callers can append a file name directly.
     */
    private static String fs = File.separator;

    public static String getFlipBookRootDir() {
        return FilePathRootHelper.getFlipBookRootDir();
    }

    public static String getFlipBookDir() {
        return getFlipBookRootDir() + "flipbooks" + fs;
    }

    public static String getFlipBookDir(String bookId) {
        return getFlipBookDir() + bookId + fs;
    }

    public static String getChapterDir(String bookId, String chapterId) {
        return getFlipBookDir(bookId) + chapterId + fs;
    }

    public static String getFlipBookFileVersion(String bookId) {
        // The version is simply the whole text content of the book's checkFile.
        String checkPath = getFlipBookDir(bookId) + "checkFile";
        String verFile = FileHelper.getFullPathFile(checkPath);
        return verFile;
    }

    public static boolean setFlipBookFileVersion(String bookId, String version) {
        String checkPath = getFlipBookDir(bookId) + "checkFile";
        boolean ret = false;
        // The version is written only when the checkFile already exists, so this call cannot make
        // a book look downloaded. It returns false otherwise.
        if (FileHelper.isFileExists(checkPath)) {
            FileHelper.saveFullPathFile(checkPath, version);
            ret = true;
        }
        return ret;
    }

    public static String getChapterCheckFile(String bookId, String chapterId) {
        return getChapterDir(bookId, chapterId) + "checkFile";
    }

    public static String getFlipBookCheckFilePath(String bookId) {
        return getFlipBookDir(bookId) + "checkFile";
    }

    public static boolean isFlipBookFileExist(String bookId) {
        return FileHelper.isFileExists(getFlipBookCheckFilePath(bookId));
    }

    public static boolean isChapterFileExists(String bookId, String unitId) {
        String checkPath = getChapterDir(bookId, unitId) + "checkFile";
        return FileHelper.isFileExists(checkPath);
    }

    /**
     * Not downloaded gives false. An unreadable checkFile gives true. A null model version gives
     * false. Otherwise the two strings are compared as floats, so "2.1" against "2.0" gives true.
     * A non-numeric string throws before the assignment, leaving needUpdate at true.
     */
    public static boolean isNeedUpdate(BookInfo bookInfo) {
        if (!isFlipBookFileExist(bookInfo.getBookId())) {
            return false;
        }
        boolean needUpdate = true;
        try {
            String fileVersion = getFlipBookFileVersion(bookInfo.getBookId());
            if (fileVersion == null) {
                return true;
            }
            if (null == bookInfo.getVersion()) {
                needUpdate = false;
            } else {
                needUpdate = Float.valueOf(bookInfo.getVersion()) > Float.valueOf(fileVersion);
            }
        } catch (NumberFormatException e) {
            return needUpdate;
        }
        return needUpdate;
    }

    public static String getChapterVersion(String bookId, String unitId) {
        String checkPath = getChapterDir(bookId, unitId) + "checkFile";
        return FileHelper.getFullPathFile(checkPath);
    }

    public static boolean isNeedUpdate(ChapterInfo bookInfo) {
        if (!isChapterFileExists(bookInfo.getBookId(), bookInfo.getId())) {
            return false;
        }
        boolean needUpdate = true;
        String chapterVersion = getChapterVersion(bookInfo.getBookId(), bookInfo.getId());
        try {
            // Any failure here, such as a null or non-numeric chapter checkFile, leaves needUpdate
            // at its initial true.
            needUpdate = bookInfo.getVersion() > Float.valueOf(chapterVersion);
        } catch (Exception e) {

        }
        return needUpdate;
    }

    public static String getChapterPaperListJson(String bookId, String bookChapterId) {
        String jsPath = getChapterDir(bookId, bookChapterId) + "paperList.js";
        return FileHelper.getFullPathFile(jsPath);
    }

    public static String getQuestionHtml(String bookId, String bookChapterId, String questionId) {
        String qhtml = getChapterDir(bookId, bookChapterId) + "questions" + fs + questionId + fs + "question.html";
        // Unlike the sibling getters, this returns a file URL for loading in a web view rather
        // than a plain path.
        return "file:///" + qhtml;
    }

    public static String getFlipBookAnalysisPath(String bookId, String bookChapterId, String questionId) {
        return getChapterDir(bookId, bookChapterId) + "questions" + fs + questionId + fs + "analysis.html";
    }

    public static String getXBPaperXml(String bookId, String bookChapterId) {
        return getChapterDir(bookId, bookChapterId) + "paper.xml";
    }

    public static String getXBStardXml(String bookId, String bookChapterId) {
        return getChapterDir(bookId, bookChapterId) + "correctAnswer.xml";
    }


    public static String getXBStuAnswerXml(String bookId, String bookChapterId) {
        return getStuXBAnswerDir(bookId, bookChapterId) + "answer.xml";
    }

    public static String getXBStuMarkDataXml(String bookId, String bookChapterId) {
        return getStuXBAnswerDir(bookId, bookChapterId) + "markData.xml";
    }

    public static String getStuXBDir(String bookId, String bookChapterId) {
        // Answer data is kept per user, under the directory from getBookRandomDataDir.
        return getBookRandomDataDir() + "xb" + fs + bookId + fs + bookChapterId + fs;
    }

    public static String getStuXBAnswerDir(String bookId, String bookChapterId) {
        return getStuXBDir(bookId, bookChapterId) + "answer" + fs;
    }

    /**
     * @return 当前用户的数据目录
     */
    public static String getBookRandomDataDir() {
        // Requires a logged-in user, because the directory is keyed by the uid from the auth
        // service.
        int stuId = ContextMgr.getService(IAuthMgr.class).getUserInfo().getUid();
        return getFlipBookRootDir() + "data" + fs + String.valueOf(stuId) + fs;
    }

    public static String getXBPaperRecordDir(String bookId, String bookChapterId) {
        return getXBStuAnswerResDir(bookId, bookChapterId) + "record" + fs;
    }

    public static String getXBStuAnswerResDir(String bookId, String bookChapterId) {
        return getStuXBAnswerDir(bookId, bookChapterId) + "res" + fs;
    }

    public static String getXBStuCameraDir(String bookId, String bookChapterId) {
        return getXBStuAnswerResDir(bookId, bookChapterId) + "camera" + File.separator;
    }

    public static String getLocalVideoPath() {
        return getFlipBookDir() + "video" + File.separator;
    }

    public static String coverLocalVideoPath(String path) {
        // Naming the file by the MD5 of the source path maps the same remote path to the same
        // local file each time.
        return getLocalVideoPath() + MD5.md5(path);
    }

    public static String getXBMarkData(String bookId, String chaperId) {
        return FileHelper.getFullPathFile(getXBStuMarkDataXml(bookId, chaperId));
    }

    public static void saveXBMarkData(String bookId, String chaperId, String data) {
        FileHelper.saveFullPathFile(getXBStuMarkDataXml(bookId, chaperId), data);
    }

    /**
     * 电子书目录文件
     */
    public static String getCatalogHtmlPath(BookInfo book) {
        String catalogPath = getConfigPath(book);
        if (!FileUtils.isFileExists(catalogPath)) { //文件不存在
            if ("com.up366.ismart".equals(GB.getCallBack().getApplicationId())) {
                catalogPath = getCatalogHtmlPath_iSmart(book);
            } else {
                catalogPath = getFlipBookDir(book.getBookId()) + "resources/mobile/bookCatalog.html";
            }
        }
        return catalogPath;
    }

    private static String getConfigPath(BookInfo book) {
        String jsonPath = getFlipBookDir(book.getBookId()) + "config.json";
        String jsonStr = FileHelper.getFullPathFile(jsonPath);
        String catalogPath = null;
        // Returns null when config.json is missing, empty or does not parse to an object.
        if (!StringUtil.isEmptyOrNull(jsonStr)) {
            JSONObject json = JSON.parseObject(jsonStr);
            if (json != null) {
                // catalogPath in config.json is relative to the book directory.
                catalogPath = getFlipBookDir(book.getBookId()) + json.getString("catalogPath");
            }
        }
        return catalogPath;
    }

    private static String getCatalogHtmlPath_iSmart(BookInfo book) {
        String catalogPath = getConfigPath(book);
        if (!FileUtils.isFileExists(catalogPath)) {
            catalogPath = getFlipBookDir(book.getBookId()) + "resources/mobile/ismartBookCatalog.html";
        }
        return catalogPath;
    }

}
