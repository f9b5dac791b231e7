/*
 * Immutable snapshot of an upload's status. It copies the guid, flag and error fields from a
 * CommonLog, and the reference key, type and byte counts from a BatchUploadLog. Status and
 * progress queries are then answered only from those copies, so later changes to either source
 * object do not reach an event already built.
 */
package com.up366.logic.common.event_bus;

import com.up366.logic.common.logic.log.model.BatchUploadLog;
import com.up366.logic.common.logic.log.model.CommonLog;

public class CommonUploadLogEvent {
    private final String guid;
    private final int flag;
    private final int errCode;
    private final String errInfo;
    private final String refKey;
    private final int type;
    private final long overFileSize;
    private final long totalFileSize;

    /**
     * Derives the batch fields by converting this same CommonLog through
     * BatchUploadLog.fromSimple, for callers that hold no BatchUploadLog of their own.
     */
    public CommonUploadLogEvent(CommonLog cLog) {
        guid = cLog.getGuid();
        flag = cLog.getFlag();
        errCode = cLog.getErrCode();
        errInfo = cLog.getErrInfo();
        BatchUploadLog batchUploadLog = BatchUploadLog.fromSimple(cLog);
        this.refKey = batchUploadLog.getRefKey();
        this.type = batchUploadLog.getType();
        this.overFileSize = batchUploadLog.getOverFileSize();
        this.totalFileSize = batchUploadLog.getTotalFileSize();
    }

    /**
     * Takes the batch fields from bLog as given; nothing checks that bLog belongs to cLog.
     */
    public CommonUploadLogEvent(CommonLog cLog, BatchUploadLog bLog) {
        guid = cLog.getGuid();
        flag = cLog.getFlag();
        errCode = cLog.getErrCode();
        errInfo = cLog.getErrInfo();
        this.refKey = bLog.getRefKey();
        this.type = bLog.getType();
        this.overFileSize = bLog.getOverFileSize();
        this.totalFileSize = bLog.getTotalFileSize();
    }


    public int getFlag() {
        return flag;
    }

    // flag 3: finished, flag 4: failed
    public boolean isSuccess() {
        return flag == CommonLog.FLAG_SUCCESS;
    }
    /**
     * Any flag other than the success and failure constants counts as progress, so exactly one of
     * the three predicates is true.
     */
    public boolean isProgressUpdate() {
        return flag != CommonLog.FLAG_SUCCESS && flag != CommonLog.FLAG_FAILED;
    }
    public boolean isFailed() {
        return flag == CommonLog.FLAG_FAILED;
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

    /**
     * Truncated whole-number percent: 512 of 2048 bytes gives 25, 1 of 3 gives 33, and a zero
     * total gives 0 instead of dividing by zero.
     */
    public int getPercent() {
        return totalFileSize == 0 ? 0 : (int) (overFileSize * 100 / totalFileSize);
    }

    public int getType() {
        return type;
    }

    public String getGuid() {
        return guid;
    }

    public long getOverFileSize() {
        return overFileSize;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }
}
