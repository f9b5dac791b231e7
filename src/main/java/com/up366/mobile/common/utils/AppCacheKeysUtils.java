/*
 * Holds string constants used as shared keys. Referring to these fields keeps every user of a key
 * on the same spelling.
 */
package com.up366.mobile.common.utils;

public class AppCacheKeysUtils {

    public static final String LOAD_BOOK_COURSE_LIST = "loadCourseWhichHasBook";

    /**
     * 重点辅导 - 发音辅导 第一次进入提示
     */
    public static final String GUIDE_PEIYIN = "GUIDE_PEIYIN";

    /**
     * 刷新我的课本列表
     */
    public static final String MINE_BOOK_LIST_EVENT = "MINE_BOOK_LIST_EVENT";
}
