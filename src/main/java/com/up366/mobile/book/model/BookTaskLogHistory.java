/*
 * Turns an upload log into a record that can be kept: the log's batch id and ref key become guid
 * and taskId, the time of construction is stamped, and the log is written as fastjson JSON and
 * gzipped.
 */
package com.up366.mobile.book.model;

import com.alibaba.fastjson.JSON;
import com.up366.common.ZipStringUtils;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;

/**
 * Kept copy of a submitted upload log, keyed by the log's batch id and task, with the log as gzipped JSON.
 */
public class BookTaskLogHistory {
    private Long rowId;
    private String guid;
    private String taskId;
    private long insertTime;
    private byte[] logData;

    public BookTaskLogHistory() {
    }

    /**
     * Takes stored values as they are; logData is not compressed or checked here.
     */
    public BookTaskLogHistory(Long rowId, String guid, String taskId, long insertTime, byte[] logData) {
        this.rowId = rowId;
        this.guid = guid;
        this.taskId = taskId;
        this.insertTime = insertTime;
        this.logData = logData;
    }

    public BookTaskLogHistory(BatchUploadLog log) {
        this.guid = log.getBatchId();
        this.taskId = log.getRefKey();
        this.insertTime = System.currentTimeMillis();
        try {
            // getBytes() uses the platform's default charset, and a failed gzip falls back to the
            // plain JSON bytes, so logData holds either form with no flag; only the gzip header
            // tells them apart.
            this.logData = ZipStringUtils.gzip(JSON.toJSONString(log).getBytes());
        } catch (Exception e) {
            this.logData = JSON.toJSONString(log).getBytes();
        }
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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
