/*
 * Maps one row of the common_log table, keyed by guid, with a flag that LogMgr moves through its
 * states and a try count and error fields it updates on each try. The BatchUploadLog constructor
 * builds a new row; the no-argument one lets the database layer create instances from rows.
 */
package com.up366.logic.common.logic.log.model;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.up366.logic.common.utils.TimeUtils;

/**
 * One queued upload task: the object to upload (info, as JSON) with its class name, its state
 * (flag) and its tries and errors.
 */
@Table(name = "common_log")
public class CommonLog {
    /**
     * Rows start at FLAG_WAITING because the constructor leaves flag at 0; LogMgr sets RUNNING
     * when a try starts, UPLOADING after each item, FAILED on the first failing item and SUCCESS
     * when every item has gone.
     */
    public static final int FLAG_WAITING = 0;
    public static final int FLAG_RUNNING = 1;
    public static final int FLAG_UPLOADING = 2;
    public static final int FLAG_SUCCESS = 3;
    public static final int FLAG_FAILED = 4;

    @Id(column = "guid")
    private String guid;
    @Column(column = "class_name")
    private String className;
    /**
     * The queued object as JSON, rewritten by LogMgr after each step so item states carry over
     * between tries.
     */
    @Column(column = "info")
    private String info;
    @Column(column = "flag")
    private int flag;
    @Column(column = "add_time")
    private long addTime;        // 秒
    @Column(column = "update_time")
    private long updateTime;     // 秒
    @Column(column = "try_count")
    private int tryCount;
    /**
     * Set from the batch's refKey.
     */
    @Column(column = "foreign_key")
    private String foreignKey;
    @Column(column = "err_code")
    private int errCode;
    @Column(column = "err_info")
    private String errInfo;
    /**
     * Grows by one time, code and info entry per failed try; LogMgr never clears it, unlike
     * errCode and errInfo, which it resets at the start of each try.
     */
    @Column(column = "err_history")
    private String errHistory;
    /**
     * The batch type that getTasksNum filters on.
     */
    @Column(column = "type")
    private int type;

    public CommonLog() {
    }

    /**
     * tryCount, flag and the error fields keep their defaults of 0 or null, and updateTime starts
     * equal to addTime.
     */
    public CommonLog(BatchUploadLog log) {
        this.guid = log.getGuid();
        this.className = BatchUploadLog.class.getSimpleName();
        this.info = JSON.toJSONString(log);
        this.foreignKey = log.getRefKey();
        this.type = log.getType();
        this.addTime = TimeUtils.getCurrentTimeNtpInSeconds();
        this.updateTime = addTime;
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

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    public String getForeignKey() {
        return foreignKey;
    }

    public void setForeignKey(String foreignKey) {
        this.foreignKey = foreignKey;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public String getErrHistory() {
        return errHistory;
    }

    public void setErrHistory(String errHistory) {
        this.errHistory = errHistory;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
