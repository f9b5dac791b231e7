package com.up366.mobile.common.compat;

import com.up366.common.FileUtilsUp;

import java.io.File;

/**
 * Copies a directory tree.
 */
public class CopyFileUtil {

    /**
     * overlay false: an existing destination is left as it is.
     */
    public static boolean copyDirectory(String srcDir, String destDir, boolean overlay) {
        if (!overlay && new File(destDir).exists()) {
            return false;
        }
        FileUtilsUp.copyFileOrDir(srcDir, destDir);
        return true;
    }
}
