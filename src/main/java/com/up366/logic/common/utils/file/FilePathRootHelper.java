package com.up366.logic.common.utils.file;

import com.up366.mobile.common.utils.AppFileUtils;

import java.io.File;

/**
 * Root folders of homework, books and downloaded updates, under the app's storage root
 * (AppFileUtils), each ending in a separator.
 */
public class FilePathRootHelper {
    public static String getHomeworkRootDir() {
        return AppFileUtils.getHomeworkDir() + File.separator;
    }

    public static String getFlipBookRootDir() {
        return AppFileUtils.getAppRootExternalPath() + File.separator + "flipbook" + File.separator;
    }

    public static String getUpdateApkRootDir() {
        return AppFileUtils.getUpdateApkRootDir() + File.separator;
    }
}
