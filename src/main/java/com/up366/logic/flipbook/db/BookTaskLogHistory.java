/*
 * Archives a snapshot of a BookTaskLogV2 or a BatchUploadLog as a row of book_task_log_history,
 * stamped with the time it was created. The source object is serialized with fastjson and stored
 * gzip-compressed. If compression throws, the plain JSON bytes are stored instead.
 */
package com.up366.logic.flipbook.db;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.up366.common.ZipStringUtils;
import com.up366.logic.common.logic.log.model.BatchUploadLog;

@Table(name = "book_task_log_history")
public class BookTaskLogHistory {

    @Id(column = "guid")
    private String guid;            // 与日志guid相同
    @Column(column = "task_id")
    private String taskId;
    @Column(column = "insert_time")
    private long insertTime;
    @Column(column = "log_data")
    private byte[] logData;         //gzip后的日志数据

    /**
     * guid is copied from the log's transient guid, so that guid must be set before archiving or
     * the key is null.
     */
    public BookTaskLogHistory(BookTaskLogV2 log) {
        this.guid = log.getGuid();
        this.taskId = log.getTaskId();
        this.insertTime = System.currentTimeMillis();
        // Because of this fallback, logData may hold either gzip data or plain JSON; a reader can
        // tell them apart by the gzip magic bytes 0x1f 0x8b.
        try {
            this.logData = ZipStringUtils.gzip(JSON.toJSONString(log).getBytes());
        } catch (Exception e) {
            this.logData = JSON.toJSONString(log).getBytes();
        }
    }

    public BookTaskLogHistory(BatchUploadLog log) {
        this.guid = log.getGuid();
        // Batch logs share this fixed taskId, so they are told apart by guid.
        this.taskId = "batch_upload_log";
        this.insertTime = System.currentTimeMillis();
        try {
            this.logData = ZipStringUtils.gzip(JSON.toJSONString(log).getBytes());
        } catch (Exception e) {
            this.logData = JSON.toJSONString(log).getBytes();
        }
    }
    /**
     * Leaves every field unset; the setters fill them afterwards.
     */
    public BookTaskLogHistory() {
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public byte[] getLogData() {
        return logData;
    }

    public void setLogData(byte[] logData) {
        this.logData = logData;
    }

}
