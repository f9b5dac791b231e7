/*
 * Runs every write and send of the queue as a task posted to one executor: adding saves the copied
 * batch and its history row, then posts a scan, and the scan reads the unsent BatchUploadLog rows,
 * fewest tries first, and uploads them in turn. upload blocks on a latch for each item, so items
 * go one at a time, and after each step updateState rewrites the row's JSON and posts a
 * CommonUploadLogEvent. The count and list queries are not posted and run on the caller's thread.
 */
package com.up366.logic.common.logic.log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.lidroid.xutils.db.sqlite.Selector;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.logic.common.event_bus.CommonUploadLogEvent;
import com.up366.logic.common.logic.log.model.BatchUploadItem;
import com.up366.logic.common.logic.log.model.BatchUploadLog;
import com.up366.logic.common.logic.log.model.CommonLog;
import com.up366.logic.common.logic.log.model.CommonLogHistory;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.common.utils.Wav2mp3Util;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.common.utils.file.alifile.AliFileMgr;
import com.up366.logic.common.utils.file.alifile.AliFileOSSPrgoressCallBack;
import com.up366.logic.flipbook.db.BookTaskLogHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The upload queue of one student. Each batch is a CommonLog row (class BatchUploadLog) that holds
 * the batch as JSON; its files go to the object storage first, then its requests to the server.
 * A batch that fails keeps its row and is tried again by the next start, up to MAX_TRY_COUNT
 * times; one that has gone leaves the queue for the history.
 */
public class LogMgr extends BaseMgr implements ILogMgr {
    /**
     * Each try adds one to try_count before sending, and the scan only picks rows below this
     * value, so a batch starting at 0 is tried at most 100 times; a row that reaches 100 stays in
     * the table unsent.
     */
    public static final int MAX_TRY_COUNT = 100;

    /**
     * Matches the class_name that the CommonLog(BatchUploadLog) constructor stores, so the queries
     * below see only batch rows.
     */
    private static final String BATCH = BatchUploadLog.class.getSimpleName();

    /**
     * Holds the work of addToBatchQuene and startBatchQuene; upload blocks inside its task for
     * each item, up to five minutes per wait.
     */
    private final TaskExecutor executor = TaskUtils.createSerialExecutor("logic-upload-queue");

