/*
 * Carries a result code, info text and the CourseQuestionReply passed in, all fixed at
 * construction; the getter hands back the same reply reference it was given.
 */
package com.up366.logic.common.event_bus;

import com.up366.logic.course.db.question.CourseQuestionReply;

/**
 * 设置最佳答案（关闭提问）结果
 */
public class CourseQuestionCloseEvent {
    private int code;
    private String info;
    private CourseQuestionReply reply;

    public CourseQuestionCloseEvent(int code, String info, CourseQuestionReply reply) {
        this.code = code;
        this.info = info;
        this.reply = reply;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public CourseQuestionReply getReply() {
        return reply;
    }
}
