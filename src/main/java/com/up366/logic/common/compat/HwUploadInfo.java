/*
 * Row holder for the hw_upload_info table, filled by a raw select in UpdateOldLogDBCompat. The
 * migration reads only batch, which matches old log entries to a homework, and homeworkId, which
 * becomes the id of the rebuilt upload batch. The task counts and file sizes come along with the
 * row but the migration does not use them.
 */
package com.up366.logic.common.compat;

class HwUploadInfo {
    private String batch;
    private String homeworkId;
    private int taskCount;
    private int overTaskCount;
    private long  totalFileSize;
    private long  overFileSize;

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getOverTaskCount() {
        return overTaskCount;
    }

    public void setOverTaskCount(int overTaskCount) {
        this.overTaskCount = overTaskCount;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public long getOverFileSize() {
        return overFileSize;
    }

    public void setOverFileSize(long overFileSize) {
        this.overFileSize = overFileSize;
    }
}
