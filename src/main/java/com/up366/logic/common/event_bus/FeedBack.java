/*
 * Carries an upLog flag next to a result code and info text; all three are set by the constructor
 * and cannot be changed.
 */
package com.up366.logic.common.event_bus;

/**
 * 意见反馈上传状态
 */
public class FeedBack {
    private boolean upLog;
    private int code;
    private String info;

    public FeedBack(boolean upLog, int code, String info) {
        this.upLog = upLog;
        this.code = code;
        this.info = info;
    }

    public boolean isUpLog() {
        return upLog;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
