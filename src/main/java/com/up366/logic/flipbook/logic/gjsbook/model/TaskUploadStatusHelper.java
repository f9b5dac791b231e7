/*
 * Builds a JSON string describing the upload state of each batch task upload, keyed by the
 * upload's reference key. It reads the raw upload logs, keeps only batch-task entries, and turns
 * each log flag into a status, code and info, plus total, uploaded and percent progress.
 */
package com.up366.logic.flipbook.logic.gjsbook.model;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.log.Logger;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.log.model.BatchUploadLog;
import com.up366.logic.common.logic.log.model.CommonLog;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.TimeUtils;

import java.util.List;

public class TaskUploadStatusHelper {

    public static String get() {
        JSONObject jsObj = new JSONObject();
        // Cutoff 60 seconds before the current NTP time in seconds, compared with each log's
        // update time.
        long time = TimeUtils.getCurrentTimeNtpInSeconds() - 60;
        List<CommonLog> bLogs = ContextMgr.getService(ILogMgr.class).getRawTaskList(BatchUploadLog.class);
        for (CommonLog log : bLogs) {
            BatchUploadLog obj = BatchUploadLog.fromSimple(log);
            // Skips every upload log that is not of the batch-task type.
            if (obj.getType() == BatchUploadLog.BATCH_TASK) {
                JSONObject jsonObject = new JSONObject();
                int code = log.getErrCode();
                String info = log.getErrInfo();
                // Flags not listed in the switch keep the raw flag as status together with the
                // log's own error code and info.
                int status = log.getFlag();
                switch (log.getFlag()) {
                    case CommonLog.FLAG_WAITING:
                    case CommonLog.FLAG_RUNNING:
                    case CommonLog.FLAG_UPLOADING:
                        // an unfinished task not updated within the last minute is treated as interrupted
                        if (log.getUpdateTime() < time) {
                            // Status 1 marks a stopped upload and 0 an upload in progress; -702 is
                            // the code given to interrupted ones.
                            status = 1;
                            code = -702;
                            info = "上传任务被强制中断";
                        } else {
                            status = 0;
                            code = 0;
                            info = "上传中";
                        }
                        break;
                    case CommonLog.FLAG_FAILED:
                        status = 1;
                        code = log.getErrCode();
                        info = log.getErrInfo();
                        break;
                }
                jsonObject.put("taskId", obj.getRefKey());
                jsonObject.put("code", code);
                jsonObject.put("info", info);
                jsonObject.put("status", status);
                jsonObject.put("max", obj.getTotalFileSize());
                jsonObject.put("progress", obj.getOverFileSize());
                jsonObject.put("percent", obj.getPercent());
                // Keyed by reference key, so a later log with the same key replaces an earlier one
                // in the output.
                jsObj.put(obj.getRefKey(), jsonObject);
            }
        }
        Logger.info("TAG - 2017/12/20 - TaskUploadStatusHelper - " + jsObj.toJSONString());
        return jsObj.toJSONString();
    }
}
