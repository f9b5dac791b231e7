/*
 * Builds the app's file-system paths and appends length-prefixed binary records. There are two
 * roots, each computed once and cached in a static field. The internal files directory is the base
 * for cache, resources and logs. The external storage root is the base for user, book, homework,
 * test and update-package folders, and it falls back to the internal directory when storage is not
 * mounted. Every directory getter joins fixed subfolder names onto one of these roots, so changing
 * a root moves everything beneath it. createFile is shared by the marker-file helper and the
 * record writer.
 */
package com.up366.mobile.common.utils;

import android.os.Environment;

import com.alibaba.fastjson.util.IOUtils;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.digest.Hex;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.OpLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppFileUtils {

    /**
     * Creates the .nomedia marker in the external root. On Android this tells media scanners to
     * skip that folder.
     */
    public static void createNoMediaFile() {
        File file = new File(getNoMediaFilePath());
        createFile(file);
    }

    public static String getNoMediaFilePath() {
        return FileUtilsUp.join(AppFileUtils.getAppRootExternalPath(), ".nomedia");
    }

    /**
     * Both roots are filled lazily and never reset here. The first value computed stays for the
     * life of the process.
     */
    private static String appRootPath = null;
    private static String appRootExternalPath = null;

    /**
     * 获取APP根路径
     */
    public static String getAppRootPath() {
        if (appRootPath != null) {
            return appRootPath;
        }
        appRootPath = GB.get().getApplicationContext().getFilesDir().getAbsolutePath();
        return appRootPath;
    }

    /**
     * 获取外部存储根路径
     */
    public static String getAppRootExternalPath() {
        if (appRootExternalPath != null) {
            return appRootExternalPath;
        }
        String state = Environment.getExternalStorageState();
        // When storage is not mounted, the operation log gets a report and the internal files
        // directory is used. This choice is cached as well, so storage mounted later is not picked
        // up by this process.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            String msg = "未找到存储卡";
            OpLog.reportImmediate(msg, msg);
            appRootExternalPath = GB.get().getApplicationContext().getFilesDir().getAbsolutePath();
        } else {
            appRootExternalPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + "Up366Mobile";
        }
        return appRootExternalPath;
    }

    /**
     * 获取用户存储根目录
     */
    public static String getUserRootPath() {
        // Gives each user a folder named by their uid, read from Auth at call time. For example,
        // uid 12345 gives "<external root>/12345".
        return FileUtilsUp.join(getAppRootExternalPath(), String.valueOf(Auth.getUserInfo().getUid()));
    }

    /**
     * 获取缓存目录
     */
    public static String getCacheDir() {
        return FileUtilsUp.join(getAppRootPath(), "cache");
    }

    /**
     * 获取图片缓存目录
     */
    public static String getImgCacheDir() {
        return FileUtilsUp.join(getCacheDir(), "img_cache");
    }

    /**
     * 获取HTTP缓存目录
     */
    public static String getHttpCacheDir() {
        return  FileUtilsUp.join(getCacheDir(), "http_cache");
    }

    /**
     * 书的存储目录
     */
    public static String getFilpbookDir() {
        return FileUtilsUp.join(AppFileUtils.getAppRootExternalPath(), "flipbook", "flipbooks");
    }

    /**
     * 作业存储路径
     */
    public static String getHomeworkDir() {
        return FileUtilsUp.join(AppFileUtils.getAppRootExternalPath(), "homework");
    }

    /**
     * 在线测预览目录
     */
    public static String getOnlineTestDir() {
        return FileUtilsUp.join(AppFileUtils.getAppRootExternalPath(), "onlineTest");
    }

    /**
     * 课件和辅导统一目录
     */
    public static String getResourcesRootDir() {
        return FileUtilsUp.join(getAppRootPath(), "resources");
    }

    /**
     * 更新包存储目录
     */
    public static String getUpdateApkRootDir() {
        return FileUtilsUp.join(getAppRootExternalPath(), "apkDownload");
    }

    /**
     * 获取日志存储目录
     */
    public static String getLogPath() {
        return FileUtilsUp.join(getAppRootPath(), "Logs");
    }

    /**
     * 文件格式为[4-byte size][record.json][4-byte size][record.json].......[4-byte size][record.json]
     */
    public synchronized static void saveBinaryFileRecord(String filePath, byte[] record) {
        // A null or empty path, or a null record, writes nothing. The method is synchronized on
        // the class, so the size and body from two threads cannot interleave. Each call appends
        // one entry: 4 bytes of length, then the record. A 10-byte record therefore grows the file
        // by 14 bytes. An IOException is only logged, and the caller is not told.
        if (StringUtils.isEmptyOrNull(filePath) || record == null) {
            return;
        }
        File file = new File(filePath);
        FileOutputStream fo = null;
        try {
            // Creates missing parent directories before the stream opens. The boolean result is
            // ignored; a real failure shows up as an IOException from FileOutputStream.
            createFile(file);
            // The true flag opens the file in append mode, so earlier records are kept.
            fo = new FileOutputStream(file, true);
            fo.write(Hex.intToByteArray(record.length));
            fo.write(record);
            fo.flush();
        } catch (IOException e) {
            Logger.error("saveBinaryFileRecord : '" + filePath + "' error ...");
        } finally {
            // The stream is closed in finally, even after a failed write. fo is still null if
            // opening the stream failed.
            IOUtils.close(fo);
        }
    }

    /**
     * Returns true if the file already existed or was just created. A creation error is logged and
     * gives false rather than throwing.
     */
    private static boolean createFile(File file) {
        FileUtilsUp.mkdirParentDir(file);
        if (file.exists())
            return true;
        boolean result = false;
        try {
            result = file.createNewFile();
        } catch (Exception e) {
            Logger.error("create file error:" + e.getMessage());
        }
        return result;
    }
}
