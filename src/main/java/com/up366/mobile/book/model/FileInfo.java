package com.up366.mobile.book.model;

/**
 * A file of the file service: its MD5 and size, checked after download.
 */
public class FileInfo {
    private String fileMd5;
    private long fileSize;

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
