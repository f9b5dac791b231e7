/*
 * Holds a result code and info text given to the constructor; neither can be changed afterwards.
 */
package com.up366.logic.common.event_bus;

/**
 * 删除提问结果
 */
public class CourseQuestionDeleteEvent {
    private int code;
    private String info;

    public CourseQuestionDeleteEvent(int code, String info) {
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
