/*
 * A plain bean linking one local file to its stored object and address. It has a no-argument
 * constructor and a setter for each field, as reflection-based mappers need. A second constructor
 * sets all six fields at once.
 */
package com.up366.mobile.common.utils.alifile;

/**
 * Maps a local file (path) to its OSS object (objectId) and download url.
 */
public class FileMapInfo {
    private String objectId;
    private String url;
    private String path;
    /**
     * biz and ext are kept exactly as given; nothing in this class checks or derives them from the
     * path or url.
     */
    private String biz;
    private String ext;
    /**
     * addTime is whatever long the caller supplies; this class never reads the clock itself.
     */
    private long addTime;

    public FileMapInfo() {
    }

    public FileMapInfo(String objectId, String url, String path, String biz, String ext, long addTime) {
        this.objectId = objectId;
        this.url = url;
        this.path = path;
        this.biz = biz;
        this.ext = ext;
        this.addTime = addTime;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
