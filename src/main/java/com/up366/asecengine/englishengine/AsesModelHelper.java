/*
 * Tracks the scoring model stored in modelDir. getDownloadInfo builds a download request that
 * checks the file's MD5, unzips it into modelDir and tags it with the version string
 * fileId###20210113. hasModel and hasUpdate read checkFile in modelDir in that same format: one
 * decides whether a usable model of this model version is present, the other whether a newer file
 * version differs. validModel runs an integrity check on a background task and schedules the given
 * task only when the check fails. setModelDir must be called first, because every path is built
 * from modelDir.
 */
package com.up366.asecengine.englishengine;

import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.download.DownloadInfo;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EncryptUtil;

public class AsesModelHelper {

    private final static String VERSION_SPLIT = "###";

    private static AsesModelHelper helper;
    private String modelDir;

    /**
     * Lazily creates one shared instance on first call and returns that instance afterwards.
     */
    public static AsesModelHelper create() {
        if (helper == null) {
            helper = new AsesModelHelper();
        }
        return helper;
    }

    public DownloadInfo getDownloadInfo(String refKey, int downloadType, String fileId,
                                        String url, String fileMD5, long fileSize) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setFileMD5(fileMD5);
        downloadInfo.setFileSize(fileSize);
        downloadInfo.setDownloadUrl(url);
        downloadInfo.setDownType(downloadType);
        downloadInfo.setNeedCheck(true);
        downloadInfo.setNeedUnzip(true);
        // For example, fileId abc becomes abc###20210113, the format that hasModel splits and
        // hasUpdate compares whole.
        downloadInfo.setFileVersion(fileId + VERSION_SPLIT + "20210113");
        downloadInfo.setKey(refKey);
        downloadInfo.setFilePath(getModelDir());
        return downloadInfo;
    }

    public void setModelDir(String modelDir) {
        this.modelDir = modelDir;
    }

    public String getModelDir() {
        return modelDir;
    }

    public boolean hasModel() {
        String checkContent = FileUtilsUp.getFileContent(FileUtilsUp.join(modelDir, "checkFile"));
        if (StringUtils.isEmptyOrNull(checkContent)) {
            return false;
        }
        // For example, m1###20210113 splits into m1 and 20210113, while m1 alone gives one part
        // and is rejected; any extra parts are ignored.
        String[] split = checkContent.trim().split(VERSION_SPLIT);
        if (split.length < 2) {
            Logger.error("TAG - AsesModelHelper - hasModel - split.length < 2 : " + checkContent);
            return false;
        }
        String version = split[0];
        String modelVersion = split[1];
        // A model built for another version is reported through sendLog and treated as absent, so
        // it is downloaded again.
        if (!"20210113".equals(modelVersion)) {
            GB.get().sendLog("ASES-modeVersion-check-false", modelVersion);
            return  false;
        }
        // Also rejects an empty file id: ###20210113 splits into an empty string and 20210113.
        return !StringUtils.isEmptyOrNull(version);
    }

    /**
     * 判断是否有更新
     */
    public boolean hasUpdate(String fileVersion) {
        String checkContent = FileUtilsUp.getFileContent(FileUtilsUp.join(modelDir, "checkFile"));
        Logger.info("TAG - AsecEngineHelper - hasUpdate - old:" + checkContent + " new:" + fileVersion);
        // A null new version, or a missing or empty checkFile, means no update, so "no model" is
        // left to hasModel.
        if (fileVersion == null) {
            return false;
        }
        if (StringUtils.isEmptyOrNull(checkContent)) {
            return false;
        }
        // The trimmed file must equal the full fileId###20210113 string, so a change in either
        // part counts as an update.
        return !checkContent.trim().equals(fileVersion);
    }

    public void validModel(final Task task) {
        TaskUtils.postGlobleTask(new Task(){
            @Override
            public void run() {
                // On success nothing is scheduled; on failure the error is logged locally and
                // remotely, and the task runs on the main thread after 500 ms.
                if (!EncryptUtil.valid(modelDir)){
                    String errMsg = EncryptUtil.errMsg();
                    Logger.error("TAG - AsecEngineHelper - validModel - " + errMsg);
                    GB.get().sendLog("Ases-validModel-Error",errMsg);
                    TaskUtils.postMainTaskDelay(500, task);
                }
            }
        });
    }
}
