/*
 * Holds a status that is kept apart from the result code and info text; all three are set once by
 * the constructor and have no setters.
 */
package com.up366.logic.common.event_bus;

/**
 * 课程列表刷新结果
 */
public class CourseRefreshEvent {
    private int status;
    private int code;
    private String info;

    public CourseRefreshEvent(int status, int code, String info) {
        this.status = status;
        this.code = code;
        this.info = info;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
