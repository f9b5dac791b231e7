/*
 * Finds the directory that holds the exercise resources, reads its config.json and checkFile, and
 * reports version data and whether an update is due. getExerciseRootDir picks a test folder named
 * "exercise" when that folder has a config.json. Otherwise it uses "exerciseV1" under the app's
 * files directory. Every method resolves this root again on each call. isExistResource gates
 * getExerciseConfig, which feeds both the static-cached version name and the uncached version
 * number. getDownloadInfo builds a download record that unzips into the same root.
 */
package com.up366.mobile.book.exercise;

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

public class ExerciseResourceHelper {

    /**
     * Holds the cached version name, where null means not loaded yet. Only a successful non-null
     * read is stored, and it stays until clearXotVersionCache runs, so new resources read stale
     * data without that call.
     */
    private static String xotVersion;
    private static final String VERSION_SPLIT = "###";


    public static DownloadInfo getDownloadInfo(String refKey, int downloadType, String fileId, String url, String fileMD5, long fileSize) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setFileMD5(fileMD5);
        downloadInfo.setFileSize(fileSize);
        downloadInfo.setDownloadUrl(url);
        downloadInfo.setDownType(downloadType);
        downloadInfo.setNeedCheck(true);
        downloadInfo.setNeedUnzip(true);
        // The file version joins fileId, the "###" separator and a fixed suffix; for example
        // fileId "abc" gives "abc###" followed by that suffix.
        downloadInfo.setFileVersion(fileId + VERSION_SPLIT + "20201106");
        downloadInfo.setKey(refKey);
        downloadInfo.setFilePath(FileUtilsUp.join(getExerciseRootDir(), "/"));
        return downloadInfo;
    }

    //返回文件版本名称
    public static String getXotVersionName() {
        // A cache hit skips the disk; a missing config is not cached, so it is read again on every
        // call.
        if (xotVersion != null) {
            return xotVersion;
        }
        try {
            final String jsonCfgStr = getExerciseConfig();
            if (null == jsonCfgStr) {
                return null;
            }
            xotVersion = JSON.parseObject(jsonCfgStr).getString("version");
        } catch (Exception ex) {
            Logger.error("TAG - ExerciseResourceHelper - getXotVersion - ", ex);
            OpLog.report("ERROR-getXotVersion", ex.getMessage(), ex);
            return null;
        }
        return xotVersion;
    }

    public static void clearXotVersionCache(){
        xotVersion = null;
    }

    //返回文件版本号
    public static int getVersionNo() {
        try {
            final String jsonCfgStr = getExerciseConfig();
            if (null == jsonCfgStr) {
                return 0;
            }
            // A missing "versionNo" key reads as 0, so 0 covers absent resources, an absent key
            // and parse failures alike.
            return JSON.parseObject(jsonCfgStr).getIntValue("versionNo");
        } catch (Exception ex) {
            Logger.error("TAG - ExerciseResourceHelper - getVersionNo - ", ex);
            OpLog.report("ERROR-Exercise-getVersionNo", ex.getMessage(), ex);
            return 0;
        }
    }

    public static String getExerciseConfig() {
        // 不存在资源的时候，返回空
        if (!isExistResource()){
            return null;
        }
        final String cfgPath = FileUtilsUp.join(getExerciseRootDir(), "config.json");
        if (FileUtilsUp.isFileExists(cfgPath)) {
            return FileUtilsUp.getFileContent(cfgPath);
        }
        Logger.warn("TAG - ExerciseResourceHelper - getExerciseConfig - not found file config.json");
        return null;
    }

    public static boolean hasUpdate(String version){
        // The checkFile content is the installed version; it is read and logged before the null
        // check on the new version.
        final String checkFile = FileUtilsUp.getFileContent(FileUtilsUp.join(getExerciseRootDir(), "checkFile"));
        Logger.info("TAG - ExerciseResourceHelper - hasUpdate - old:" + checkFile + " new:" + version);
        if (version == null) {
            return false;
        }
        // With no recorded version, no update is reported; a first install has to be detected
        // through isExistResource instead.
        if (StringUtils.isEmptyOrNull(checkFile)) {
            return false;
        }
        // Trimming ignores surrounding whitespace, so checkFile "v2\n" against "v2" gives false.
        return !checkFile.trim().equals(version);
    }

    public static boolean isExistResource(){
        if (isTestDir()) {
            return true;
        }
        final String root = getExerciseRootDir();
        final String checkFilePath = FileUtilsUp.join(root, "checkFile");
        if (FileUtilsUp.isFileExists(checkFilePath)) {
            return true;
        }
        Logger.warn("TAG - ExerciseResourceHelper - isExistResource - false");
        return false;
    }

    public static boolean isTestDir() {
        // Only the test root ends in "exercise"; the normal root ends in "exerciseV1".
        if (getExerciseRootDir().endsWith("exercise")) {
            Logger.info("TAG - ExerciseResourceHelper - isTestDir - true");
            return true;
        } else {
            return false;
        }
    }

    public static String getExerciseRootDir(){
        final String testExerciseRootPath = FileUtilsUp.join(AppFileUtils.getAppRootExternalPath(), "exercise");
        final String configPath =  FileUtilsUp.join(testExerciseRootPath, "config.json");
        // The mere presence of config.json in the test folder switches the whole helper to that
        // folder.
        if(FileUtilsUp.isFileExists(configPath)) {
            Logger.info("TAG - ExerciseResourceHelper - getExerciseRootDir - test exercise dir : " + testExerciseRootPath);
            return testExerciseRootPath;
        } else {
            final Context context = GB.get().getApplicationContext();
            File dirPath = context.getExternalFilesDir(null);
            // getExternalFilesDir gives null when external storage is unavailable, so internal
            // storage is used instead.
            if (dirPath == null) {
                dirPath = context.getFilesDir();
            }
            String rootPath = FileUtilsUp.join(dirPath.getAbsolutePath(), "exerciseV1");
            return rootPath;
        }
    }
}
