/*
 * Extracts a downloaded zip into a folder next to it and reports progress through DownloadEvent
 * posts. toUnzipFile checks that the temp file exists. unCompressedFile then posts state 3, writes
 * a validity file with EncryptUtil and unzips with ZipHelper. On success it validates the result,
 * writes a check file and the version, and posts state 4 at 100%. Failures post -1 with a message,
 * an exception during the attempt falls back to UnzipEngineA, and the temp archive is deleted when
 * unCompressedFile returns, whatever the outcome.
 */
package com.up366.common.download;

import com.up366.common.bus.DownloadEvent;
import com.up366.common.log.Logger;
import com.up366.common.utils.EncryptUtil;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.FileUtils;
import com.up366.common.utils.FileUtilsHelper;

import java.io.File;

public class UnzipEngineB {

    public void toUnzipFile(DownloadInfo downloadInfo) {
        // Only existence is checked; a missing temp file fails with state -1.
        if (isValidZipFile(downloadInfo.getFileTempPath())) {
            unCompressedFile(downloadInfo);
        } else {
            removeAndRefreshUi(downloadInfo);
        }
    }

    private void removeAndRefreshUi(DownloadInfo downloadInfo) {
        // Releases the key through DownloadMgr, then posts -1 with compressPercent 0.
        DownloadMgr.removeDownKey(downloadInfo.getKey());
        downloadInfo.setInfo("解压失败");
        refreshDataToFront(downloadInfo, -1, 0);
    }

    private boolean isValidZipFile(String zipfilePath) {
        boolean isValid = false;
        File file = new File(zipfilePath);
        isValid = file.exists();
        return isValid;
    }

    /**
     * 将zip压缩文件解压到指定目录下
     *
     * @param info
     */
    private synchronized void unCompressedFile(final DownloadInfo info) {
        final String filepath = info.getFileTempPath();
        // Example: /d/book.tem.zip gives /d/book, because the text from the last dot on is cut and
        // every .tem is removed. A path with no dot throws before the try block is entered.
        final String unzipPath = filepath.substring(0,
                filepath.lastIndexOf(".")).replace(".tem", "");
        try {

            refreshDataToFront(info, 3, 0);
            // 生成校验文件
            boolean result = false;
            try {
                // 生成校验文件时可能抛出 Error，这里捕获
                result = EncryptUtil.generateValid(filepath);
            } catch (Error e) {
                Logger.error(e.getMessage(), e);
            }
            // A false result, or a caught Error, stops before unzipping with state -1.
            if (!result) {
                Logger.error("生成校验文件失败！");
                Logger.error(EncryptUtil.errMsg());
                removeAndRefreshUi(info);
                return;
            }

            ZipHelper.unzip(filepath, unzipPath, new ZipHelper.ZipCallback() {
                long curTime = 0;

                @Override
                public void onProgress(int percent) {
                    // Stores the reported percent as compressPercent, throttled to once
                    // per 300 ms. Calls with percent 0, or after the stored value reaches 100, are
                    // ignored.
                    if (info.getCompressPercent() != 100 && percent != 0) {
                        if (curTime + 300 < System.currentTimeMillis()) {
                            curTime = System.currentTimeMillis();
                            refreshDataToFront(info, 3, percent);
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    // The extracted folder must pass EncryptUtil.valid; otherwise it is deleted
                    // and -1 is posted.
                    if (!EncryptUtil.valid(unzipPath)) {
                        Logger.error("解压文件校验失败！");
                        Logger.error(EncryptUtil.errMsg());
                        removeAndRefreshUi(info);
                        FileUtils.deleteDir(unzipPath);
                        return;
                    }
                    // 解压成功之后，生成检查文件并写入版本
                    FileUtilsHelper.createCheckFileUnderPath(unzipPath);
                    FileUtilsHelper.addFileVersion(unzipPath, info.getFileVersion());
                    // State 4 is posted before the key is released.
                    refreshDataToFront(info, 4, 100);
                    DownloadMgr.removeDownKey(info.getKey());
                }

                @Override
                public void onFail() {
                    Logger.error("解压失败！");
                    removeAndRefreshUi(info);
                    FileUtils.deleteDir(unzipPath);
                }
            });

        } catch (Exception e) {
            // Deleting any old check file first means the test below reflects only this fallback
            // run.
            FileUtilsHelper.deleteCheckFileUnderPath(unzipPath);
            new UnzipEngineA().toUnzipFile(info);
            // The fallback runs synchronously and writes the check file only on success.
            if (new File(unzipPath, FileUtilsHelper.CHECK_FILE).exists()) {
                refreshDataToFront(info, 4, 100);
                DownloadMgr.removeDownKey(info.getKey());
            } else {
                removeAndRefreshUi(info);
            }
            Logger.error("unzip  path:  " + filepath, e);
        } finally {
            // Runs on every path, early returns included, so the archive is removed even when
            // extraction failed.
            FileUtilsHelper.deleteFile(filepath);
        }
    }

    /**
     * unZip use to notify front
     *
     * @param info
     * @param state 状态
     * @param comP  解压进度，最大为100
     */
    private void refreshDataToFront(DownloadInfo info, int state, int comP) {
        info.setState(state);
        // Caps the percent at 100, so 120 becomes 100; negative values pass through.
        info.setCompressPercent(comP >= 100 ? 100 : comP);
        EventBusUtils.post(new DownloadEvent(info));
    }

}
