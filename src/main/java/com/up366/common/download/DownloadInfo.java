package com.up366.common.download;

import com.alibaba.fastjson.annotation.JSONField;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.up366.common.global.GB;

import java.io.Serializable;

/**
 * One file to download: where from, where to, how to check it, and its progress. The download goes
 * to filePath + ".tmp" first. The older generations keep it as a table row (DownloadMgrB), by key.
 */
public class DownloadInfo implements Serializable {
    @Id
    @NoAutoIncrement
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
    // The older generations' fields.
    private int displayorder;
    private int idindex;
    private String password;
    private int trycount;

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

    /** Done so far, in percent (0 before the size is known). */
    @JSONField(serialize = false)
    public int getDownPercent() {
        return total > 0 ? (int) (current * 100 / total) : 0;
    }

    /** Downloaded (and unzipped): state 4. */
    @JSONField(serialize = false)
    public boolean isSuccess() {
        return state == 4;
    }

    @JSONField(serialize = false)
    public int getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(int displayorder) {
        this.displayorder = displayorder;
    }

    @JSONField(serialize = false)
    public int getIdindex() {
        return idindex;
    }

    public void setIdindex(int idindex) {
        this.idindex = idindex;
    }

    @JSONField(serialize = false)
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @JSONField(serialize = false)
    public int getTrycount() {
        return trycount;
    }

    public void setTrycount(int trycount) {
        this.trycount = trycount;
    }
}
