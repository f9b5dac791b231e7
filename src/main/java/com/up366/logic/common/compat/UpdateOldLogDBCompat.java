/*
 * Converts pending entries from the old generic log table into batch upload logs for the current
 * upload queue, on a background task. Each old entry holds a class name and a JSON info string.
 * Four converters each pick their own class names, parse the JSON and wrap it in a RequestCommon
 * pointing at a fixed or stored endpoint; homework batches also carry files. After all batches are
 * queued, the queue size is sent as an analytics event. Then every old row is deleted except those
 * of class BatchUploadLog.
 */
package com.up366.logic.common.compat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.logic.common.logic.log.model.BatchUploadLog;
import com.up366.logic.common.logic.log.model.CommonLog;
import com.up366.logic.common.logic.log.model.CourseLog;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.common.utils.file.alifile.AliFileMgr;
import com.up366.logic.flipbook.db.BookTaskLogV2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateOldLogDBCompat {
    /**
     * All batches are built and queued before anything is deleted. If a conversion throws, the
     * delete at the end is not reached and the old rows stay.
     */
    public void compat() {
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                List<CommonLog> commonLogs =  ContextMgr.getService(ILogMgr.class).findAll(CommonLog.class);
                // An empty or null result records a no-task event and stops, so nothing is queued
                // or deleted.
                if (commonLogs == null || commonLogs.size() == 0) {
                    UMeng.newEvent("UpdateOldLogDBCompat_no_task");
                    return;
                }

                List<BatchUploadLog> logs = new ArrayList<>();
                compatHomework(logs, commonLogs);
                compatTask(logs, commonLogs);
                compatUploads(logs, commonLogs);
                compatVCourseLogs(logs, commonLogs);

                for (BatchUploadLog log : logs) {
                    ContextMgr.getService(ILogMgr.class).addToBatchQuene(log);
                }

                int taskCount = ContextMgr.getService(ILogMgr.class).getTasksNum(-1);
                Logger.info("TAG - 2017/12/28 - UpdateOldLogDBCompat task count : " + taskCount);
                Map<String, String> map = new HashMap<>();
                map.put("taskCount", String.valueOf(taskCount));
                UMeng.newEvent("UpdateOldLogDBCompat-taskCount", map);

                // BatchUploadLog rows share this table and are kept. Rows of every other class are
                // removed, whether or not any converter handled them.
                ContextMgr.getService(ILogMgr.class).delete(CommonLog.class, WhereBuilder.b("class_name", "!=", "BatchUploadLog"));
            }
        });
    }

    /**
     * Each CourseLog becomes its own batch holding one request built from the stored course
     * timings.
     */
    private void compatVCourseLogs(List<BatchUploadLog> logs, List<CommonLog> commonLogs) {
        for (final CommonLog commonLog : commonLogs) {
            if ("CourseLog".equals(commonLog.getClassName())) {
                final CourseLog courseLog = JSON.parseObject(commonLog.getInfo(), CourseLog.class);
                // Course entries have no natural key, so a random number string serves as the
                // batch id. This gives each entry a batch of its own.
                BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_UPLOAD_COMMON, String.valueOf(Math.random()));
                // Fills initParams, while the other converters fill initPostParams. The response
                // is discarded.
                RequestCommon<String> requestCommon = new RequestCommon<String>(){
                    @Override
                    public void initParams(Map<String, String> params) {
                        params.put("uclassid", courseLog.getCourseId());
                        params.put("intime", String.valueOf(courseLog.getInTime()));
                        params.put("outtime", String.valueOf(courseLog.getOutTime()));
                        params.put("watchLesson", String.valueOf(courseLog.getWatTime()));

                        params.put("watchHomework", String.valueOf(courseLog.getWatCkzy()));
                        params.put("watchAnalysis", String.valueOf(courseLog.getWatCkjx()));
                    }

                    @Override
                    public String hanleResponse(ErrInfo e, String response) {
                        return null;
                    }
                };
                requestCommon.setConfigUrl("http://weike.service.example/client/course/submitLessonDataV10.action");
                log.addTask(requestCommon);
                logs.add(log);
            }
        }
    }

    /**
     * UploadLog entries already store their endpoint and a JSON object of POST fields, so they are
     * replayed as they are, one batch each with a random id.
     */
    private void compatUploads(List<BatchUploadLog> logs, List<CommonLog> commonLogs) {
        for (final CommonLog commonLog : commonLogs) {
            if ("UploadLog".equals(commonLog.getClassName())) {
                final UploadLog uploadLog = JSON.parseObject(commonLog.getInfo(), UploadLog.class);
                BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_UPLOAD_COMMON, String.valueOf(Math.random()));
                RequestCommon<String> requestParam = new RequestCommon<String>(){
                    @Override
                    public void initPostParams(Map<String, String> postParams) {
                        JSONObject jsonObject = JSON.parseObject(uploadLog.getPostParams());
                        // When postParams parses to null, the request carries no POST fields.
                        // Otherwise each value is converted with String.valueOf, so nested objects
                        // are sent as their JSON text.
                        if(jsonObject != null) {
                            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                                postParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                            }
                        }
                    }

                    @Override
                    public String hanleResponse(ErrInfo e, String response) {
                        return null;
                    }
                };

                requestParam.setConfigUrl(uploadLog.getConfigUrl());
                log.addTask(requestParam);
                logs.add(log);
            }
        }

    }

    /**
     * Each BookTaskLogV2 becomes a task batch whose id is the entry's task id, sent to the task
     * score endpoint.
     */
    private void compatTask(List<BatchUploadLog> logs, List<CommonLog> commonLogs) {

        for (final CommonLog commonLog : commonLogs) {
            if ("BookTaskLogV2".equals(commonLog.getClassName())) {
                final BookTaskLogV2 bookTaskLogV2 = JSON.parseObject(commonLog.getInfo(), BookTaskLogV2.class);
                BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_TASK, bookTaskLogV2.getTaskId());
                RequestCommon<String> requestParam = new RequestCommon<String>(){
                    // The stored answers are wrapped in brackets to form a JSON array, and ut is
                    // derived from that exact text. Both are field initialisers, so they are
                    // computed when the request object is created, not when it is sent.
                    String tasksJson = "[" + bookTaskLogV2.getAnswers() + "]";
                    String ut = StringUtils.getUt(tasksJson, 11);

                    @Override
                    public void initPostParams(Map<String, String> postParams) {
                        postParams.put("tasksJson", tasksJson);
                        postParams.put("ut", ut);
                    }

                    @Override
                    public String hanleResponse(ErrInfo e, String response) {
                        return null;
                    }
                };
                requestParam.setConfigUrl("http://school.service.example/client/task/score/submit");
                log.addTask(requestParam);
                logs.add(log);
            }
        }
    }

    /**
     * Builds one homework batch per row of hw_upload_info, using the homework id as the batch id.
     * Every old entry is scanned for UploadFileLog and HomeworkLog items whose batch equals the
     * row's batch. The cost grows as rows times entries.
     */
    private void compatHomework(List<BatchUploadLog> logs, List<CommonLog> commonLogs) {

        //分别获取作业日志上传的状态。
        String sql = "select * from hw_upload_info;";
        List<HwUploadInfo> infos = ContextMgr.getService(ILogMgr.class).execute(HwUploadInfo.class, sql);
        for (HwUploadInfo info : infos) {
            BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_HOMEWORK, info.getHomeworkId());

            for (final CommonLog commonLog : commonLogs) {
                // addTime is in seconds and is multiplied by 1000L to give long milliseconds. For
                // example, 1500000000 becomes 1500000000000 before formatting as yyyy/MM/dd.
                long millis = commonLog.getAddTime() * 1000L;
                String dateTimeString = TimeUtils.getDateTimeString(millis, "yyyy/MM/dd");
                if ("UploadFileLog".equals(commonLog.getClassName())) {
                    UploadFileLog uploadFileLog = JSON.parseObject(commonLog.getInfo(), UploadFileLog.class);
                    if (info.getBatch().equals(uploadFileLog.getBatch())) {

                        File file = new File(uploadFileLog.getLocalPath());
                        String objectKey = AliFileMgr.getObjectKey(file.getPath(), null);

                        // Only the part of the computed object key after its last slash is kept,
                        // behind the entry's date folder. For example, "a/b/x.amr" becomes
                        // "<yyyy/MM/dd>/x.amr".
                        objectKey = dateTimeString + objectKey.substring(objectKey.lastIndexOf("/"));
                        log.addFile(file, objectKey);
                    }
                }

                if ("HomeworkLog".equals(commonLog.getClassName())) {
                    HomeworkLog homeworkLog = JSON.parseObject(commonLog.getInfo(), HomeworkLog.class);

                    if (info.getBatch().equals(homeworkLog.getBatch())) {
                        // Copied into a final local so the anonymous request can capture it.
                        final HomeworkLog finalHomeworkLog = homeworkLog;

                        RequestCommon<String> requestCommon = new RequestCommon<String>() {
                            @Override
                            public void initPostParams(Map<String, String> params) {
                                super.initPostParams(params);

                                params.put("student_uuid", finalHomeworkLog.getStuUUID());
                                params.put("testid", finalHomeworkLog.getTestid());
                                params.put("paperid", finalHomeworkLog.getPaperid());
                                params.put("studentid", finalHomeworkLog.getUid());
                                // testno, spid and submittype are the same constants for every
                                // migrated submission.
                                params.put("testno", "1");
                                // begintime and endtime are stored as millisecond strings. A value
                                // that is not numeric makes Long.parseLong throw while the POST
                                // fields are being built.
                                params.put("begintime", TimeUtils.getDateTimeString(Long.parseLong(finalHomeworkLog.getBegintime()), "yyyy-MM-dd HH:mm:ss"));
                                params.put("endtime", TimeUtils.getDateTimeString(Long.parseLong(finalHomeworkLog.getEndtime()), "yyyy-MM-dd HH:mm:ss"));
                                params.put("answerdata", finalHomeworkLog.getAnswerdata());
                                params.put("spid", "0001");
                                params.put("submittype", "1");
                                params.put("duration", finalHomeworkLog.getDuration());
                            }

                            @Override
                            public String hanleResponse(ErrInfo e, String response) throws Exception {
                                return null;
                            }
                        };
                        requestCommon.setConfigUrl("http://xot-api.service.example/client/onlinetesting/submit");
                        log.addTask(requestCommon);
                    }

                }

            }

            // The batch is added even when no entry matched, so every hw_upload_info row gives a
            // batch.
            logs.add(log);
        }

    }

}
