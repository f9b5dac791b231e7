/*
 * Holds a user's last study position in a book (chapter, page and task) with schedule strings, a
 * task number and a nullable row id. getLastStudyTimeStr turns lastStudyTime into a relative label
 * through castTime, measured against the NTP clock.
 */
package com.up366.mobile.book.model;

import com.up366.common.TimeUtils;

import java.util.Date;

public class BookScheduleInfo {

    private String bookId;
    private String chapterId;
    private String pageId;
    private long lastStudyTime;
    private int chapterStudyTaskNum;
    private String shortSchedule;
    private String schedule;
    private int taskNo;

    private String taskId;
    private Long rowId;


    /**
     * Arguments run rowId first, then the fields in declaration order, with taskId last.
     */
    public BookScheduleInfo(Long rowId, String bookId, String chapterId, String pageId, long lastStudyTime, int chapterStudyTaskNum, String shortSchedule, String schedule, int taskNo, String taskId) {
        this.rowId = rowId;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.pageId = pageId;
        this.lastStudyTime = lastStudyTime;
        this.chapterStudyTaskNum = chapterStudyTaskNum;
        this.shortSchedule = shortSchedule;
        this.schedule = schedule;
        this.taskNo = taskNo;
        this.taskId = taskId;
    }

    public BookScheduleInfo() {
    }

    public String getBookId() {
        return this.bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public long getLastStudyTime() {
        return this.lastStudyTime;
    }

    public void setLastStudyTime(long lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }

    /**
     * Recomputed against the current clock on each call, so the label changes as time passes.
     */
    public String getLastStudyTimeStr() {
        return castTime(lastStudyTime);
    }

    public int getChapterStudyTaskNum() {
        return this.chapterStudyTaskNum;
    }

    public void setChapterStudyTaskNum(int chapterStudyTaskNum) {
        this.chapterStudyTaskNum = chapterStudyTaskNum;
    }

    public String getShortSchedule() {
        return shortSchedule;
    }

    public void setShortSchedule(String shortSchedule) {
        this.shortSchedule = shortSchedule;
    }

    public String getSchedule() {
        return this.schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public int getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(int taskNo) {
        this.taskNo = taskNo;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Returns "" when lastTime is 0. Otherwise it picks the largest unit the elapsed time exceeds,
     * treating a month as 30 days and a year as 360, and truncates by integer division. Example:
     * 45 days gives 1 with the month suffix, and 119 minutes gives 1 hour. Labels of a day or more
     * append the weekday from format "E". A future lastTime gives a negative distance and falls to
     * the last branch.
     */
    private String castTime(long lastTime) {
        long endTime = TimeUtils.getCurrentNtpTimeInMillisecond();
        long distance = endTime - lastTime;
        String week = TimeUtils.formatTime(new Date(lastTime), "E");
        String timeStr = "";
        if (lastTime == 0)
            return timeStr;
        // Starting with 1000L keeps the product in long arithmetic; 31,104,000,000 would overflow
        // int.
        if (distance > 1000L * 60 * 60 * 24 * 30 * 12) {
            timeStr = distance / 12 / 30 / 24 / 60 / 60 / 1000 + "年前 " + week;
        } else if (distance > 1000 * 60 * 60 * 24 * 30L) {
            timeStr = distance / 30 / 24 / 60 / 60 / 1000 + "月前 " + week;
        } else if (distance > 1000 * 60 * 60 * 24L) {
            timeStr = distance / 24 / 60 / 60 / 1000 +"天前 " + week;
        } else if (distance > 1000 * 60 * 60L) {
            timeStr = distance / (1000 * 60 * 60) + "小时前";
        } else if (distance > 1000 * 60L) {
            timeStr = distance / (1000 * 60) + "分钟前";
        } else {
            timeStr = "刚刚";
        }
        return timeStr;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }
}
