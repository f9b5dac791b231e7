/*
 * Carries a flag, a chapter id and a score, all fixed at construction; the class itself does not
 * check that the flag is 1 or 2.
 */
package com.up366.logic.common.event_bus;

/**
 * 通知章节页面：1 打开错题本，2 更新测试章节成绩
 */
public class NotifityHtmlChapterActivity {
    private int flag;
    private String chapterId;
    private float score;

    public NotifityHtmlChapterActivity(int flag, String chapterId, float score) {
        this.flag = flag;
        this.chapterId = chapterId;
        this.score = score;
    }

    public int getFlag() {
        return flag;
    }

    public String getChapterId() {
        return chapterId;
    }

    public float getScore() {
        return score;
    }
}
