package com.up366.logic.common.utils;

import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Opens an exercise's attachment (com.up366.mobile.common.utils.AttachmentUtils), with the type
 * taken from the file's extension.
 */
public class AttachmentUtils extends com.up366.mobile.common.utils.AttachmentUtils {

    /**
     * The video recorded beside a picture: "a/b.jpg" gives "a/b.mp4".
     */
    public static String replaceExtMp4(String path) {
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf(File.separatorChar)) {
            path = path.substring(0, dot);
        }
        return path + ".mp4";
    }

    public static void openFile(File file) {
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        openFile(file, mimeType == null ? "*/*" : mimeType);
    }
}