    public LogMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void addToBatchQuene(final BatchUploadLog log) {
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                // Files are copied aside before the row is written, so the stored JSON is taken
                // after copyFiles has run on the batch.
                log.copyFiles();
                saveOrUpdate(new CommonLog(log));
                // A second row for the same batch goes to BookTaskLogHistory when the batch is
                // queued, not when it has gone.
                saveOrUpdate(new BookTaskLogHistory(log));
            }
        });
        // Posted after the save task, so the scan comes behind it on the executor and can find the
        // new row.
        startBatchQuene();
    }

    @Override
    public void startBatchQuene() {
        executor.post(new Task() {
            @Override
            public void run() throws Exception {
                // Every row not marked as succeeded is picked, so rows left in FLAG_RUNNING,
                // FLAG_UPLOADING or FLAG_FAILED by an earlier try are tried again; ordering by
                // try_count puts fresh batches before often-failed ones.
                List<CommonLog> logs = findAll(Selector.from(CommonLog.class)
                        .where("class_name", "=", BATCH)
                        .and("flag", "!=", CommonLog.FLAG_SUCCESS)
                        .and("try_count", "<", MAX_TRY_COUNT)
                        .orderBy("try_count"));
                // A null result is treated as no work and ends the task.
                if (logs == null) {
                    return;
                }
                for (CommonLog log : logs) {
                    // A failing batch returns from upload without throwing, so the rest of the
                    // list is still tried.
                    upload(log);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread; only class and flag are checked, so rows past MAX_TRY_COUNT
     * still count. With type -1 every unsent batch counts, with type 2 only rows whose type column
     * is 2.
     */
    @Override
    public int getTasksNum(int type) {
        Selector selector = Selector.from(CommonLog.class)
                .where("class_name", "=", BATCH)
                .and("flag", "!=", CommonLog.FLAG_SUCCESS);
        if (type >= 0) {
            selector.and("type", "=", type);
        }
        return count(selector);
    }

    @Override
    public List<CommonLog> getRawTaskList(Class<?> clazz) {
        List<CommonLog> logs = findAll(Selector.from(CommonLog.class).where("class_name", "=", clazz.getSimpleName()));
        // Never returns null, and rows in every flag state are included.
        return logs == null ? new ArrayList<CommonLog>() : logs;
    }

    /**
     * Files first, then the requests; the first item that fails stops the batch.
     */
    private void upload(CommonLog cLog) {
        // bLog is the working copy whose item states and counters are written back into info by
        // every updateState.
        BatchUploadLog bLog = BatchUploadLog.from(cLog);
        // The try is counted and saved before anything is sent, so a try cut off midway still
        // counts toward MAX_TRY_COUNT; the error fields of the last try are cleared.
        cLog.setTryCount(cLog.getTryCount() + 1);
        cLog.setErrCode(0);
        cLog.setErrInfo("");
        updateState(cLog, bLog, CommonLog.FLAG_RUNNING);

        // Orders all file items ahead of all request items, each group keeping its order: tasks
        // S1, F1, S2, F2 (S a STRING item) become F1, F2, S1, S2.
        List<BatchUploadItem> items = new ArrayList<>();
        for (BatchUploadItem item : bLog.getTasks()) {
            if (item.getType() != BatchUploadItem.STRING) items.add(item);
        }
        for (BatchUploadItem item : bLog.getTasks()) {
            if (item.getType() == BatchUploadItem.STRING) items.add(item);
        }
        for (BatchUploadItem item : items) {
            // Items already marked as sent are skipped, so a batch goes on from its first unsent
            // item.
            if (item.getState() == BatchUploadItem.STATE_SUCCESS) {
                continue;
            }
            ErrInfo err = item.getType() == BatchUploadItem.STRING ? sendRequest(item) : sendFile(item);
            // The first failure marks the item, stores its error, appends to errHistory and stops
            // the batch; the row stays FLAG_FAILED for the next start.
            if (err != null) {
                item.setState(BatchUploadItem.STATE_UNSUCCESS);
                cLog.setErrCode(err.getCode());
                cLog.setErrInfo(err.getInfo());
                String history = cLog.getErrHistory() == null ? "" : cLog.getErrHistory();
                // Each failure appends time, code and info ending in a semicolon: an empty history
                // and a failure with code 7 and info x gives the current time string followed by "
                // 7 x;".
                cLog.setErrHistory(history + TimeUtils.getCurrentDateTimeString() + " " + err.getCode() + " " + err.getInfo() + ";");
                updateState(cLog, bLog, CommonLog.FLAG_FAILED);
                return;
            }
            item.setState(BatchUploadItem.STATE_SUCCESS);
            // Counters grow only for items sent in this try; a missing or empty file also adds its
            // size here, because sendFile returns null for it.
            bLog.setOverTaskCount(bLog.getOverTaskCount() + 1);
            bLog.setOverFileSize(bLog.getOverFileSize() + item.getSize());
            updateState(cLog, bLog, CommonLog.FLAG_UPLOADING);
        }
        // Only after every item has gone are the copied files cleaned and the row saved as
        // FLAG_SUCCESS, posting a last event; then the row is deleted and moved to the history
        // with the finish time.
        bLog.cleanFiles();
        updateState(cLog, bLog, CommonLog.FLAG_SUCCESS);
        deleteById(CommonLog.class, cLog.getGuid());
        saveOrUpdate(new CommonLogHistory(cLog, TimeUtils.getCurrentTimeNtpInSeconds()));
    }

    /**
     * Each state change goes to the database first and then to the event bus, with the batch
     * serialized again so a later try reads the same item states.
     */
    private void updateState(CommonLog cLog, BatchUploadLog bLog, int flag) {
        cLog.setFlag(flag);
        cLog.setInfo(JSON.toJSONString(bLog));
        cLog.setUpdateTime(TimeUtils.getCurrentTimeNtpInSeconds());
        saveOrUpdate(cLog);
        EventBusUtils.post(new CommonUploadLogEvent(cLog, bLog));
    }

    /**
     * Sends the stored request again, with the app's common parameters of now; null when it went.
     */
    private ErrInfo sendRequest(BatchUploadItem item) {
        final Map<String, String> params = toMap(item.getParams());
        final Map<String, String> postParams = toMap(item.getPostParams());
        // The latch turns the callback into a blocking call; result starts as a timeout error, so
        // a wait that ends before any callback returns that error.
        final CountDownLatch latch = new CountDownLatch(1);
        final ErrInfo[] result = {new ErrInfo(ErrInfo.FAIL_NETWORK_TIME_OUT, item.getConfigUrl(), "上传超时", 0, null)};
        HttpMgrV10.postString(item.getConfigUrl(), new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> p) {
                // Keys already present in p are kept; stored params only fill the keys p lacks.
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (!p.containsKey(e.getKey())) p.put(e.getKey(), e.getValue());
                }
            }

            @Override
            protected void initPostParams(Map<String, String> p) {
                // Stored post params go in as they are, replacing any key p already holds.
                p.putAll(postParams);
            }

            @Override
            public String hanleResponse(ErrInfo error, String datas) {
                // A response here clears the preset error.
                result[0] = null;
                latch.countDown();
                return datas;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                // The base handling runs first, then the error is kept for upload to record.
                super.onErrorResponse(error);
                result[0] = error;
                latch.countDown();
            }
        });
        await(latch);
        return result[0];
    }

    /**
     * A recording goes as mp3. A file that is gone counts as sent.
     */
    private ErrInfo sendFile(BatchUploadItem item) {
        String path = item.getPath();
        // A file that no longer exists returns null, so upload marks the item sent and adds its
        // size.
        if (!FileHelper.isFileExists(path)) {
            Logger.error("LogMgr - upload file lost: " + path);
            return null;
        }
        if (item.getType() == BatchUploadItem.FILE_RECORD) {
            // The mp3 path replaces .wav in the path, so rec/a.wav becomes rec/a.mp3; an mp3
            // already holding bytes from an earlier try is reused and not encoded again.
            String mp3 = path.replace(".wav", ".mp3");
            if (!FileHelper.isFileExists(mp3) || new File(mp3).length() == 0) {
                new File(mp3).delete();
                Wav2mp3Util.encode(path, mp3);
            }
            // An mp3 still empty while the wav has bytes means the encode gave nothing; that error
            // fails the batch so it is tried again later.
            if (new File(mp3).length() == 0 && new File(path).length() > 0) {
                Logger.error("LogMgr - mp3 encode failed: " + mp3);
                return new ErrInfo(ErrInfo.FAIL_NETWORK_TIME_OUT, item.getObjectId(), "转码失败", 0, null);
            }
            path = mp3;
        }
        // An empty file, recorded or not, is logged and counted as sent rather than uploaded.
        if (new File(path).length() == 0) {
            Logger.error("LogMgr - upload file empty: " + path);
            return null;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        // Same latch and preset timeout error as in sendRequest; a failure keeps its code and the
        // request's object key when there is a request.
        final ErrInfo[] result = {new ErrInfo(ErrInfo.FAIL_NETWORK_TIME_OUT, item.getObjectId(), "上传超时", 0, null)};
        AliFileMgr.uploadFile(path, item.getObjectId(), new AliFileOSSPrgoressCallBack() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }

            @Override
            public void onFailure(PutObjectRequest request, int code, String info) {
                result[0] = new ErrInfo(code, request == null ? null : request.getObjectKey(), info, 0, null);
                latch.countDown();
            }

            @Override
            public void onSuccess(PutObjectRequest request) {
                result[0] = null;
                latch.countDown();
            }
        });
        await(latch);
        return result[0];
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        });
        // A null parse result becomes an empty map, so sendRequest can loop without a null check.
        return map == null ? new java.util.HashMap<String, String>() : map;
    }

    /**
     * Waits at most five minutes; a timeout or interrupt just returns, and the caller reads
     * whatever result holds, the preset timeout error if no callback came.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await(5, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Logger.warn("LogMgr - upload interrupted");
        }
    }
}
