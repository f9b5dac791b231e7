package com.up366.common.download;

import com.alibaba.fastjson.annotation.JSONField;
import com.up366.common.global.GB;

/**
 * One file to download: where from, where to, how to check it, and its progress. The download goes
 * to filePath + ".tmp" first.
 */
public class DownloadInfo {
    private String key;
    private String name;
    private String downloadUrl;
    private String filePath;
    private long fileSize;
    private String fileMD5;
    private String fileVersion;
    private int downType;
    private int downOrder;
    private int state;
    private long current;
    private long total;
    private boolean needUnzip;
    private boolean needCheck;
    private int compressPercent;
    private long addTime = System.currentTimeMillis();
    private String info;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * The download address as the app's server rules give it (GB getServerUrl), or null when that
     * is the address already tried, so a failed download is retried once with it.
     */
    @JSONField(serialize = false)
    public String getFixedDownloadUrl() {
        if (downloadUrl == null) {
            return null;
        }
        String fixed = GB.get().getServerUrl(downloadUrl);
        return downloadUrl.equals(fixed) ? null : fixed;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileTempPath() {
        return filePath + ".tmp";
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getDownOrder() {
        return downOrder;
    }

    public void setDownOrder(int downOrder) {
        this.downOrder = downOrder;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public boolean isNeedUnzip() {
        return needUnzip;
    }

    public void setNeedUnzip(boolean needUnzip) {
        this.needUnzip = needUnzip;
    }

    public boolean isNeedCheck() {
        return needCheck;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

    public int getCompressPercent() {
        return compressPercent;
    }

    public void setCompressPercent(int compressPercent) {
        this.compressPercent = compressPercent;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    // The lower-case spellings older callers use, for the same fields.

    @JSONField(serialize = false)
    public int getDowntype() {
        return downType;
    }

    public void setDowntype(int downType) {
        this.downType = downType;
    }

    @JSONField(serialize = false)
    public long getFilesize() {
        return fileSize;
    }

    public void setFilesize(long fileSize) {
        this.fileSize = fileSize;
    }

    @JSONField(serialize = false)
    public long getAddtime() {
        return addTime;
    }

    public void setAddtime(long addTime) {
        this.addTime = addTime;
    }
}
