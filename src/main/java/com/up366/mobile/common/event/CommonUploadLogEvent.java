/*
 * Takes a snapshot of a BatchUploadLog (batch id, state, error, reference key, type and byte
 * counts) into final fields and logs it when built, so later changes to the log don't reach the
 * event. Receivers classify it with isSuccess, isProgressUpdate or isFailed, and read progress
 * through getPercent.
 */
package com.up366.mobile.common.event;

import com.up366.common.log.Logger;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;

public class CommonUploadLogEvent {
    private final String batchId;
    private final int state;
    private final int errCode;
    private final String errInfo;
    private final String refKey;
    private final int type;
    private final long overFileSize;
    private final long totalFileSize;

    public CommonUploadLogEvent(BatchUploadLog log) {
        this.batchId = log.getBatchId();
        this.state = log.getState();
        this.errCode = log.getErrCode();
        this.errInfo = log.getErrInfo();
        this.refKey = log.getRefKey();
        this.type = log.getType();

        // overFileSize holds the upload count taken from getUploadFileSize and is compared against
        // the total in getPercent.
        this.overFileSize = log.getUploadFileSize();
        this.totalFileSize = log.getTotalFileSize();
        // Every construction writes one info log line through toString.
        Logger.info("TAG - CommonUploadLogEvent - CommonUploadLogEvent - " + toString());
    }

    /**
     * Returns the same value as getState.
     */
    public int getFlag() {
        return state;
    }

    public boolean isSuccess() {
        return this.state == BatchUploadLog.STATE_SUCCESS;
    }

    public boolean isProgressUpdate() {
        return this.state == BatchUploadLog.STATE_RUNNING;
    }

    public boolean isFailed() {
        return this.state == BatchUploadLog.STATE_FAILED;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public String getRefKey() {
        return refKey;
    }

    public int getPercent() {
        // A total of 0 returns 0 to avoid dividing by zero, and a count above the total is capped
        // at 100. Otherwise the value is multiplied in long before the division, which truncates:
        // 512 of 2048 gives 51200 / 2048 = 25, and 1 of 3 gives 33.
        if (totalFileSize == 0) return 0;
        if (overFileSize > totalFileSize) return 100;

        return (int) (overFileSize * 100 / totalFileSize);
    }

    public int getType() {
        return type;
    }

    public String getBatchId() {
        return batchId;
    }

    public int getState() {
        return state;
    }

    public long getOverFileSize() {
        return overFileSize;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    @Override
    public String toString() {
        return "CommonUploadLogEvent{" +
                "batchId='" + batchId + '\'' +
                ", state=" + state +
                ", errCode=" + errCode +
                ", errInfo='" + errInfo + '\'' +
                ", refKey='" + refKey + '\'' +
                ", type=" + type +
                ", overFileSize=" + overFileSize +
                ", totalFileSize=" + totalFileSize +
                '}';
    }
}
