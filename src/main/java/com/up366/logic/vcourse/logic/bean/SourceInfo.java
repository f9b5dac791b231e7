/*
 * A plain bean with no database or JSON annotations that holds a file's id, view address, size and
 * MD5 string, each through a matching getter and setter.
 */
package com.up366.logic.vcourse.logic.bean;

/**
 * Where a course's video (or a file) is: its address, size and MD5.
 */
public class SourceInfo {
    private String fileId;
    private String viewurl;
    /**
     * A long, so sizes past 2 GB fit.
     */
    private long filesize;
    private String filemd5;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getViewurl() {
        return viewurl;
    }

    public void setViewurl(String viewurl) {
        this.viewurl = viewurl;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getFilemd5() {
        return filemd5;
    }

    public void setFilemd5(String filemd5) {
        this.filemd5 = filemd5;
    }
}
