package com.up366.logic.common.utils.file;

import com.up366.common.FileUtilsUp;
import com.up366.common.log.Logger;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.mobile.common.utils.AppFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of the logic layer: its folders under the app's storage root (AppFileUtils), and text
 * files read and written whole (FileUtilsUp).
 */
public class FileHelper {

    public static String getAppRootPath() {
        return AppFileUtils.getAppRootExternalPath();
    }

    /**
     * The current student's folder, ending in a separator.
     */
    public static String getStuRootPath() {
        return getAppRootPath() + File.separator + AuthInfo.getUID() + File.separator;
    }

    /**
     * Exercise resources downloaded from the server, one folder per exercise id.
     */
    public static String getExerciseDir() {
        return getAppRootPath() + File.separator + "hwexercise" + File.separator;
    }

    public static String getImgCacheDir() {
        return AppFileUtils.getImgCacheDir() + File.separator;
    }

    public static String getVCourseRootDir() {
        return getAppRootPath() + File.separator + "vcourse" + File.separator;
    }

    public static String getVCourseRootPath(String uclassId) {
        return getVCourseRootDir() + uclassId + File.separator;
    }

    public static boolean isFileExists(String path) {
        return FileUtilsUp.isFileExists(path);
    }

    public static boolean isCheckFileExists(String path) {
        return FileUtilsUp.isCheckFileExists(path);
    }

    public static boolean isFile(String path) {
        return FileUtilsUp.isFile(path);
    }

    public static boolean isDir(String path) {
        return FileUtilsUp.isDir(path);
    }

    public static boolean mkdirParentDir(String path) {
        return FileUtilsUp.mkdirParentDir(path);
    }

    /**
     * The whole text of the file, or null when it can't be read.
     */
    public static String getFullPathFile(String path) {
        return FileUtilsUp.getFileContent(path);
    }

    public static void saveFullPathFile(String path, String data) {
        FileUtilsUp.saveContentToFile(path, data);
    }

    public static void deleteDir(String path) {
        FileUtilsUp.deleteDirOrFile(path);
    }

    public static void deleteFile(String path) {
        FileUtilsUp.deleteDirOrFile(path);
    }

    public static boolean zip(String srcPath, String zipPath) {
        return FileUtilsUp.zip(srcPath, zipPath);
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String getString(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                Logger.warn("close error " + e.getMessage());
            }
        }
    }
}
