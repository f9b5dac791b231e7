/*
 * Carries a result code and info text together with the askType they refer to; all three are set
 * once by the constructor.
 */
package com.up366.logic.common.event_bus;

/**
 * 提问列表刷新结果
 */
public class CourseQuestionRefresh {
    private int code;
    private String info;
    private int askType;

    public CourseQuestionRefresh(int code, String info, int askType) {
        this.code = code;
        this.info = info;
        this.askType = askType;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public int getAskType() {
        return askType;
    }
}
