package com.up366.mobile.flipbook.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * When a book was last studied, as the catalog page shows it: "" for never, else the day and
 * time (studyTime in milliseconds).
 */
public class BookTimeUtil {

    public static String getLastTimeStr(long studyTime) {
        if (studyTime <= 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(studyTime));
    }
}
