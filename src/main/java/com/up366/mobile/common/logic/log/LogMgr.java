/*
 * Keeps a persistent upload queue of batch answer logs and drives each log through its uploads.
 * addToBatchQueue saves a BatchUploadLog and its BatchUploadItem rows in one transaction, starts
 * the queue and records a history copy. startBatchQueue posts doUploadSync to a dedicated
 * executor, which uploads each pending log in turn: file items first, then JSON string items, each
 * phase on four workers through TaskMapRunner. Each upload blocks on a latch until its callback
 * fires. updateUploadStatus derives the log's state from its items after every change, saves it
 * and posts CommonUploadLogEvent. A fully uploaded log has its rows deleted.
 */
package com.up366.mobile.common.logic.log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.TimeUtils;
import com.up366.common.ZipStringUtils;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.BatchUploadItemDao;
import com.up366.greendao.BatchUploadLogDao;
import com.up366.greendao.DaoSession;
import com.up366.mobile.book.helper.BookTaskLogHelper;
import com.up366.mobile.book.model.BookTaskLogHistory;
import com.up366.mobile.common.event.CommonUploadLogEvent;
import com.up366.mobile.common.logic.Manager;
import com.up366.mobile.common.logic.log.model.BatchUploadItem;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.common.utils.Wav2mp3Util;
import com.up366.mobile.common.utils.alifile.AliFileMgrV2;
import com.up366.mobile.common.utils.alifile.FileMapInfo;
import com.up366.mobile.common.utils.alifile.IOSSCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class LogMgr {

    private final Manager manager;
    /**
     * Session taken from manager.db(); every DAO call in this class goes through it.
     */
    private final DaoSession db;

    public LogMgr(Manager manager) {
        this.manager = manager;
        this.db = manager.db();
        // The executor is created serial and named "upload-queue"; every queue run from
        // startBatchQueue is posted to it.
        this.executor = TaskUtils.createSerialExecutor("upload-queue");
    }

    private final TaskExecutor executor;

    /**
     * Runs on the caller's thread and returns logs in every state, including succeeded ones not
     * yet deleted.
     */
    public List<BatchUploadLog> getTaskList() {
        return db.getBatchUploadLogDao().loadAll();
    }

    /**
     * A negative type counts all logs; otherwise only logs with that type are counted. Counting
     * runs on a global task, and the callback gets code 0, "success" and the count cast to int on
     * the main thread.
     */
    public void getTasksNum(int type, ICallbackCodeInfoObj<Integer> callback) {
        TaskUtils.postGlobalTask(() -> {
            // 全部
            if (type < 0) {
                long count = db.getBatchUploadLogDao()
                        .count();
                TaskUtils.postMainTask(() -> callback.onResult(0, "success", (int) count));
            } else {
                long count = db.getBatchUploadLogDao()
                        .queryBuilder()
                        .where(BatchUploadLogDao.Properties.Type.eq(type))
                        .count();
                TaskUtils.postMainTask(() -> {
                    callback.onResult(0, "success", (int) count);
                });
            }
        });
    }

    public void addToBatchQueue(BatchUploadLog log) {
        TaskUtils.postGlobalTask(() -> {

            // 先拷贝要上传的文件
            log.copyFiles();

            // Add and update times both come from the NTP-based clock, read on two separate calls.
            log.setAddTime(TimeUtils.getCurrentNtpTimeInMillisecond());
            log.setUpdateTime(TimeUtils.getCurrentNtpTimeInMillisecond());
            // The log and its items are written in one transaction, so neither is stored without
            // the other. startBatchQueue here only posts work to the upload executor.
            db.runInTx(() -> {
                db.getBatchUploadLogDao().save(log);
                db.getBatchUploadItemDao().saveInTx(log.getTasks());

                startBatchQueue();
            });

            // The history record is written after the transaction, on the same background task.
            addToHistory(log);
        });
    }

    /**
     * 增加到文件保存的一个答题数据
     * @param log   记录
     */
    public void addToHistory(BatchUploadLog log) {
        // insertOrReplace overwrites any earlier history row with the same key. The record's bytes
        // are then passed to saveBinaryFileRecord for answers.bin under the app root path. This
        // runs on whatever thread calls it.
        BookTaskLogHistory bookTaskLogHistory = new BookTaskLogHistory(log);
        //存到数据库中
        db.insertOrReplace(bookTaskLogHistory);
        //并且备份到文件中
        byte[] logData = bookTaskLogHistory.getLogData();
        //备份文件路径
        String destFile = AppFileUtils.getAppRootPath() + File.separator + "answers.bin";
        AppFileUtils.saveBinaryFileRecord(destFile, logData);
        Logger.info("TAG - LogMgr - addToBatchQueue - add ok!");

        // Clears the pending marker and runs the waiting callback, then nulls it, so a registered
        // callback fires at most once.
        BookTaskLogHelper.addingUploadTask = null;
        if(BookTaskLogHelper.addingUploadTaskCallback != null){
            BookTaskLogHelper.addingUploadTaskCallback.run();
            BookTaskLogHelper.addingUploadTaskCallback = null;
        }

    }

    /**
     * 降低失败Task的优先级
     */
    public void decreaseTryCount() {
        // Logs with a try count of 100 or more are set back to 99, which brings them under the
        // TryCount <= 100 filter of doUploadSync again. The ascending try-count order still puts
        // them after logs that failed less often. All changes are written with one updateInTx.
        List<BatchUploadLog> list = db.getBatchUploadLogDao()
                .queryBuilder()
                .where(BatchUploadLogDao.Properties.TryCount.ge(100)).list();
        for (BatchUploadLog batchUploadLog : list) {
            batchUploadLog.setTryCount(99);
        }
        db.getBatchUploadLogDao().updateInTx(list);
    }

    /**
     * Batch id joined with the percent of the last event posted; updateUploadStatus uses it to
     * drop repeated progress events.
     */
    private String lastUpdateKey;

    /**
     * 启动批量上传队列
     */
    public void startBatchQueue() {
        // Returns at once; the upload itself runs on the executor.
        LogMgr mgr = this;
        executor.post(mgr::doUploadSync);
    }

    /**
     * Picks logs not yet successful with a try count of at most 100, fewest tries first, and
     * uploads them one at a time. A failing log does not stop the loop; it keeps its rows and is
     * picked again on the next run.
     */
    private void doUploadSync() {
        // 优先级是: 失败次数从小到大
        List<BatchUploadLog> list = db.getBatchUploadLogDao()
                .queryBuilder()
                // 失败大于100次就不上传了
                .where(BatchUploadLogDao.Properties.TryCount.le(100), BatchUploadLogDao.Properties.State.notEq(BatchUploadLog.STATE_SUCCESS))
                .orderAsc(BatchUploadLogDao.Properties.TryCount).list();
        // An empty queue ends the run at once.
        if (list.size() == 0) {
            Logger.info("TAG - LogMgr - startBatchQueue - empty.");
            return;
        }

        Logger.info("TAG - LogMgr - doUploadSync - begin log size:" + list.size());
        for (int i = 0; i < list.size(); i++) {
            BatchUploadLog log = list.get(i);
            // 串行上传
            doUploadLogSync(log);
        }
        Logger.info("TAG - LogMgr - doUploadSync - end");
    }

    private void doUploadLogSync(BatchUploadLog log) {
        Logger.info("TAG - LogMgr - doUploadLogSync - batchId:" + log.getBatchId() + " refKey:" + log.getRefKey());
        // Items are reloaded from the database by batch id and attached to the log, so status
        // checks see their stored states.
        final List<BatchUploadItem> tasks = db.getBatchUploadItemDao()
                .queryBuilder()
                .where(BatchUploadItemDao.Properties.BatchId.eq(log.getBatchId()))
                .list();
        log.setTasks(tasks);
        for (BatchUploadItem task : tasks) {
            // Running items left by an interrupted attempt and failed items are put back to wait
            // so this attempt retries them. The reset is in memory only until uploadTaskItemSync
            // writes the item.
            if (task.getState() == BatchUploadItem.STATE_RUNNING) {
                task.setState(BatchUploadItem.STATE_WAIT);
            }
            if (task.getState() == BatchUploadItem.STATE_FAILED) {
                task.setState(BatchUploadItem.STATE_WAIT);
            }
        }

        // 更新tryCount,每开始尝试上传都要增加
        log.addTryCount();
        // The try count is raised, the log marked running and its error cleared, and all of it
        // saved before any upload. An attempt that never finishes still counts toward the 100
        // limit.
        log.setUpdateTime(TimeUtils.getCurrentNtpTimeInMillisecond());
        log.setState(BatchUploadLog.STATE_RUNNING);
        log.setErrCode(0);
        log.setErrInfo("");
        db.getBatchUploadLogDao().update(log);

        // 先上传所有的文件
        final List<BatchUploadItem> tasksFile = log.getWaitUploadFileTasks();
        // Each worker has its own ctx, so a false result stops only the worker that got it; other
        // workers keep taking items.
        final List<Boolean> filesResult = TaskMapRunner.create(tasksFile, new int[]{4}).map((ctx, task) -> {
            final boolean result = uploadTaskItemSync(log, (BatchUploadItem) task);
            if (!result) {
                ctx.stop = true;
            }
            return result;
        }).start();

        // 文件上传失败则结束
        boolean filesResultFailure = filesResult.contains(false) || filesResult.contains(null);
        if (filesResultFailure) {
            updateUploadStatus(log);
            return;
        }

        // 上传JSON
        final List<BatchUploadItem> tasksString = log.getWaitUploadTasks();
        // JSON items go out only after every file item has reported success.
        final List<Boolean> stringsResult = TaskMapRunner.create(tasksString, new int[]{4}).map((ctx, task) -> {
            final boolean result = uploadTaskItemSync(log, (BatchUploadItem) task);
            if (!result) {
                ctx.stop = true;
            }
            return result;
        }).start();
        boolean stringResultFailure = stringsResult.contains(false) || stringsResult.contains(null);
        // 任务成功
        boolean failure = filesResultFailure || stringResultFailure;
        if (!failure) {
            // On success the copied files are cleaned and both the item and log rows are deleted.
            // updateUploadStatus still runs afterwards on the in-memory log, so the success event
            // is posted.
            log.cleanFiles();
            deleteTask(log.getBatchId());
        }

        updateUploadStatus(log);
    }

    /**
     * File items get their running state saved before the upload; string items only set it in
     * memory. An unknown type throws, and TaskMapRunner.start rethrows it as IllegalStateException
     * out of doUploadSync.
     */
    private boolean uploadTaskItemSync(final BatchUploadLog log, final BatchUploadItem task) {
        if (task.getType() == BatchUploadItem.FILE_RECORD) {
            task.setState(BatchUploadItem.STATE_RUNNING);
            db.getBatchUploadItemDao().update(task);
            return doUploadFileRecordSync(log, task);
        } else if (task.getType() == BatchUploadItem.FILE_OTHERS) {
            task.setState(BatchUploadItem.STATE_RUNNING);
            db.getBatchUploadItemDao().update(task);
            return doUploadFileSync(log, task);
        } else if (task.getType() == BatchUploadItem.STRING) {
            task.setState(BatchUploadItem.STATE_RUNNING);
            return doUploadStringSync(log, task);
        } else {
            throw new IllegalStateException("unknown upload item type : " + task.getType() + " " + task.toString());
        }
    }

    /**
     * A missing source file, an empty file to send or a missing FileMapInfo each count as success
     * with uploadSize set to size, so the batch can still finish. Otherwise the recording is
     * encoded and uploaded, and this thread waits up to one hour for the callback.
     */
    private boolean doUploadFileRecordSync(BatchUploadLog log, BatchUploadItem task) {
        // 没有文件, 算成功
        if (!FileUtilsUp.isFileExists(task.getPath())) {
            task.setUploadSize(task.getSize());
            task.setState(BatchUploadItem.STATE_SUCCESS);
            db.getBatchUploadItemDao().update(task);
            Logger.error("LogMgr - doUploadFileRecord - 文件丢失：" + task.getPath());
            updateUploadStatus(log);
            return true;
        }

        // 允许转换失败,得到WAV文件
        String encodePath = task.getPath() + ".mp3";
        // For example, path "a.wav" encodes to "a.wav.mp3". An mp3 left by an earlier attempt is
        // reused without encoding again.
        if (!FileUtilsUp.isFileExists(encodePath)) {
            try {
                Wav2mp3Util.encode(task.getPath(), encodePath);
            } catch (Exception e) {
                Logger.error("TAG - LogMgr - doUploadFileRecord - ", e);
                OpLog.report("ERROR-LogMgr-Wav2mp3", e.getMessage(), e);
                // The partial mp3 is deleted so a later attempt won't reuse it, and this attempt
                // sends the original file instead.
                new File(encodePath).delete();
                encodePath = task.getPath();
            }
        }
        // 空文件, 跳过上传
        if(new File(encodePath).length() == 0){
            // File.length returns 0 for an empty file, so such a file is marked done and never
            // uploaded.
            OpLog.report("LogMgr-upload-0-length-mp3", task.toString());
            Logger.error("文件长度为 0 ：objectId:" + task.getObjectId() + " path:" + task.getPath());
            task.setUploadSize(task.getSize());
            task.setState(BatchUploadItem.STATE_SUCCESS);
            db.getBatchUploadItemDao().update(task);
            updateUploadStatus(log);
            return true;
        }

        final String finalEncodePath = encodePath;
        // The upload target is looked up by object id.
        FileMapInfo info = manager.fileMgr().loadSync(null, task.getObjectId());
        if (info == null) {
            task.setUploadSize(task.getSize());
            task.setState(BatchUploadItem.STATE_SUCCESS);
            db.getBatchUploadItemDao().update(task);
            Logger.error("LogMgr - doUploadFileRecord - 没有文件记录：" + task.getPath());
            updateUploadStatus(log);
            return true;
        }

        // The latch and the one-element array pass the async result back to this blocking thread.
        // If the wait times out or is interrupted, the value stays false and the attempt counts as
        // failed.
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] uploadResult = {false};
        // Points the upload at the encoded file, or at the original if encoding failed.
        info.setPath(finalEncodePath);

        AliFileMgrV2.uploadFile(info, new IOSSCallback() {

            @Override
            public void onSuccess() {
                task.setUploadSize(task.getSize());
                task.setState(BatchUploadItem.STATE_SUCCESS);
                db.getBatchUploadItemDao().update(task);
                updateUploadStatus(log);
                uploadResult[0] = true;
                latch.countDown();
            }

            @Override
            public void onFailure(int code, String info) {
                // Sets uploadSize back to 0 and marks the item failed. Code and info go onto the
                // log before the status update, so the failure report and event carry them.
                task.setUploadSize(0);
                task.setState(BatchUploadItem.STATE_FAILED);
                db.getBatchUploadItemDao().update(task);
                updateTaskErrorInfo(log, code, info);
                updateUploadStatus(log);
                uploadResult[0] = false;
                latch.countDown();
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                // Every progress callback saves the item and recomputes the log.
                // updateUploadStatus suppresses events while the percent is unchanged.
                task.setUploadSize(currentSize);
                db.getBatchUploadItemDao().update(task);
                updateUploadStatus(log);
            }
        });

        try {

            // Waits at most one hour.
            latch.await(1, TimeUnit.HOURS);
        } catch (InterruptedException e) {
            Logger.info("TAG - LogMgr - doUploadFileRecordSync - ", e);
        }
        return uploadResult[0];
    }

    /**
     * Same flow as recordings, without the mp3 encoding step.
     */
    private boolean doUploadFileSync(BatchUploadLog log, BatchUploadItem task) {

        // 没有文件, 算成功
        if (!FileUtilsUp.isFileExists(task.getPath())) {
            task.setUploadSize(task.getSize());
            task.setState(BatchUploadItem.STATE_SUCCESS);
            db.getBatchUploadItemDao().update(task);
            Logger.error("LogMgr - doUploadFile - 文件丢失：" + task.getPath());
            updateUploadStatus(log);
            return true;
        }
        // 空文件, 跳过上传
        if(new File(task.getPath()).length() == 0){
            OpLog.report("LogMgr-upload-0-length-file", task.toString());
            Logger.error("文件长度为 0 ：objectId:" + task.getObjectId() + " path:" + task.getPath());
            task.setUploadSize(task.getSize());
            task.setState(BatchUploadItem.STATE_SUCCESS);
            db.getBatchUploadItemDao().update(task);
            updateUploadStatus(log);
            return true;
        }

        FileMapInfo info = manager.fileMgr().loadSync(null, task.getObjectId());
        if (info == null) {
            task.setUploadSize(task.getSize());
            task.setState(BatchUploadItem.STATE_SUCCESS);
            db.getBatchUploadItemDao().update(task);
            Logger.error("LogMgr - doUploadFile - 没有文件记录：" + task.getPath());
            updateUploadStatus(log);
            return true;
        }

        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] uploadResult = {false};

        AliFileMgrV2.uploadFile(info, new IOSSCallback() {

            @Override
            public void onSuccess() {
                // Logs which thread the success callback arrived on.
                Logger.info("TAG - LogMgr - onSuccess - isMainThread : " + TaskUtils.isMainThread());
                task.setUploadSize(task.getSize());
                task.setState(BatchUploadItem.STATE_SUCCESS);
                db.getBatchUploadItemDao().update(task);
                updateUploadStatus(log);
                uploadResult[0] = true;
                latch.countDown();
            }

            @Override
            public void onFailure(int code, String info) {
                task.setUploadSize(0);
                task.setState(BatchUploadItem.STATE_FAILED);
                db.getBatchUploadItemDao().update(task);
                updateTaskErrorInfo(log, code, info);
                updateUploadStatus(log);
                uploadResult[0] = false;
                latch.countDown();
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                task.setUploadSize(currentSize);
                db.getBatchUploadItemDao().update(task);
                updateUploadStatus(log);
            }
        });

        try {
            latch.await(1, TimeUnit.HOURS);
        } catch (InterruptedException e) {
            Logger.info("TAG - LogMgr - doUploadFileSync - ", e);
        }
        return uploadResult[0];
    }

    /**
     * Stored headers are parsed from JSON. Any gzip payload is pulled out of them before the
     * request is built, and the thread waits up to one hour for the response.
     */
    private boolean doUploadStringSync(BatchUploadLog log, BatchUploadItem task) {

        final JSONObject jsonObject = JSON.parseObject(task.getHeaders());
        // Must run before initHeaders, because it removes the ___gzip_content___ key from
        // jsonObject; otherwise that key would be copied into the headers.
        final RequestBody gzBody = getGZipBody(jsonObject);
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] uploadResult = {false};

        HttpUtilsUp.post(new RequestParams<String>(task.getConfigUrl()) {

            @Override
            public void initHeaders(Map<String, Object> headers) {
                super.initHeaders(headers);
                // Dropping u3t before putAll keeps any u3t set by super.initHeaders from being
                // replaced by the stored value.
                if (null != jsonObject) {
                    // 不使用保存的 u3t
                    jsonObject.remove("u3t");
                    headers.putAll(jsonObject);
                }
            }

            @Override
            public void initParams(Map<String, Object> params) {
                // Post params are parsed again from the stored JSON; a null result adds nothing.
                final JSONObject jsonObject = JSON.parseObject(task.getPostParams());
                if (jsonObject != null) {
                    for (Map.Entry<String, Object> en : jsonObject.entrySet()) {
                        params.put(en.getKey(), en.getValue());
                    }
                }
            }

            @Override
            public RequestBody getRequestBody() {
                // Null when the stored headers held no gzip content.
                return gzBody;
            }

            @Override
            public void onResponse(Response resp, String result) {
                super.onResponse(resp, result);
                // The outcome is handled on a global task. Unlike the file paths, a failure here
                // leaves uploadSize unchanged.
                TaskUtils.postGlobalTask(() -> {
                    if (resp.isError()) {
                        task.setState(BatchUploadItem.STATE_FAILED);
                        db.getBatchUploadItemDao().update(task);
                        updateTaskErrorInfo(log, resp.getCode(), resp.getInfo());
                        updateUploadStatus(log);
                        uploadResult[0] = false;
                        latch.countDown();
                    } else {
                        task.setState(BatchUploadItem.STATE_SUCCESS);
                        task.setUploadSize(task.getSize());
                        db.getBatchUploadItemDao().update(task);
                        updateUploadStatus(log);
                        uploadResult[0] = true;
                        latch.countDown();
                    }
                });
            }
        });

        try {
            latch.await(1, TimeUnit.HOURS);
        } catch (InterruptedException e) {
            Logger.info("TAG - LogMgr - doUploadStringSync - ", e);
        }
        return uploadResult[0];
    }

    /**
     * Returns null if the headers are null or lack ___gzip_content___. Otherwise it removes that
     * key from the caller's object and returns a body of the gzipped bytes, with an exact length
     * and no content type.
     */
    private RequestBody getGZipBody(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        String gzipContent = jsonObject.getString("___gzip_content___");
        if (gzipContent == null) {
            return null;
        }

        jsonObject.remove("___gzip_content___");

        // getBytes() without arguments encodes with the platform default charset.
        final byte[] buffer = ZipStringUtils.gzip(gzipContent.getBytes());

        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public long contentLength() {
                return buffer.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(buffer);
            }
        };
    }

    /**
     * Only sets fields on the log and its history; the log row is saved by the next
     * updateUploadStatus.
     */
    private void updateTaskErrorInfo(BatchUploadLog log, int code, String info) {
        log.setErrCode(code);
        log.setErrInfo(info);
        log.updateHistory();
    }

    /**
     * A log already marked success is left untouched. Any item not in success clears isSuccess,
     * and the first failed item sets isError and ends the scan. For example, [SUCCESS, RUNNING]
     * keeps the state running, [SUCCESS, FAILED] makes it failed, and all SUCCESS makes it
     * success. An empty item list counts as success.
     */
    private void updateUploadStatus(final BatchUploadLog log) {
        if (log.getState() == BatchUploadLog.STATE_SUCCESS) {
            return;
        }
        log.setUpdateTime(TimeUtils.getCurrentNtpTimeInMillisecond());
        List<BatchUploadItem> tasks = log.getTasks();
        boolean isError = false;
        boolean isSuccess = true;
        for (BatchUploadItem task : tasks) {

            if (task.getState() != BatchUploadItem.STATE_SUCCESS) {
                isSuccess = false;
            }

            if (task.getState() == BatchUploadItem.STATE_FAILED) {
                isError = true;
                break;
            }
        }
        log.initUploadFileSize();

        // An already-failed log is only saved; no state change or event follows. doUploadLogSync
        // sets it back to running on the next attempt.
        if (log.getState() == BatchUploadLog.STATE_FAILED) {
            db.getBatchUploadLogDao().update(log);
            return;
        }

        if (isError) {
            log.setState(BatchUploadLog.STATE_FAILED);
            Logger.error("TAG - LogMgr - upload failed - refKey : " + log.getRefKey()
                    + " code:" + log.getErrCode() + " info:" + log.getErrInfo());
            OpLog.report("上传失败", "type:" + log.getType() + " refKey:" + log.getRefKey()
                    + " code:" + log.getErrCode() + " info:" + log.getErrInfo());
        } else if (isSuccess) {
            log.setState(BatchUploadLog.STATE_SUCCESS);
            Logger.info("TAG - LogMgr - upload success - refKey : " + log.getRefKey());
            OpLog.report("上传成功", "type:" + log.getType() + " refKey:" + log.getRefKey());
        }
        db.getBatchUploadLogDao().update(log);

        // If getPercent returns 40 for batch "b1", the key is "b140". Further progress at the same
        // percent while running posts nothing, but any new state or percent posts an event.
        String updateKey = (log.getBatchId() + log.getPercent());
        if (log.getState() == BatchUploadLog.STATE_RUNNING && updateKey.equals(lastUpdateKey)) {
            return;
        }

        lastUpdateKey = updateKey;
        EventBusUtilsUp.post(new CommonUploadLogEvent(log));
    }

    /**
     * 删除一个段历史记录
     * @param batchId   批量编号
     */
    public void deleteTask(String batchId) {
        // Items and log for the batch are removed by bulk delete queries in one transaction. The
        // "without detaching" variant leaves already loaded entities in greenDAO's identity scope.
        db.runInTx(() -> {
            db.getBatchUploadItemDao().queryBuilder()
                    .where(BatchUploadItemDao.Properties.BatchId.eq(batchId)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            db.getBatchUploadLogDao().queryBuilder()
                    .where(BatchUploadLogDao.Properties.BatchId.eq(batchId)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        });
    }
}
