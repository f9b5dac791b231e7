/*
 * Holds a result code and info text given to the constructor; neither can be changed after it
 * runs.
 */
package com.up366.logic.common.event_bus;

/**
 * 删除回复结果
 */
public class CourseQuestionReplyDeleteEvent {
    private int code;
    private String info;

    public CourseQuestionReplyDeleteEvent(int code, String info) {
        this.code = code;
        this.info = info;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
