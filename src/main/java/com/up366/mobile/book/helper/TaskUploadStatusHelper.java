/*
 * Builds a JSON string of batch upload task states, keyed by each task's reference key, for a page
 * that reads upload progress. The task currently being added, if any, goes in first under its
 * taskId; the log manager's batch tasks follow, and an entry with the same key replaces it.
 * Succeeded tasks and unknown states are left out, and each entry carries code, info, status,
 * sizes and percent.
 */
package com.up366.mobile.book.helper;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;

import java.util.List;

public class TaskUploadStatusHelper {

    public static final int ERR_REPEAT = -701;
    public static final int ERR_INTERRUPT = -702;

    public static String get() {
        JSONObject jsObj = new JSONObject();
        // Cut-off for stale tasks: with an NTP time of 1000 s the limit is 820, so a waiting or
        // running task last updated at 800 counts as interrupted.
        long timeLimitDisplayed = TimeUtils.getCurrentNtpTimeInSecond() - 180L;
        List<BatchUploadLog> tasks = Auth.cur().logMgr().getTaskList();
        if(BookTaskLogHelper.addingUploadTask != null && BookTaskLogHelper.addingUploadTask.getString("taskId") != null) {
            jsObj.put(BookTaskLogHelper.addingUploadTask.getString("taskId"), BookTaskLogHelper.addingUploadTask);
        }
        for (BatchUploadLog task : tasks) {
            if (task.getType() != BatchUploadLog.BATCH_TASK) {
                continue;
            }
            JSONObject jsonObject = new JSONObject();
            int status = task.getState();
            int code;
            String info;
            switch (status) {
                // Failed tasks report status 1 with the task's own error code and text; status 0
                // means still uploading.
                case BatchUploadLog.STATE_FAILED:
                    status = 1;
                    code = task.getErrCode();
                    info = task.getErrInfo();
                    break;
                case BatchUploadLog.STATE_WAIT:
                case BatchUploadLog.STATE_RUNNING:
                    if(task.getUpdateTime() < timeLimitDisplayed) {
                        status = 1;
                        code = ERR_INTERRUPT;
                        info = "上传任务被强制中断";
                    } else {
                        status = 0;
                        code = 0;
                        info = "上传中";
                    }
                    break;
                case BatchUploadLog.STATE_SUCCESS:
                    continue;
                default:
                    Logger.warn("TAG - ExerciseUploadStatusHelper - get - un handler " + status);
                    continue;
            }
            // Without a logged-in user the code -23 replaces whatever the state gave, while status
            // is kept.
            if (!Auth.isAuth()) {
                code = -23;
                info = "未登录";
            }
            jsonObject.put("taskId", task.getRefKey());
            jsonObject.put("code", code);
            jsonObject.put("info", info);
            jsonObject.put("status", status);
            jsonObject.put("max", task.getTotalFileSize());
            jsonObject.put("progress", task.getUploadFileSize());
            jsonObject.put("percent", task.getPercent());
            jsObj.put(task.getRefKey(), jsonObject);
        }
        Logger.info("TAG - 2017/12/20 - TaskUploadStatusHelper - " + jsObj.toJSONString());
        return jsObj.toJSONString();
    }
}
