package com.up366.common.utils;

import android.os.Environment;

import java.io.File;

/**
 * External storage paths for the live classroom's log files.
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
}
