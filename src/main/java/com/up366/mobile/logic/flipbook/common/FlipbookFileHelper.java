/*
 * Builds paths under the app root's flipbook/flipbooks/<bookId>/<unitId>/ tree. A file named
 * checkFile in each book or chapter directory serves both as the sign that its content is on disk
 * and as the store for its version string. isNeedUpdate compares a model's version with that
 * stored string as floats, and only when the content already exists locally. Question and analysis
 * pages sit under questions/<qid>/ inside a chapter directory.
 */
package com.up366.mobile.logic.flipbook.common;

import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.db.model.flipbook.FlipBookInfo;
import com.up366.mobile.db.model.flipbook.TreeChapterInfo;

import java.io.File;

public class FlipbookFileHelper {
    private static String fs = File.separator;

    /** 根目录flipbook*/
    public static String getFlipBookRootDir(){
        // Every directory getter ends with a separator, so callers append file names directly.
        return FileHelper.getAppRootPath() + fs + "flipbook" + fs ;
    }

    /** 课本的根目录flipbook/flipbooks/*/
    public static String getFlipBookDir(){
        return getFlipBookRootDir() + "flipbooks" +fs;
    }

    /** 课本目录flipbook/flipbooks/bookId*/
    public static String getFlipBookDir(String bookId){
        return getFlipBookDir() + bookId + fs;
    }

    public static String getChapterDir(String bookId, String unitId){
        return getFlipBookDir(bookId) + unitId + fs;
    }

    public static String getFlipBookFileVersion(String bookId){
        final String checkPath  = getFlipBookDir(bookId) + "checkFile";
        String version = FileHelper.getFullPathFile(checkPath);
        return version;
    }

    public static boolean setFlipBookFileVersion(String bookId, String version){
        final String checkPath  = getFlipBookDir(bookId) + "checkFile";
        // Writes only when the check file already exists, so no version is recorded for a book
        // that is not on disk; false reports that case.
        if(FileHelper.isFileExists(checkPath)){
            FileHelper.saveFullPathFile(checkPath, version);
            return true;
        }
        return false;
    }

    public static String getChapterCheckFile(String bookId, String unitId){
        final String checkFile = getChapterDir(bookId, unitId) + "checkFile";
        return checkFile;
    }

    public static String getFlipBookCheckFilePath(String bookId) {
        final String filePath = getFlipBookDir(bookId) + "checkFile";
        return filePath;
    }

    public static boolean isFlipBookFileExist(String bookId){
        String filePath = getFlipBookCheckFilePath(bookId);
        return FileHelper.isFileExists(filePath);
    }


    public static boolean isChapterFileExists(String bookId, String unitId){
        final String checkFile = getChapterDir(bookId, unitId) + "checkFile";
        return FileHelper.isFileExists(checkFile);
    }

    public static boolean isNeedUpdate(FlipBookInfo flipBookInfo){
        boolean isNeed = false;
        // A book with no local check file returns false, meaning not "needs update".
        if(isFlipBookFileExist(flipBookInfo.getBookId())){
            try {
                String bookVersion = getFlipBookFileVersion(flipBookInfo.getBookId());
                // Versions compare as numbers: model "1.2" against stored "1.1" is true, and equal
                // values are false; text that cannot be parsed counts as needing an update.
                if(Float.valueOf(flipBookInfo.getVersion()) > Float.valueOf(bookVersion)){
                    isNeed = true;
                }
            } catch (NumberFormatException e) {
                // 版本号无法解析时按需要更新处理
                isNeed = true;
            }
        }
        return isNeed;
    }


    public static String getChapterVersion(String bookId, String unitId){
        final String checkFile = getChapterDir(bookId, unitId) + "checkFile";
        return  FileHelper.getFullPathFile(checkFile);
    }

    public static boolean setChapterVersion(String bookId, String unitId, String version){
        final String checkFile = getChapterDir(bookId, unitId) + "checkFile";
        // Like the book variant, it writes only into a chapter whose check file is present.
        if(new File(checkFile).exists()){
            FileHelper.saveFullPathFile(checkFile, version);
            return true;
        }
        return false;
    }

    public static boolean isNeedUpdate(TreeChapterInfo item){
        boolean isNeed = false;
        if(isChapterFileExists(item.getBookId(), item.getId())){
            String chapterVersion = getChapterVersion(item.getBookId(), item.getId());
            try {
                // The chapter model's version is already numeric, so only the stored string is
                // parsed.
                if(item.getVersion() > Float.valueOf(chapterVersion)){
                    isNeed = true;
                }
            } catch (NumberFormatException e) {
                // 版本号无法解析时按需要更新处理
                isNeed = true;
            }
        }
        return isNeed;
    }


    public static String getChapterPaperListJson(String bookId, String unitId){
        // Returns the raw text of the chapter's paperList.js file.
        final String path = getChapterDir(bookId, unitId) + "paperList.js";
        String content = FileHelper.getFullPathFile(path);
        return content;
    }

    public static String getQuestionHtml(String bookId, String unitId, String qid){
        return "file:///" + getChapterDir(bookId, unitId) + "questions" + fs + qid + fs + "question.html";
    }

    public static String getFlipBookAnalysisPath(String bookId, String unitId, String qid){
        String path = getChapterDir(bookId, unitId) + "questions" + fs + qid + fs + "analysis.html";
        return path;
    }



}
