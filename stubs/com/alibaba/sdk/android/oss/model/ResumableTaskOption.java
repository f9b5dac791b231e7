// Stand-in for the old Aliyun OSS SDK API (not in the served oss-android-sdk 2.9.21): how often a transfer is tried again, and on how many threads.
package com.alibaba.sdk.android.oss.model;

public class ResumableTaskOption {
    private int autoRetryTime;
    private int threadNum = 1;

    public void setAutoRetryTime(int autoRetryTime) {
        this.autoRetryTime = autoRetryTime;
    }

    public int getAutoRetryTime() {
        return autoRetryTime;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }

    public int getThreadNum() {
        return threadNum;
    }
}
