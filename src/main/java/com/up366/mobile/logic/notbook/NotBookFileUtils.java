/*
 * Builds the on-disk paths of a notbook's files and manages their lifecycle: unpacking a
 * downloaded zip into the notbook directory, moving that directory aside to numbered paths and
 * later removing them, and deleting one book's files. Each path helper takes a root directory from
 * FileHelper, adds a separator only when it is missing, then appends a fixed name. Callers get the
 * same result whether or not the root ends in a separator.
 */
package com.up366.mobile.logic.notbook;

import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.notbook.model.NotBookInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class NotBookFileUtils {

    /**
     * Gives the book root plus u-index.html; the two-argument overload further down returns the
     * identical path.
     */
    public static String getNotBookIndexHtmlPath(String bId) {
        String path = FileHelper.getNotBookRootPath(bId);
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path + "u-index.html";
    }

    /**
     * Returns the chapter root with a trailing separator so file names can be appended directly;
     * getNotBookJieXiRootPath returns the same string.
     */
    public static String getNotBookChapterPath(String bId, String cId) {
        String path = FileHelper.getChapterRootDir(bId, cId);
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path;
    }

    /**
     * Chapter root followed by the checkFile name.
     */
    public static String getNotBookChapterCheckFile(String bId, String cId) {
        String path = FileHelper.getChapterRootDir(bId, cId);
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path + "checkFile";
    }

    public static String getNotBookJieXiRootPath(String bId, String cId) {
        String path = FileHelper.getChapterRootDir(bId, cId);
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path;
    }

    /**
     * Each question has its own folder under questions, e.g. question q1 maps to <chapter
     * root>/questions/q1/analysis.html.
     */
    public static String getNotBookAnalysisPath(String bId, String cId, String questId) {
        String path = FileHelper.getChapterRootDir(bId, cId);

        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path + "questions" + File.separator + questId + File.separator + "analysis.html";
    }

    /**
     * Copies the stream into a fixed temp zip, checks it, extracts it into the notbook directory,
     * then deletes the temp zip. The method is synchronized because every call writes the same
     * notbook_temp.zip name. It closes the caller's stream in all cases. Errors are logged, not
     * thrown, so callers get no signal of failure; when an entry is rejected nothing is extracted
     * and the temp zip stays on disk.
     */
    public static synchronized void copyNotBookFile(InputStream inputStream) {
        FileOutputStream fileOutputStream = null;
        try {
            String videoFile = FileHelper.getNotBookDir() + File.separator + "notbook_temp.zip";
            File videoUrlTemp = new File(videoFile);
            // Creates missing parent directories before the output stream opens the file.
            FileHelper.mkdirParentDir(videoUrlTemp);

            byte[] b = new byte[2048];
            fileOutputStream = new FileOutputStream(videoFile);

            int char_size;
            // Copies in 2048-byte chunks until read returns -1 at end of stream.
            while ((char_size = inputStream.read(b)) != -1) {
                fileOutputStream.write(b, 0, char_size);
            }

            ZipFile zipFile = new ZipFile(videoUrlTemp);
            String nManualNotbookDir = FileHelper.getNotBookDir();
            // The check runs before extractAll, so a rejected archive writes no entries.
            checkZipEntries(zipFile, nManualNotbookDir);
            zipFile.extractAll(nManualNotbookDir);

            if(videoUrlTemp.exists()) {
                videoUrlTemp.delete();
            }

        } catch (FileNotFoundException e) {
            Logger.error(e.getMessage(), e);
        } catch (IOException e) {
            Logger.error(e.getMessage(), e);
        } catch (ZipException e) {
            Logger.error(e.getMessage(), e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }

            } catch (IOException e) {
                Logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Throws ZipException if any entry's canonical path lies outside destDir. Both sides are
     * canonicalised and destPath ends in a separator, so a sibling directory cannot pass the
     * prefix test: with destDir /a/nb, the entry ../nb2/x resolves to /a/nb2/x, and /a/nb2/x/ does
     * not start with /a/nb/, so it is rejected.
     */
    private static void checkZipEntries(ZipFile zipFile, String destDir) throws ZipException, IOException {
        String destPath = new File(destDir).getCanonicalPath();
        if (!destPath.endsWith(File.separator)) {
            destPath += File.separator;
        }
        List<?> headers = zipFile.getFileHeaders();
        // A null header list is treated as an empty archive and passes.
        if (headers == null) {
            return;
        }
        for (Object header : headers) {
            String name = ((FileHeader) header).getFileName();
            String entryPath = new File(destDir, name).getCanonicalPath();
            // Adding a separator to entryPath lets an entry that resolves to destDir itself, such
            // as ./, pass.
            if (!(entryPath + File.separator).startsWith(destPath)) {
                throw new ZipException("invalid zip entry: " + name);
            }
        }
    }

    // Moves the notbook directory to the first free numbered path (up to 15 tries)
    public static void renameFlipbook() {
        File file = new File(FileHelper.getNotBookDir());
        File temp = null;
        for(int i = 0; i < 15; i++) {
             // The index is appended to the directory string with no separator, so a directory
             // path ending in notbook gives notbook0, notbook1 and so on.
             temp = new File(FileHelper.getNotBookDir() + i);
            if (!temp.exists()) {
                break;
            }
        }

        if (temp != null) {
            file.renameTo(temp);
        }
    }

    /**
     * Deletes the numbered directories 0 to 14 that renameFlipbook can create. The work is posted
     * to a serial executor named deleteTemp, so the method returns before deletion finishes and
     * the paths may still exist when it returns.
     */
    public static void cleanFlipbookTempFile() {
        TaskUtils.createSerialExecutor("deleteTemp").post(new Task() {
            @Override
            public void run() throws Exception {
                for(int i = 0; i < 15; i++) {
                    File temp = new File(FileHelper.getNotBookDir() + i);
                    if (temp.exists()) {
                        FileHelper.deleteDirectoryAndFiles(temp);
                    }
                }
            }
        });
    }

    /**
     * Removes one book's u-index.html, its js, css, common and images directories, and its
     * checkFile; with delImg it also removes the cover image. Single files are deleted only when
     * present, while directories go to FileHelper.deleteDirectoryAndFiles without a check. Other
     * contents of the book root, such as mobile.zip, are left in place.
     */
    public static void deleteNotBookFiles(NotBookInfo data, boolean delImg) throws Exception {
        String bookId = data.getBookId();
        // book
        String bookPath = NotBookFileUtils.getNotBookIndexHtmlPath(bookId, data.getFileurl());
        File file = new File(bookPath);
        if(file.exists()) {
            file.delete();
        }
        // js
        String jsPath = NotBookFileUtils.getNotBookJSPath(bookId);
        File jsfile = new File(jsPath);
        FileHelper.deleteDirectoryAndFiles(jsfile);

        // css
        String cssPath = NotBookFileUtils.getNotBookCssPath(bookId);
        File cssFile = new File(cssPath);
        FileHelper.deleteDirectoryAndFiles(cssFile);

        // common
        String commonPath = NotBookFileUtils.getNotBookCommonPath(bookId);
        File commonFile = new File(commonPath);
        FileHelper.deleteDirectoryAndFiles(commonFile);

        // images
        String imagePath = NotBookFileUtils.getNotBookImagesPath(bookId);
        File imageFile = new File(imagePath);
        FileHelper.deleteDirectoryAndFiles(imageFile);

        // checkFile
        String checkPath = NotBookFileUtils.getNotBookCheckFilePath(bookId);
        File checkfile =  new File(checkPath);
        if (checkfile.exists()) {
            checkfile.delete();
        }

        // book cover image
        if (delImg) {
           // The cover path is derived from the image URL rather than the book id, so the step is
           // skipped when the URL is empty or null.
           if (!StringUtils.isEmptyOrNull(data.getImageUrl())) {
                String bookImagePath = FileHelper.getNotBookImagePath(data.getImageUrl());
                File imgFile = new File(bookImagePath);
                if (imgFile.exists()) {
                    imgFile.delete();
                }
           }
        }
    }

    public static String getNotBookImagesPath(String bookId) {
        String path = FileHelper.getNotBookRootPath(bookId);
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path + "images";
    }

    public static String getNotBookJSPath(String bookId) {
        String path = FileHelper.getNotBookRootPath(bookId);
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path + "js";
    }

    public static String getNotBookCheckFilePath(String bookId) {
        String path = FileHelper.getNotBookRootPath(bookId);
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path + "checkFile";
    }

    /**
     * Location of the book's downloaded mobile.zip archive.
     */
    public static String getNotBookZipFilePath(String bookId) {
        String path = FileHelper.getNotBookRootPath(bookId);
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path + "mobile.zip";
    }

    public static String getNotBookCssPath(String bookId) {
        String path = FileHelper.getNotBookRootPath(bookId);
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path + "css";
    }

    /**
     * fileurl is not used, so the result equals getNotBookIndexHtmlPath(bookId).
     */
    public static String getNotBookIndexHtmlPath(String bookId, String fileurl) {
        String path = FileHelper.getNotBookRootPath(bookId);
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path + "u-index.html";
    }

    public static String getNotBookCommonPath(String bookId) {
        String path = FileHelper.getNotBookRootPath(bookId);
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path + "common";
    }
}
