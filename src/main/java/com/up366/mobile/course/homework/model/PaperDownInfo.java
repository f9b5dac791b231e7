/*
 * Holds what is needed to fetch one paper file: its id, the download URL, an MD5 string to compare
 * the file against, and the file size. Each field is a bean property with no checks; unset longs
 * read 0 and unset strings read null.
 */
package com.up366.mobile.course.homework.model;

/**
 * Where to download a homework paper (xot client/paper/zipinfo).
 */
public class PaperDownInfo {
    private long fileId;
    private String downloadUrl;
    private String fileMd5;
    private long fileSize;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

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
