/*
 * Declares only three int classify codes, with no instance state or methods.
 */
package com.up366.mobile.common.event;

/**
 * 单词本详情列表排序刷新
 */
public class WordNoteDetailOrderRefresh {

    public static final int CLASSIFY_KILLED = 0;    // 已消灭
    public static final int CLASSIFY_KILLED_TODAY = 1;  // 今日消灭
    public static final int CLASSIFY_REMAIN = -1;   // 未消灭

}
