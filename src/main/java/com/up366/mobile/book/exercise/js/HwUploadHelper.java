/*
 * Packages one homework submission into a BatchUploadLog keyed by the homework id. The log holds
 * the local copies of the referenced media files plus a submit request whose parameters are filled
 * in when the request is built. The work is moved off the main thread first. It then posts a
 * task-completed event and queues the log for upload if a user is authenticated, or stores it in
 * the log history if not.
 */
package com.up366.mobile.book.exercise.js;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.http.RequestParams;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.helper.DataHelper;
import com.up366.mobile.common.event.TaskCompletedEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;
import com.up366.mobile.common.utils.alifile.FileMapInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人作业提交上传助手
 */
public class HwUploadHelper {

    /**
     * Times are epoch millis formatted as "yyyy-MM-dd HH:mm:ss"; allDuration is millis; mediaFiles
     * is a ";"-separated list of remote URLs.
     */
    public void submitToServer(String homeworkId, String refPaperId, long startTime,
                               long submitTime, int allDuration, String answerXML,
                               String mediaFiles, String timeData, String playData) {
        // Re-posts itself with the same arguments to a global task, so the synchronous file
        // lookups below never run on the UI thread.
        if (TaskUtils.isMainThread()) {
            TaskUtils.postGlobalTask(() -> submitToServer(homeworkId, refPaperId, startTime,
                    submitTime, allDuration, answerXML, mediaFiles, timeData, playData));
            return;
        }
        String answerData = answerXML;
        if (StringUtils.isEmptyOrNull(answerData)) {
            // An empty or null answer is sent as an empty elements root rather than nothing.
            answerData = "<elements></elements>";
        }

        BatchUploadLog batchUploadLog = new BatchUploadLog(BatchUploadLog.BATCH_HOMEWORK, homeworkId);

        if (!StringUtils.isEmptyOrNull(mediaFiles)) {
            DataHelper dataHelper = new DataHelper();
            // For "a;;b;a" only a and b are processed: empty entries and repeats of a URL are
            // skipped.
            String[] mediaFilesArr = mediaFiles.split(";");
            //  根据远程地址去重
            List<String> filterUrls = new ArrayList<>();
            for (String url : mediaFilesArr) {
                if (StringUtils.isEmptyOrNull(url)) {
                    continue;
                }
                if (filterUrls.contains(url)) {
                    continue;
                }
                filterUrls.add(url);
                // Resolves the remote URL to its local file record; a null result means no local
                // copy was found.
                FileMapInfo fileMapInfo = Auth.cur().fileMgr().loadSync(url, null);
                if (fileMapInfo != null) {
                    String localPath = fileMapInfo.getPath();
                    // The local extension decides the upload kind: .wav files go through addWav,
                    // everything else through addFile, each carrying its object id.
                    if (localPath.endsWith(".wav")) {
                        batchUploadLog.addWav(new File(localPath), fileMapInfo.getObjectId());
                    } else {
                        batchUploadLog.addFile(new File(localPath), fileMapInfo.getObjectId());
                    }
                    continue;
                }
                // Unresolved files are logged and left out, and the submission still goes ahead
                // without them.
                Logger.error("TAG - HwUploadHelper - submitToServer - find local file error : " + url);
            }
        }

        String finalAnswerData = answerData;
        RequestParams<String> task = new RequestParams<String>("http://api.example/client/onlinetesting/submit") {
            @Override
            public void initHeaders(Map<String, Object> headers) {
                // The client type header is sent as a Short, not a string.
                headers.put("clientType", Short.valueOf("1"));
            }

            @Override
            public void initParams(Map<String, Object> params) {
                params.put("student_uuid", Auth.getUserInfo().getUuid());
                params.put("testId", homeworkId);
                params.put("paperId", refPaperId);
                params.put("uid", Auth.UID());
                params.put("testno", "1");
                params.put("beginTime", TimeUtils.formatTime(startTime, "yyyy-MM-dd HH:mm:ss"));
                params.put("endTime", TimeUtils.formatTime(submitTime, "yyyy-MM-dd HH:mm:ss"));
                params.put("answerData", finalAnswerData);
                params.put("spid", "0001");
                params.put("playData", StringUtils.isEmptyOrNull(playData) ? "[]" : playData);
                params.put("timeData", StringUtils.isEmptyOrNull(timeData) ? "[]" : timeData);
                // Integer division turns millis into whole seconds, so 125900 becomes "125".
                params.put("duration", String.valueOf(allDuration / 1000));
            }
        };
        batchUploadLog.addTask(task);

        // Posted before queueing, so listeners are told of completion regardless of the upload's
        // outcome.
        EventBusUtilsUp.post(new TaskCompletedEvent());
        if (Auth.isAuth()) {
            Auth.cur().logMgr().addToBatchQueue(batchUploadLog);
        } else {
            Auth.cur().logMgr().addToHistory(batchUploadLog);
        }
    }
}
