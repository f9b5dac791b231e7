/*
 * Resolves on-disk paths for speech books. Shipped content lives under the per-book flipbook
 * directory: speech.xml, welcome, common and one folder per unit. Per-user data lives under a
 * "data" folder keyed by the logged-in student's id. A unit's version string is kept in a
 * checkFile inside the unit folder, where it can be read and overwritten. That stored version is
 * compared with a TreeChapterInfo version to decide whether a downloaded chapter needs an update,
 * and the folder's presence feeds the chapter's download state.
 */
package com.up366.mobile.logic.flipbook.speech;

import com.lidroid.xutils.db.sqlite.Selector;
import com.up366.common.download.DownloadMgr;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.db.model.flipbook.TreeChapterInfo;
import com.up366.mobile.logic.flipbook.common.FlipbookFileHelper;
import com.up366.mobile.logic.flipbook.common.IFlipbookMgr;
import com.up366.mobile.logic.flipbook.speech.xmldata.SpeechBook;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;

import java.io.File;

public class SpeechFileHelper {

    private static String fs = File.separator;

    public static String getSpeechDir() {
        return FlipbookFileHelper.getFlipBookDir();
    }

    /**
     * The path depends on the current login. It reads the student id from the auth manager on
     * every call, so student id 42 gives "<flipbook root>data/42/".
     */
    public static String getSpeechDataDir() {
        // 数据目录存放
        int id = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentId();
        return FlipbookFileHelper.getFlipBookRootDir() + "data" + fs + String.valueOf(id) + fs;
    }

    public static String getSpeechBookPath(String bookId) {
        return FlipbookFileHelper.getFlipBookDir(bookId);
    }

    public static String getSpeechBookDataPath(String bookId) {
        return getSpeechDataDir() + bookId + fs;
    }

    public static String getChapterVersion(String bookId, String unitId) {
        String checkPath = getUnitPath(bookId, unitId) + "checkFile";
        return FileHelper.getFullPathFile(checkPath);
    }

    /**
     * Writes only when the checkFile already exists, so a unit without one keeps no version. In
     * that case the method returns false and nothing is created.
     */
    public static boolean setChapterVersion(String bookId, String unitId, String version) {
        String checkPath = getUnitPath(bookId, unitId) + "checkFile";
        File checkFile = new File(checkPath);
        boolean result = false;
        if(checkFile.exists()) {
            FileHelper.saveFullPathFile(checkPath, version);
            result = true;
        }
        return result;
    }

    public static String getSpeechXML(String bookId) {
        return getSpeechBookPath(bookId) + "speech.xml";
    }

    public static String getWelcomePath(String bookId) {
        return getSpeechBookPath(bookId) + "welcome" + fs;
    }

    public static String getCommonPath(String bookId) {
        return getSpeechBookPath(bookId) + "common" + fs;
    }

    public static String getUnitPath(String bookId, String unitId) {
        return getSpeechBookPath(bookId) + unitId + fs;
    }

    public static String getUnitDataPath(String bookId, String unitId) {
        return getSpeechBookDataPath(bookId) + unitId + fs;
    }

    /**
     * 获取普通页面html文件路径
     * 内部文件获取，不重新的地方一律不开放这个方法
     * @param bookId ID
     * @param unitId 单元ID
     * @param htmlName html名称
     */
    public static String getPageHtmlPath(String bookId, String unitId, String htmlName) {
        return getUnitPath(bookId, unitId) + htmlName;
    }

    /**
     * 获取公共文件路径
     * @param bookId ID
     * @param fileName 公共文件名
     */
    public static String getFileFromCommon(String bookId, String fileName) {
        return getCommonPath(bookId) + fileName;
    }

    /**
     * 获取封面内容路径
     * @param bookId ID
     * @param fileName 封面内容文件名
     */
    public static String getFileFromWelcome(String bookId, String fileName) {
        return getWelcomePath(bookId) + fileName;
    }

    /**
     * 获取章节内容文件路径
     * @param bookId ID
     * @param chapterId 章节ID
     * @param fileName 文件名
     */
    public static String getFileFromChapter(String bookId, String chapterId, String fileName) {
        return getUnitPath(bookId, chapterId) + fileName;
    }

    /**
     * A book is treated as a speech book only when its speech.xml file is present on disk.
     */
    public static boolean isSpeechBook(String bookId) {
        return FileHelper.isFileExists(SpeechFileHelper.getSpeechXML(bookId));
    }

    // 得到目录章节下载状态
    // 0:从未下载/需要更新
    // 1:开始下载
    // 4:下载完成
    public static int getDownState(String bookId, SpeechBook.Page page) {
        // Non-chapter pages always report 4. A chapter whose files exist reports 4. Otherwise it
        // reports 1 if DownloadMgr has it queued. If it is not queued, the method counts
        // TreeChapterInfo rows matching this page id and book id: a count below 1 reports 4, and
        // any matching row reports 0.
        return page.isChapter ? (FlipbookFileHelper.isChapterFileExists(bookId, page.id)
                ? 4
                : (DownloadMgr.checkWaitingDownload(page.id) ? 1 : (ContextMgr.getService(IFlipbookMgr.class).count(Selector.from(TreeChapterInfo.class)
                .where("id", "=", page.id)
                .and("book_id", "=", bookId)) < 1 ? 4 : 0)))
                : 4;
    }

    /**
     * An update is needed only for a chapter page that is already on disk, and only when info's
     * version is higher than the one in the unit's checkFile. For example, info 2.0 against a
     * stored "1.5" gives true, and a stored "2.0" gives false.
     */
    public static boolean isNeedUpdateChapter(String bookId, SpeechBook.Page page, TreeChapterInfo info) {
        boolean result = false;
        if (page.isChapter && FlipbookFileHelper.isChapterFileExists(bookId, page.id)) {
            String version = SpeechFileHelper.getChapterVersion(bookId, page.id);
            try {
                result = info.getVersion() > Float.valueOf(version);
            } catch (NumberFormatException e) {
                // 本地版本无法解析时视为需要更新
                result = true;
            }
        }
        return result;
    }
}
