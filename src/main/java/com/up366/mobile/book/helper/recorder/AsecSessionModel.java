/*
 * Holds one speech-scoring entry: the record id, the task type, the reference file list, the wav
 * path and its duration, the scoring state, the result, the error count, the add time, the
 * callback type and a JSON parameter string. The short constructor starts a new entry. It stamps
 * addTime from TimeUtils.getCurrentNtpTimeInMillisecond and serializes the KeyValue list with
 * fastjson. The long constructor takes every field, rowId and state included, exactly as given.
 * Everything else is plain getters and setters.
 */
package com.up366.mobile.book.helper.recorder;

import com.alibaba.fastjson.JSON;
import com.up366.asecengine.model.KeyValue;
import com.up366.common.TimeUtils;

import java.util.List;

public class AsecSessionModel {

    /**
     * The STATE_ values are the codes the state field holds. A model built with the short
     * constructor starts at STATE_WAIT because an unset int is 0.
     */
    public static final int STATE_WAIT = 0;
    public static final int STATE_SCORING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_ERROR = 3;

    /**
     * rowId is a boxed Long, so it stays null until setRowId or the full constructor supplies it.
     */
    private Long rowId;
    private String recordId; //标识单条录音
    private int type; // 任务类型
    private String netFiles; // 参考文本文件路径,逗号分隔
    private String wavPath; // 本地wav路径
    private long duration; // 录音时长
    private int state; //评分状态,0:等待；1:评分中；2:评分成功；3:评分失败；
    private String result; // 评分结果
    /**
     * errCount is only stored here; nothing in this class increments it.
     */
    private int errCount; // 评分失败次数

    private long addTime; //添加时间
    private int cbType;

    private String params; // 参数列表,json格式

    public AsecSessionModel() {

    }

    /**
     * state, result and errCount keep their defaults (0, null, 0) and rowId stays null.
     */
    public AsecSessionModel(String recordId, int type, String netFiles, String wavPath, long duration, Integer cbType,
                            List<KeyValue> params) {
        this.recordId = recordId;
        this.type = type;
        this.netFiles = netFiles;
        this.wavPath = wavPath;
        this.duration = duration;
        this.addTime = TimeUtils.getCurrentNtpTimeInMillisecond();
        // A null cbType is mapped to 0, because unboxing null into the int field would throw a
        // NullPointerException.
        if(cbType == null) {
            this.cbType = 0;
        } else {
            this.cbType = cbType;
        }
        this.params = JSON.toJSONString(params);
    }

    /**
     * Here params is already JSON text and is copied unchanged, unlike the other constructor. Note
     * the argument order: params comes before cbType.
     */
    public AsecSessionModel(Long rowId, String recordId, int type, String netFiles, String wavPath, long duration,
                            int state, String result, int errCount, long addTime, String params, int cbType) {
        this.rowId = rowId;
        this.recordId = recordId;
        this.type = type;
        this.netFiles = netFiles;
        this.wavPath = wavPath;
        this.duration = duration;
        this.state = state;
        this.result = result;
        this.errCount = errCount;
        this.addTime = addTime;
        this.params = params;
        this.cbType = cbType;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNetFiles() {
        return netFiles;
    }

    public void setNetFiles(String netFiles) {
        this.netFiles = netFiles;
    }

    public String getWavPath() {
        return wavPath;
    }

    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getErrCount() {
        return errCount;
    }

    public void setErrCount(int errCount) {
        this.errCount = errCount;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getCbType() {
        return cbType;
    }

    public void setCbType(int cbType) {
        this.cbType = cbType;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }
}
