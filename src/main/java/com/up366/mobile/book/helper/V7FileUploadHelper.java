/*
 * Forwards upload events for two batch types to the web page as JavaScript events. Each
 * onMessageEvent_ method ignores events of any other type. Progress, failure and success each
 * produce a call. JS uploads go out as "fileupload" with a result and data pair, and task uploads
 * go out as "message" carrying a numeric status.
 */
package com.up366.mobile.book.helper;

import com.alibaba.fastjson.JSONObject;
import com.up366.mobile.book.studyviews.StudyV7View;
import com.up366.mobile.common.event.CommonUploadLogEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;

public class V7FileUploadHelper {
    private final StudyV7View studyV7View;

    public V7FileUploadHelper(StudyV7View studyV7View) {
        this.studyV7View = studyV7View;
    }
    public void onMessageEvent_BATCH_JS_UPLOAD(CommonUploadLogEvent e) {
        if (e.getType() != BatchUploadLog.BATCH_JS_UPLOAD) { return; }
        // These checks are separate ifs, so an event that reports several states triggers one JS
        // call per state.
        if (e.isProgressUpdate()) {
            callJsOnUploadPro(e);
        }
        if (e.isFailed()) {
            // A failed JS upload batch is removed from the log manager before the page is told.
            Auth.cur().logMgr().deleteTask(e.getBatchId());
            callJsOnUploadPro(e);
        }
        if (e.isSuccess()) {
            callJsOnUploadPro(e);
        }
    }
    private void callJsOnUploadPro(CommonUploadLogEvent e){
        JSONObject jsonObject = new JSONObject();
        JSONObject result = new JSONObject();
        result.put("code",e.getErrCode());
        result.put("msg",e.getErrInfo());
        JSONObject data = new JSONObject();
        data.put("id",e.getRefKey());
        data.put("percent",e.getPercent());
        jsonObject.put("result",result);
        jsonObject.put("data",data);
        studyV7View.registerHelper.callJsEvent("fileupload", "(%s)", jsonObject.toJSONString());
    }
    public void onMessageEvent_BATCH_TASK(CommonUploadLogEvent e) {
        if (e.getType() != BatchUploadLog.BATCH_TASK) { return; }
        if (e.isProgressUpdate()) {
            // Status values: 0 means progress, 1 means failed, -1 means succeeded.
            callJsOnUpload(0, e);
        }
        if (e.isFailed()) {
            callJsOnUpload(1, e);
        }
        if (e.isSuccess()) {
            callJsOnUpload(-1, e);
        }
    }
    private void callJsOnUpload(int status, CommonUploadLogEvent e) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "_EVT_UPLOADTASK_");
        JSONObject detail = new JSONObject();
        detail.put("status", status);
        detail.put("code", e.getErrCode());
        detail.put("info", e.getErrInfo());
        detail.put("max", e.getTotalFileSize());
        // Progress is clamped to the total. For example, total 100 with 120 done reports 100.
        detail.put("progress", Math.min(e.getTotalFileSize(), e.getOverFileSize()));
        detail.put("taskId", e.getRefKey());
        jsonObject.put("detail", detail);
        studyV7View.registerHelper.callJsEvent("message", "(%s)", jsonObject.toJSONString());
    }

}
