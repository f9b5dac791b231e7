package com.up366.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.up366.common.FileUtilsUp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * External storage paths for the live classroom's log files, and the older generations' file
 * helpers (most hand on to FileUtilsUp).
 */
public class FileUtils {

    /**
     * Joins a folder and a name with exactly one separator between them.
     */
    public static String combineFilePath(String dir, String name) {
        if (dir.endsWith(File.separator)) {
            dir = dir.substring(0, dir.length() - 1);
        }
        return name.startsWith(File.separator) ? dir + name : dir + File.separator + name;
    }

    public static String getExternalStorageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Only MEDIA_MOUNTED counts as writable.
     */
    public static boolean storageIsWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Creates the folder under external storage if needed; true when it exists afterwards.
     */
    public static boolean makeDirUnderExternalStorage(String relativePath) {
        File dir = new File(combineFilePath(getExternalStorageDir(), relativePath));
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean isFileExists(String path) {
        return FileUtilsUp.isFileExists(path);
    }

    public static boolean isDirectory(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static void mkdirs(String dir) {
        new File(dir).mkdirs();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    public static void deleteFile(File file) {
        if (file != null) {
            file.delete();
        }
    }

    public static void deleteDir(String path) {
        FileUtilsUp.deleteDirOrFile(path);
    }

    public static boolean renameFile(String oldName, String newName) {
        return FileUtilsUp.renameFile(oldName, newName);
    }

    public static long getExternalStoreAvailableSize() {
        return FileUtilsUp.getExternalStoreAvailableSize();
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileUtilsUp.getUriForFile(file);
    }

    /**
     * The folder where the system camera keeps its photos.
     */
    public static String getSystemCameraPath() {
        return combineFilePath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath(), "Camera");
    }

    /**
     * Copies src to dst (made or replaced) through file channels.
     */
    public static void nioTransferCopy(File src, File dst) throws IOException {
        FileUtilsUp.mkdirParentDir(dst);
        try (FileChannel in = new FileInputStream(src).getChannel();
             FileChannel out = new FileOutputStream(dst).getChannel()) {
            in.transferTo(0, in.size(), out);
        }
    }
}
