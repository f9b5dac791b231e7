/*
 * Extracts a downloaded zip into destDir and checks the result with EncryptUtil. It reports
 * through onUnzip(key, state, progress, 100, errCode, msg), with state 0 while running, 1 when
 * done and 2 on failure. A validation record is generated from the zip first; only if that
 * succeeds does ZipHelper extract it. After extraction destDir is checked, stamped with
 * fileVersion, and the zip is deleted. The zip file is deleted on every exit, failures included.
 */
package com.up366.common.download;

import android.util.Log;

import com.up366.common.FileUtilsUp;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.utils.EncryptUtil;

/**
 * 解压器
 */
public class UnzipEngine {

    private final String key;
    private final String destDir;
    private final String zipFilePath;
    private final String fileVersion;
    /**
     * Must be set before start(), because every path reports through it.
     */
    private IUnZipListener listener;

    public UnzipEngine(String key, String destDir, String zipFilePath, String fileVersion) {
        this.key = key;
        this.destDir = destDir;
        this.zipFilePath = zipFilePath;
        this.fileVersion = fileVersion;
    }

    public UnzipEngine setListener(IUnZipListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        try {
            listener.onUnzip(key, 0, 0, 100, 0, "");

            //生成校验文件
            boolean valid = false;
            // An Error thrown here is logged and treated as a failed generation, which takes the
            // -112 path; Exceptions still reach the outer catch.
            try {
                valid = EncryptUtil.generateValid(zipFilePath);
            } catch (Error e) {
                Logger.error(e.getMessage(), e);
            }
            if (valid) {
                // ZipHelper.unzip runs synchronously on this thread, so its callbacks finish
                // before the finally below deletes the zip.
                ZipHelper.unzip(zipFilePath, destDir, new ZipHelper.ZipCallback() {
                    @Override
                    public void onProgress(int progress) {
                        listener.onUnzip(key, 0,
                                progress, 100, 0, "");
                    }

                    @Override
                    public void onSuccess() {
                        //校验目录
                        if (!EncryptUtil.valid(destDir)) {
                            Logger.error("解压文件校验失败！");
                            Logger.error(EncryptUtil.errMsg().trim());
                            GB.get().sendLog("base-unzip-err-valid-file", EncryptUtil.errMsg());
                            listener.onUnzip(key, 2,
                                    0, 100,
                                    -113, "校验解压文件内容失败");
                            return;
                        }
                        FileUtilsUp.addFileVersion(destDir, fileVersion);
                        FileUtilsUp.deleteDirOrFile(zipFilePath);
                        listener.onUnzip(key, 1,
                                100, 100, 0, "");
                    }

                    @Override
                    public void onFail(Exception e) {
                        notifyError(e);
                    }
                });
            } else {
                Logger.error("生成校验文件失败！");
                Logger.error(EncryptUtil.errMsg());
                GB.get().sendLog("base-unzip-err-generate-valid", EncryptUtil.errMsg());
                listener.onUnzip(key, 2,
                        0, 100,
                        -112, "生成校验文件失败");
            }
        } catch (Exception e) {
            notifyError(e);
        } finally {
            // Runs on every exit; after a success the zip has already been deleted in onSuccess.
            FileUtilsUp.deleteDirOrFile(zipFilePath);
        }
    }

    /**
     * Picks the error code from the exception message: -111 by default, -102 when the message
     * mentions "No space", and -115 for a missing file; if both texts match, the later check wins.
     */
    private void notifyError(Exception e) {
        Logger.error("解压失败！ key:" + key + " path:  " + zipFilePath, e);
        GB.get().sendLog("base-unzip-err-exception",
                "key:" + key + " path:" + zipFilePath + "\n" + Log.getStackTraceString(e));
        int errCode = -111;
        String info = "解压失败";
        String message = e.getMessage();
        if (message != null && message.contains("No space")) {
            errCode = -102;
            info = "存储空间不足";
        }
        if (message != null && message.contains("No such file or directory")) {
            errCode = -115;
            info = "找不到文件";
        }
        listener.onUnzip(key, 2,
                0, 100, errCode, info);
    }
}
