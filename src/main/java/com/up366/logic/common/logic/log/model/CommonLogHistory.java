/*
 * Maps a row of common_log_history, which LogMgr writes once a batch has gone and its common_log
 * row has been deleted. It keeps part of the queue row plus the time the batch finished.
 */
package com.up366.logic.common.logic.log.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * An upload task that finished: the task as it was queued, kept after it leaves the queue.
 */
@Table(name = "common_log_history")
public class CommonLogHistory {
    @Id(column = "guid")
    private String guid;
    @Column(column = "class_name")
    private String className;
    @Column(column = "info")
    private String info;
    @Column(column = "add_time")
    private long addTime;
    /**
     * When LogMgr writes the row, this is in seconds from the same clock as addTime.
     */
    @Column(column = "finish_time")
    private long finishTime;
    @Column(column = "try_count")
    private int tryCount;

    public CommonLogHistory() {
    }

    /**
     * Copies guid, class name, the last info JSON, add time and try count; flag, foreign key, type
     * and the error fields are not carried over.
     */
    public CommonLogHistory(CommonLog log, long finishTime) {
        this.guid = log.getGuid();
        this.className = log.getClassName();
        this.info = log.getInfo();
        this.addTime = log.getAddTime();
        this.tryCount = log.getTryCount();
        this.finishTime = finishTime;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }
}
