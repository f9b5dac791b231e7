/*
 * Builds a BizDownload from a course, a book or a chapter model, stamping the current time and
 * taking the archive and unpack paths from the matching file helper for each kind. Courses get a
 * temp file and no unpack directory, while books and chapters get an unpack directory and a
 * display label. No overload reads or writes shared state.
 */
package com.up366.mobile.common.download;

import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.logic.course.VCourseFileUtils;
import com.up366.mobile.logic.course.VCourseInfo;
import com.up366.mobile.logic.notbook.model.ChapterInfo;
import com.up366.mobile.logic.notbook.model.NotBookInfo;

public class BizDownloadBuilder {

    /**
     * Course download: type 6, keyed by the class id, with both the final and the temp path so the
     * manager can resume into the temp file.
     */
    public static BizDownload generateBizDownload(VCourseInfo courseInfo) {
        String uclassId = courseInfo.getUclassId();
        String resUrl = courseInfo.getSourceUrl();
        final BizDownload biz = new BizDownload();
        biz.setDownType(6);
        biz.setAddtime(TimeUtils.getCurrentTimeInMillSeconds());
        biz.setDownUrl(resUrl);
        biz.setLocalZipname(VCourseFileUtils.getDownloadResLocalPath(courseInfo));
        biz.setTempfile(VCourseFileUtils.getDownloadResLocalTempPath(courseInfo));
        biz.setForeignkey(uclassId);
        return biz;
    }

    public static BizDownload generateBizDownload(NotBookInfo bookInfo) {
        String fullUrl = bookInfo.getFileurl();
        String bookId = bookInfo.getBookId();
        final BizDownload biz = new BizDownload();
        biz.setDownUrl(fullUrl);
        biz.setLocalZipname(FileHelper.getNotBookZip(bookId, fullUrl));
        biz.setUncompressDir(FileHelper.getNotBookRootPath(bookId));
        biz.setForeignkey(bookId);
        biz.setDownType(1);
        biz.setAddtime(TimeUtils.getCurrentTimeInMillSeconds());
        // The label is a fixed prefix followed by the book name.
        biz.setName("示例电子书  > " + bookInfo.getBookName());
        return biz;
    }

    public static BizDownload generateBizDownload(ChapterInfo chapterInfo) {
        // Passes an empty password and book name, so the label becomes the prefix, " >  > " and
        // the chapter name.
        return generateBizDownload(chapterInfo, "", "");
    }

    public static BizDownload generateBizDownload(ChapterInfo chapterInfo, String pwd, String bookName) {
        String fullUrl = chapterInfo.getContentUrl();
        final BizDownload biz = new BizDownload();
        biz.setDownUrl(fullUrl);
        biz.setLocalZipname(FileHelper.getChapterZipLocalPath(
                chapterInfo.getBookId(), chapterInfo.getChapterId(), fullUrl));
        biz.setUncompressDir(FileHelper.getChapterRootDir(
                chapterInfo.getBookId(), chapterInfo.getChapterId()));
        biz.setForeignkey(chapterInfo.getChapterId());
        biz.setDownType(2);
        biz.setPwd(pwd);
        // Stores the position one lower as text; for example, display order 3 becomes "2".
        biz.setDisplayorder(""+(chapterInfo.getDisplayOrder()-1));
        biz.setAddtime(TimeUtils.getCurrentTimeInMillSeconds());
        biz.setName("示例电子书  > " + bookName + " > " + chapterInfo.getChapterName());
        return biz;
    }
}
