/*
 * Describes one unit of a batch upload: either a serialized request or a file on disk, with a size
 * weight and an upload state. The request constructor stores the URL and JSON-serialized
 * parameters. The file constructor stores the path and an object id. Both stamp a numeric id. Bean
 * getters and setters let fastjson write items into and rebuild them from the JSON that
 * BatchUploadLog parses.
 */
package com.up366.logic.common.logic.log.model;

import com.alibaba.fastjson.JSON;
import com.up366.common.httpV10.request.RequestCommon;

import java.io.File;

public class BatchUploadItem {
    /**
     * Values for type: STRING items carry configUrl and params, while both FILE kinds carry path
     * and objectId.
     */
    public static final int STRING = 0;
    public static final int FILE_RECORD = 1;
    public static final int FILE_OTHERS = 2;

    /**
     * Values for state, which starts at STATE_UNSUCCESS and changes only through setState.
     */
    public static final int STATE_UNSUCCESS = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_SUCCESS = 2;

    private int type;
    private String configUrl;
    private String params;
    private String postParams;

    private String name;
    private String path;
    /**
     * Weight added to BatchUploadLog.totalFileSize: the character count of the JSON for requests,
     * the byte length for ordinary files and a seventh of it for recordings.
     */
    private long size;
    private int state = STATE_UNSUCCESS;  //  0未上传 1进行中 2已上传

    /**
     * Millisecond time plus a random fraction in [0, 1), so two items made in the same millisecond
     * still get different ids, e.g. 1000 + 0.37 gives 1000.37.
     */
    private double id;
    private String objectId;

    /**
     * Used by fastjson when rebuilding items; every field keeps its default until a setter runs.
     */
    public BatchUploadItem() {
    }

    public BatchUploadItem(RequestCommon<String> item) {
        type = STRING;
        configUrl = item.getConfigUrl();
        params = JSON.toJSONString(item.getParams());
        postParams = JSON.toJSONString(item.getPostParams());
        // Counts characters, not bytes: params serialized as {"a":"b"} adds 9.
        size = params.length() + postParams.length();
        id = System.currentTimeMillis() + Math.random();
    }

    public BatchUploadItem(File filePath, boolean isRecordFile, String objectId) {    //isRecordFile区分文件类型
        if (isRecordFile) {
            type = FILE_RECORD;
            // A recording weighs a seventh of its length, with the remainder dropped, so a
            // 70003-byte file weighs 10000.
            size = filePath.length()/7;
        } else {
            type = FILE_OTHERS;
            size = filePath.length();
        }
        path = filePath.getPath();

        this.objectId = objectId;

        id = System.currentTimeMillis() + Math.random();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getPostParams() {
        return postParams;
    }

    public void setPostParams(String postParams) {
        this.postParams = postParams;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public double getId() {
        return id;
    }

    public void setId(double id) {
        this.id = id;
    }
}
