/*
 * Finds the dictionary resource directory, reads version data from its config.json, and builds
 * download descriptors that unpack the resource package there. getDictRootDir picks a "dict"
 * folder under the app root when it holds config.json. Otherwise it picks "dictV1" under the
 * external files directory, or under the internal one. getDictConfig, and through it the version
 * getters, first check isExistResource, which accepts the test folder or a root that contains
 * checkFile. The version name is cached statically until clearDictVersionCache.
 */
package com.up366.mobile.book.dict;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.download.DownloadInfo;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.AppFileUtils;

import java.io.File;

public class DictResourceHelper {

    /**
     * A null value means the name has not been read yet or the last read failed, so the next call
     * reads config.json again.
     */
    private static String dictVersion = null;

    /**
     * Separates the file id from a fixed suffix in the stored file version string.
     */
    private static final String VERSION_SPLIT = "###";

    /**
     * Describes a checked download of the given size and MD5 that is unzipped into the dictionary
     * root. Its version is fileId, then "###", then a fixed suffix.
     */
    public static DownloadInfo getDownloadInfo(String refKey, int downloadType, String fileId, String url, String fileMD5, long fileSize) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setFileMD5(fileMD5);
        downloadInfo.setFileSize(fileSize);
        downloadInfo.setDownloadUrl(url);
        downloadInfo.setDownType(downloadType);
        downloadInfo.setNeedCheck(true);
        downloadInfo.setNeedUnzip(true);
        downloadInfo.setFileVersion(fileId + VERSION_SPLIT + "20200713");
        downloadInfo.setKey(refKey);
        downloadInfo.setFilePath(FileUtilsUp.join(getDictRootDir(), "/"));
        return downloadInfo;
    }

    /**
     * Only a successful parse fills the cache. A malformed config throws inside the try, so the
     * error is logged and reported and null is returned.
     */
    public static String getDictVersionName() {
        if (dictVersion != null) {
            return dictVersion;
        }
        try {
            String exerciseConfig = getDictConfig();
            if (exerciseConfig == null) {
                return null;
            }
            return dictVersion = JSON.parseObject(exerciseConfig).getString("version");
        } catch (Exception e) {
            Logger.error("TAG - DictResourceHelper - getDictVersion - ", e);
            OpLog.report("ERROR-getDictVersion", e.getMessage(), e);
            return null;
        }
    }

    public static void clearDictVersionCache() {
        dictVersion = null;
    }

    /**
     * Not cached, so each call reads config.json again. It returns 0 when the config is absent,
     * when it lacks "versionNo", or when parsing fails.
     */
    public static int getVersionNo() {
        try {
            String exerciseConfig = getDictConfig();
            if (exerciseConfig == null) {
                return 0;
            }
            return JSON.parseObject(exerciseConfig).getIntValue("versionNo");
        } catch (Exception e) {
            Logger.error("TAG - DictResourceHelper - getVersionNo - ", e);
            OpLog.report("ERROR-Dict-getVersionNo", e.getMessage(), e);
            return 0;
        }
    }


    /**
     * Returns null when the resource is absent or config.json is missing; otherwise it returns the
     * raw file text.
     */
    public static String getDictConfig() {
        if (!isExistResource()) {
            return null;
        }
        String configFilePath = FileUtilsUp.join(getDictRootDir(), "config.json");
        if (FileUtilsUp.isFileExists(configFilePath)) {
            return FileUtilsUp.getFileContent(configFilePath);
        }
        Logger.warn("TAG - DictResourceHelper - getDictConfig - not found file config.json");
        return null;
    }

    /**
     * Reports an update only when both values are present and differ after trimming the stored
     * text. For example, checkFile "v1\n" against "v1" gives false, and against "v2" gives true. A
     * null or empty checkFile always gives false.
     */
    public static boolean hasUpdate(String fileVersion) {
        String checkContent = FileUtilsUp.getFileContent(FileUtilsUp.join(getDictRootDir(), "checkFile"));
        Logger.info("TAG - DictResourceHelper - hasUpdate - old:" + checkContent + " new:" + fileVersion);
        if (fileVersion == null) {
            return false;
        }
        if (StringUtils.isEmptyOrNull(checkContent)) {
            return false;
        }
        return !checkContent.trim().equals(fileVersion);
    }

    public static boolean isExistResource() {
        // The test folder counts as present without a checkFile.
        if (isTestDir()) {
            return true;
        }
        String rootDir = getDictRootDir();
        String checkFile = FileUtilsUp.join(rootDir, "checkFile");
        if (FileUtilsUp.isFileExists(checkFile)) {
            return true;
        }
        Logger.warn("TAG - DictResourceHelper - isExistResource - false");
        return false;
    }

    public static boolean isTestDir() {
        // Production roots end in "dictV1", so only the test folder under the app root matches.
        // Each call checks the file system again.
        if (getDictRootDir().endsWith("dict")) {
            Logger.info("TAG - DictResourceHelper - isTestDir - true");
            return true;
        }
        return false;
    }

    public static String getDictRootDir() {
        String testRootDir = FileUtilsUp.join(AppFileUtils.getAppRootPath(), "dict");
        String configFilePath = FileUtilsUp.join(testRootDir, "config.json");
        if (FileUtilsUp.isFileExists(configFilePath)) {
            Logger.info("TAG - DictResourceHelper - getDictRootDir - test exercise dir : " + testRootDir);
            return testRootDir;
        }
        Context context = GB.get().getApplicationContext();
        // getExternalFilesDir can return null when shared storage is unavailable, so the code
        // falls back to the internal files directory.
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            externalFilesDir = context.getFilesDir();
        }
        String dictDir = FileUtilsUp.join(externalFilesDir.getAbsolutePath(), "dictV1");

        return dictDir;
    }
}
