/*
 * Immutable upload status built from raw values. The flag sorts the state into exactly one of
 * success, failure or progress, and the two byte counts give a percentage.
 */
package com.up366.mobile.common.event;

public class OralUploadLogEvent {
    private final String errInfo;
    private final int flag;
    private final long overFileSize;
    private final long totalFileSize;

    public OralUploadLogEvent(String errInfo, int flag, long overFileSize, long totalFileSize) {
        this.errInfo = errInfo;
        this.overFileSize = overFileSize;
        this.totalFileSize = totalFileSize;
        this.flag = flag;
    }

    // flag 3: finished, flag 4: failed
    public boolean isSuccess() {
        return flag == 3;
    }
    public boolean isProgressUpdate() {
        return flag != 3 && flag != 4;
    }
    public boolean isFailed() {
        return flag == 4;
    }


    public String getErrInfo() {
        return errInfo;
    }

    public int getPercent() {
        // The multiply happens in long arithmetic. 300 of 1200 bytes gives 25 and a zero total
        // gives 0, while 1500 of 1200 gives 125, since nothing clamps the result.
        return totalFileSize == 0 ? 0 : (int) (overFileSize * 100 / totalFileSize);
    }

    public long getOverFileSize() {
        return overFileSize;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public int getFlag() {
        return flag;
    }
}
