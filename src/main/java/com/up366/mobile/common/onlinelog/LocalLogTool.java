/*
 * Handles pushed messages that ask the device to upload its local log files. A message whose
 * extend JSON has type "uploadClientLog" is consumed, optionally after a confirm dialog. On a
 * background task, a zip of the requested paths is built and saved through the file manager. The
 * save callback then queues a feedback request carrying the file URL on the log manager's batch
 * queue. If the user declines, the zip is too large off Wi-Fi, or building it fails, a feedback
 * request with the reason and an empty file path is queued instead.
 */
package com.up366.mobile.common.onlinelog;

import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.PackageUtils;
import com.up366.common.global.GB;
import com.up366.common.http.RequestParams;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.compat.CopyAppDataToSdcardCompat;
import com.up366.mobile.common.dialog.DialogOkCancleV2;
import com.up366.mobile.common.helper.AppConfigHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;
import com.up366.mobile.common.logic.model.Messages;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LocalLogTool {
    /**
     * Edits the caller's list in place: every message that handle() consumes is removed, and only
     * ordinary messages remain. If handle() throws partway, for example on malformed extend JSON,
     * removeAll is skipped and the list stays whole, while the error goes to OpLog.
     */
    public static void onReceiveMessages(List<Messages> msgs) {
        if (msgs == null) {
            return;
        }
        try {
            // Removing inside the for-each would throw ConcurrentModificationException, so matches
            // are gathered here and removed after the loop.
            List<Messages> tmpMessages = new ArrayList<>();
            for (Messages msg : msgs) {
                if (handle(msg)) {
                    tmpMessages.add(msg);
                }
            }
            msgs.removeAll(tmpMessages);
        } catch (Exception e) {
            Logger.error("TAG - LocalLogTool - onReceiveMessages - ", e);
            OpLog.report("ERROR-LocalLogTool", e.getMessage(), e);
        }
    }

    /**
     * Returns true only for a non-null message whose extend text parses to a JSON object with type
     * "uploadClientLog". The upload runs asynchronously, so true means the request was taken, not
     * that anything was sent. A parse failure throws out to the caller.
     */
    public static boolean handle(Messages msg) {
        if (msg == null) return false;
        JSONObject ext = JSON.parseObject(msg.getExtend());
        if (ext == null) return false;
        if (!"uploadClientLog".equals(ext.getString("type")))
            return false;
        boolean showTipDialog = ext.getBoolean("showTipDialog");
        JSONArray uploadFileOrDirs = ext.getJSONArray("uploadFileOrDirs");
        boolean full = ext.getBoolean("full");
        if (showTipDialog) {
            // Built on the main thread over the current activity and not cancelable, so it ends
            // only through ok, which starts the upload, or cancel, which queues a refusal record.
            TaskUtils.postMainTask(() -> DialogOkCancleV2.create(GB.get().getCurrentActivity())
                    .title(msg.getSubject())
                    .message(msg.getContent())
                    .ok(v -> doUpload(full, uploadFileOrDirs))
                    .cancle(v -> cancelUpload("用户拒绝上传日志文件"))
                    .setCancelable(false)
                    .show());
        } else {
            doUpload(full, uploadFileOrDirs);
        }
        return true;
    }

    /**
     * Runs as a global task, off the caller's thread. The limit is 3 * 1024 * 1024 = 3,145,728
     * bytes. A 4 MB zip on mobile data is canceled with its size in the reason, while on Wi-Fi any
     * size is submitted.
     */
    private static void doUpload(boolean full, JSONArray uploadFileOrDirs) {
        TaskUtils.postGlobalTask(() -> {
            try {
                List<String> files = new ArrayList<>();
                // A missing array yields an empty path list; a non-string entry makes the cast
                // throw, which ends in the catch below as a cancellation.
                if (uploadFileOrDirs != null)
                    for (Object uploadFileOrDir : uploadFileOrDirs) {
                        files.add((String) uploadFileOrDir);
                    }
                File zipFile = CopyAppDataToSdcardCompat.getZipFile(full, files);
                if (zipFile.length() > 3 * 1024 * 1024 && !NetworkUtilsUp.isWifiConnect()) {
                    cancelUpload("日志文件过大! zipFile.length() = " + zipFile.length());
                } else {
                    submitToServer(zipFile);
                }
            } catch (Exception e) {
                Logger.error("TAG - LocalLogTool - doUpload - ", e);
                // The stack trace is put into the reason, so it reaches the server in the
                // suggestion field.
                cancelUpload("获取日志文件出错:\n" + Log.getStackTraceString(e));
            }
        });
    }

    /**
     * Works in two steps. The zip is first saved with a ".zip" suffix. Only inside the save
     * callback, once an object id and URL exist, is the file attached to the batch log and the
     * feedback request built and queued.
     */
    private static void submitToServer(File logfile) {
        BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_PULL_LOG,
                UUID.randomUUID().toString());
        Auth.cur().fileMgr().save(logfile.getAbsolutePath(), ".zip", "up366", (info) -> {
            log.addFile(logfile, info.getObjectId());
            RequestParams<String> requestCommon = new RequestParams<String>("http://setup-api.example/client/userfeedback/save") {
                @Override
                public void initParams(Map<String, Object> params) {
                    params.put("suggestion", "获取用户本地日志");
                    params.put("logFilePath", info.getUrl());
                    // Empty when RELEASE is null, otherwise for example "android 11".
                    params.put("osVersion", Build.VERSION.RELEASE == null ? "" : "android " + Build.VERSION.RELEASE);
                    params.put("appVersion", PackageUtils.getVersionName());
                    params.put("mobileModel", AppConfigHelper.getInst().getAppModel() + "  " + Build.MODEL);
                    params.put("type", 3);
                }
            };
            log.addTask(requestCommon);
            Auth.cur().logMgr().addToBatchQueue(log);
        });
    }

    /**
     * Reports a cancel event, then queues the same feedback request as submitToServer but with no
     * attached file, an empty logFilePath and the reason appended to the suggestion text.
     */
    private static void cancelUpload(String reason) {
        OpLog.report("LocalLog-upload-cancel", "LocalLog-upload-cancel");
        BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_PULL_LOG, UUID.randomUUID().toString());
        RequestParams<String> requestCommon = new RequestParams<String>("http://setup-api.example/client/userfeedback/save") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("suggestion", "获取用户本地日志-\n" + reason);
                params.put("logFilePath", "");
                params.put("osVersion", Build.VERSION.RELEASE == null ? "" : "android " + Build.VERSION.RELEASE);
                params.put("appVersion", PackageUtils.getVersionName());
                params.put("mobileModel", AppConfigHelper.getInst().getAppModel() + "  " + Build.MODEL);
                params.put("type", 3);
            }
        };
        log.addTask(requestCommon);
        Auth.cur().logMgr().addToBatchQueue(log);
    }
}
