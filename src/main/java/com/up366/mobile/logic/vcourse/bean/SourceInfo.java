package com.up366.mobile.logic.vcourse.bean;

/**
 * A downloadable file of a course or book: where to fetch it, its MD5 and size.
 */
public class SourceInfo {
    private String viewurl;
    private String filemd5;
    private long filesize;

    public String getViewurl() {
        return viewurl;
    }

    public void setViewurl(String viewurl) {
        this.viewurl = viewurl;
    }

    public String getFilemd5() {
        return filemd5;
    }

    public void setFilemd5(String filemd5) {
        this.filemd5 = filemd5;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }
}
