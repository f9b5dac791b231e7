/*
 * Describes one entry of an upload batch. An entry is either an HTTP request kept as its URL plus
 * JSON headers and params (type STRING), or a local file with an object id. Each entry also
 * carries its estimated size, the bytes uploaded so far and its upload state. BatchUploadLog sets
 * the batchId, sums size and uploadSize across its items to report progress, and picks items by
 * type and state.
 */
package com.up366.mobile.common.logic.log.model;

import com.alibaba.fastjson.JSON;
import com.up366.common.http.RequestParams;

import java.io.File;

public class BatchUploadItem {

    /**
     * Type codes decide how BatchUploadLog treats an item: STRING is skipped by file copying and
     * cleanup, while the two file types are copied and deleted.
     */
    public static final int STRING = 0;//一个网络请求的参数
    // 录音文件(wav)，清理时同时删除 path 与 path + ".mp3"
    public static final int FILE_RECORD = 1;
    public static final int FILE_OTHERS = 2;

    /**
     * Same numeric values as the BatchUploadLog states; BatchUploadLog counts only STATE_SUCCESS
     * items as done.
     */
    public static final int STATE_WAIT = 0;//等待上传
    public static final int STATE_RUNNING = 1;//正在上传
    public static final int STATE_SUCCESS = 2;//上传成功
    public static final int STATE_FAILED = -1;//上传失败

    /**
     * Null until a stored row supplies it; neither building constructor sets it.
     */
    private Long rowId;//主键id
    private String batchId;
    private int id;
    private int type;
    /**
     * For requests this is the length of the JSON params text, for recordings an estimate, and for
     * other files the byte length; a missing file gives 0 through File.length.
     */
    private long size;
    private long uploadSize;
    private int state = STATE_WAIT;

    private String configUrl;
    private String headers;//json
    private String postParams;//json

    private String path;
    private String objectId;


    /**
     * Shared counter behind id. The request and file constructors take its current value and
     * increment it, starting at 0 on each class load; the full constructor and setId leave it
     * alone.
     */
    private static int SEQUENCE = 0;

    public BatchUploadItem() {
    }

    /**
     * Restores every column as given, so rowId, batchId and state come from storage and no
     * sequence number is used.
     */
    public BatchUploadItem(Long rowId, String batchId, int id, int type, long size, long uploadSize, int state, String configUrl, String headers, String postParams, String path, String objectId) {
        this.rowId = rowId;
        this.batchId = batchId;
        this.id = id;
        this.type = type;
        this.size = size;
        this.uploadSize = uploadSize;
        this.state = state;
        this.configUrl = configUrl;
        this.headers = headers;
        this.postParams = postParams;
        this.path = path;
        this.objectId = objectId;
    }

    /**
     * Keeps the request for later replay. Size counts characters of the params JSON, not bytes,
     * and batchId stays null until BatchUploadLog.addTask sets it.
     */
    public BatchUploadItem(RequestParams<?> request) {
        this.type = STRING;
        this.configUrl = request.getUrl();
        this.headers = JSON.toJSONString(request.getHeaders());
        this.postParams = JSON.toJSONString(request.getParams());
        this.size = postParams.length();
        this.id = SEQUENCE++;
    }

    public BatchUploadItem(File file, boolean isWav, String objectId) {
        // For recordings the size is an estimate: a 7000-byte wav gives 7000 / 7 * 3 = 3000.
        if (isWav) {
            this.type = FILE_RECORD;
            // 录音文件按 3/7 估算上传大小
            this.size = (long) (file.length() / 7.0f * 3.0f);
        } else {
            this.type = FILE_OTHERS;
            this.size = file.length();
        }
        // Stores the path as given; BatchUploadLog.copyFiles may later swap it for the path of a
        // copy.
        this.path = file.getPath();
        this.objectId = objectId;
        this.id = SEQUENCE++;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getUploadSize() {
        return uploadSize;
    }

    public void setUploadSize(long uploadSize) {
        this.uploadSize = uploadSize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public String getHeaders() {
        return headers;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public String getPostParams() {
        return postParams;
    }

    public void setPostParams(String postParams) {
        this.postParams = postParams;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    @Override
    public String toString() {
        return "BatchUploadItem{" +
                "rowId=" + rowId +
                ", batchId='" + batchId + '\'' +
                ", id=" + id +
                ", type=" + type +
                ", size=" + size +
                ", uploadSize=" + uploadSize +
                ", state=" + state +
                ", configUrl='" + configUrl + '\'' +
                ", headers='" + headers + '\'' +
                ", postParams='" + postParams + '\'' +
                ", path='" + path + '\'' +
                ", objectId='" + objectId + '\'' +
                '}';
    }
}
