/*
 * Checks a file against an expected size and MD5 and reports one result through a callback set
 * beforehand; check runs on the calling thread.
 */
package com.up366.common.download;

import com.up366.common.FileUtilsUp;
import com.up366.common.digest.MD5;
import com.up366.common.log.Logger;

import java.io.File;

class FileCheckHelper {
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_ERROR = -1;

    public interface ICheckResult {
        void onCheckResult(int state, int code, String msg);
    }

    private final String path;
    private final String fileMd5;
    private final long fileSize;
    /**
     * Must be set before check, since every outcome, exceptions included, is delivered only
     * through it.
     */
    private ICheckResult callback;

    public FileCheckHelper(String path, String fileMd5, long fileSize) {
        this.path = path;
        this.fileMd5 = fileMd5;
        this.fileSize = fileSize;
    }

    public FileCheckHelper setCallback(ICheckResult callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Cheapest checks run first: existence (-110), then exact byte length (-109), then the MD5
     * compared case-insensitively (-108), where a null digest also fails. Any exception becomes
     * -999 with its message.
     */
    public void check() {
        try {
            File file = new File(this.path);
            if (!FileUtilsUp.isFileExists(file)) {
                callback.onCheckResult(STATE_ERROR, -110, "文件不存在：" + path);
                return;
            }
            if (fileSize != file.length()) {
                callback.onCheckResult(STATE_ERROR, -109,
                        "文件大小校验失败：require:" + fileSize + " real:" + file.length());
                return;
            }

            String md5 = MD5.MD5DigestFileToFileMgr(file);
            if (md5 == null || !md5.equalsIgnoreCase(fileMd5)) {
                callback.onCheckResult(STATE_ERROR, -108,
                        "文件MD5校验失败：require:" + fileMd5 + " real:" + md5);
                return;
            }
            callback.onCheckResult(STATE_SUCCESS, 0, "success");
        } catch (Exception e) {
            Logger.error("TAG - FileCheckHelper - check - error!", e);
            callback.onCheckResult(STATE_ERROR, -999, e.getMessage());
        }
    }
}
