/*
 * Builds the upload-status JSON the exercise page polls, keyed by each upload's reference key, for
 * homework and task batch uploads only. It lists the log manager's tasks oldest first, so a newer
 * task with the same key overwrites an older one. The older task's row id is kept in a static
 * filter list that persists between calls, so replaced tasks stay hidden later. An in-progress
 * addingUploadTask is put in first under its testId.
 */
package com.up366.mobile.book.exercise.js;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.book.helper.BookTaskLogHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExerciseUploadStatusHelper {

    public final static int ERR_REPEAT = -701;
    /**
     * Reported for a waiting or running task whose last update is older than the threshold
     * computed in get.
     */
    public final static int ERR_INTERRUPT = -702;

    // 已被同一refKey的新任务替换的老任务rowId
    private static List<Long> filter = new ArrayList<>();

    public static String get() {
        JSONObject jsObj = new JSONObject();
        // 超过3分钟未更新的上传任务视为中断
        long interrupt = TimeUtils.getCurrentNtpTimeInSecond() - 60L * 3;
        List<BatchUploadLog> tasks = Auth.cur().logMgr().getTaskList();
        // Inserted before the loop, so a list entry with the same key later replaces it.
        if(BookTaskLogHelper.addingUploadTask != null && BookTaskLogHelper.addingUploadTask.getString("testId") != null){
            jsObj.put(BookTaskLogHelper.addingUploadTask.getString("testId"), BookTaskLogHelper.addingUploadTask);
        }
        // Sorting oldest first is what lets the last put for a key be the newest task.
        Collections.sort(tasks, (t1, t2) ->
                Long.compare(t1.getAddTime(), t2.getAddTime()));
        for (BatchUploadLog one : tasks) {
            // 仅处理类型0和1的任务
            if (one.getType() != BatchUploadLog.BATCH_HOMEWORK && one.getType() != BatchUploadLog.BATCH_TASK)
                continue;
            // 过滤
            if (filter.contains(one.getRowId()))
                continue;
            JSONObject jsonObject = new JSONObject();
            // code and info start from the log record. Each state branch then sets its own values.
            int status, code = one.getErrCode();
            String info = one.getErrInfo();
            int taskState = one.getState();
            switch (taskState) {
                case BatchUploadLog.STATE_FAILED:
                    // 上传最终结束, 填写实际错误
                    status = 1;
                    code = one.getErrCode();
                    info = one.getErrInfo();
                    break;
                case BatchUploadLog.STATE_WAIT:
                case BatchUploadLog.STATE_RUNNING:
                    // 长时间未更新, 视为上传任务中断
                    if (one.getUpdateTime() < interrupt) {
                        status = 1;
                        code = ERR_INTERRUPT;
                        info = "上传任务被强制中断";
                    } else {
                        // 上传中
                        status = 0;
                        code = 0;
                        info = "上传中";
                    }
                    break;
                // Successful uploads are left out of the result entirely.
                case BatchUploadLog.STATE_SUCCESS:
                    continue;
                default:
                    Logger.warn("TAG - ExerciseUploadStatusHelper - get - un handler " + taskState);
                    continue;
            }
            // 未登录
            if(!Auth.isAuth()){
                code = -23;
                info = "未登录";
            }
            jsonObject.put("code", code);
            jsonObject.put("info", info);
            jsonObject.put("status", status);
            jsonObject.put("max", one.getTotalFileSize());
            jsonObject.put("progress", one.getUploadFileSize());
            jsonObject.put("percent", one.getPercent());
            jsonObject.put("__row_id__", one.getRowId());
            // 同一个界面不能同时出现2个相同testId的任务
            JSONObject tmp = jsObj.getJSONObject(one.getRefKey());
            if (tmp != null) {
                // 老任务被新任务替换, 将老任务屏蔽
                filter.add(tmp.getLongValue("__row_id__"));
            }
            jsObj.put(one.getRefKey(), jsonObject);
        }
        Logger.info("TAG - 2017/12/20 - ExerciseUploadStatusHelper - " + jsObj.toJSONString());
        return jsObj.toJSONString();
    }
}
