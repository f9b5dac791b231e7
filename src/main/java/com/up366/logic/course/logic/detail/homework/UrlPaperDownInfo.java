/*
 * Plain data holder for a paper zip's download address, its expected MD5 text and its size.
 */
package com.up366.logic.course.logic.detail.homework;

/**
 * Where a homework paper's zip is downloaded from.
 */
public class UrlPaperDownInfo {
    private String downloadurl;
    private String filemd5;
    /**
     * A long, so sizes beyond the int range fit; it reads 0 until set.
     */
    private long filesize;

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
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
