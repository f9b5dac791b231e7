/*
 * Plain data holder for a question's reply and view counts, both ints that read 0 until set.
 */
package com.up366.logic.course.logic.detail.question;

/**
 * How many replies and views a question has.
 */
public class UrlReplyNum {
    private int replyNum;
    private int viewNum;

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
}
