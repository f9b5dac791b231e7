/*
 * Takes a JSON parameter string from page script, resolves the referenced file through the file
 * manager, and queues it for batch upload under the given id. When the file cannot be loaded, it
 * posts a failed upload log on the event bus instead.
 */
package com.up366.mobile.book.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.log.Logger;
import com.up366.mobile.common.event.CommonUploadLogEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;

import java.io.File;

public class JSUploadFileHelper {

    private final DataHelper dataHelper;

    public JSUploadFileHelper(DataHelper dataHelper) {
        this.dataHelper = dataHelper;
    }

    /**
     * params must be JSON with "id" and "url"; a parse error is only logged, so the page gets no
     * event. A load result with any nonzero code posts a failed log with error -5. WAV paths go
     * through addWav and all other paths through addFile, each keyed by the object id.
     */
    public void upload(String params) {
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_JS_UPLOAD, jsonObject.getString("id"));
            String url = jsonObject.getString("url");
            Auth.cur().fileMgr().load(url, null, (code, msg, info) -> {
                if (code != 0) {
                    log.setState(BatchUploadLog.STATE_FAILED);
                    log.setErrCode(-5);
                    log.setErrInfo("文件不存在");
                    EventBusUtilsUp.post(new CommonUploadLogEvent(log));
                } else {
                    if (info.getPath().endsWith(".wav")) {
                        log.addWav(new File(info.getPath()), info.getObjectId());
                    } else {
                        log.addFile(new File(info.getPath()), info.getObjectId());
                    }
                    Auth.cur().logMgr().addToBatchQueue(log);
                }
            });
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }
}
