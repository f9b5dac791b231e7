package com.up366.logic.common.compat;

/**
 * A file of a homework batch as the older log table kept it (CommonLog info, class name "UploadFileLog").
 */
class UploadFileLog {
    private String batch;
    private String localPath;

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
