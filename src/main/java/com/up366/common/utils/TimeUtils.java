/*
 * Formats and parses date-time strings and converts between epoch seconds and milliseconds, always
 * in the device's default time zone and locale. Every public formatter passes through the private
 * format method, and every parser through stringToDate, so both places decide the locale for the
 * whole class.
 */
package com.up366.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The device clock; com.up366.common.TimeUtils gives the NTP-corrected time. */
public class TimeUtils {

    /**
     * Full pattern shared by the seconds-based formatters and by both string-to-seconds parsers,
     * so text from one parses back with the other.
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_TIME_MINUTE = "yyyy-MM-dd HH:mm";

    public static int getCurrentTimeInSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static long getCurrentTimeInMillSeconds() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeNtpInMillis() {
        return com.up366.common.TimeUtils.getCurrentNtpTimeInMillisecond();
    }

    public static String getCurrentDateTimeString() {
        return getCurrentDateTimeString(DATE_TIME);
    }

    public static String getCurrentDateTimeString(String pattern) {
        return format(new Date(), pattern);
    }

    public static String getCurrentDateTimeStringInMinute() {
        return getCurrentDateTimeString(DATE_TIME_MINUTE);
    }

    /**
     * Takes epoch seconds; multiplying by 1000 gives the milliseconds Date expects, so a
     * millisecond argument here lands about a thousand times too far from the epoch.
     */
    public static String getDateTimeStringInSeconds(long seconds) {
        return format(new Date(seconds * 1000), DATE_TIME);
    }

    public static String getDateTimeStringInMinute(long seconds) {
        return format(new Date(seconds * 1000), DATE_TIME_MINUTE);
    }

    public static String getDateStringYMD(long seconds) {
        return format(new Date(seconds * 1000), "yyyy-MM-dd");
    }

    /**
     * Unlike getDateStringYMD this takes milliseconds, so the same instant needs a value 1000
     * times larger here.
     */
    public static String getDateStringY_M_D(long millis) {
        return format(new Date(millis), "yyyy-MM-dd");
    }

    public static String getTimeStringByMill(long millis) {
        return getTimeStringByMill(millis, DATE_TIME);
    }

    public static String getTimeStringByMill(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to seconds; text that doesn't parse gives 0.
     */
    public static int getTimeInSeconds(String dateTime) {
        try {
            return (int) (stringToDate(dateTime, DATE_TIME).getTime() / 1000);
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long getTimeInSecondsAccount(String dateTime) throws ParseException {
        return stringToDate(dateTime, DATE_TIME).getTime() / 1000;
    }

    /**
     * The month an order of the history belongs to, e.g. "2015年06月".
     */
    public static String formatOrderHistorySecondsAccount(String dateTime) throws ParseException {
        return format(stringToDate(dateTime, DATE_TIME), "yyyy年MM月");
    }

    /**
     * A delay in seconds ("2", "1.5") in milliseconds; empty or other text gives 0.
     */
    public static int getTimeInMillSeconds(String seconds) {
        try {
            // Trims, parses as a float and scales to milliseconds, truncating any fraction: "1.5"
            // gives 1500 and " 2 " gives 2000. Catching every Exception also turns a null
            // argument, whose trim throws, into 0.
            return (int) (Float.parseFloat(seconds.trim()) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getPeriodWithLastTimeInSeconds(long lastSeconds) {
        return getCurrentTimeInSeconds() - lastSeconds;
    }

    public static int getToday0DotInSeconds() {
        // Calendar.getInstance uses the default time zone, so zeroing the four time fields gives
        // today's local midnight, returned as epoch seconds.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return (int) (today.getTimeInMillis() / 1000);
    }

    public static Date stringToDate(String dateTime, String pattern) throws ParseException {
        // A new SimpleDateFormat per call, since one instance is not safe to share between
        // threads; parse throws ParseException when the text does not start with the pattern.
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateTime);
    }

    /**
     * dateTime in pattern to milliseconds; text that doesn't parse gives 0.
     */
    public static long parseStringDate(String pattern, String dateTime) {
        try {
            // Catches any exception, not only ParseException, so unparseable text, a null string
            // or a bad pattern all yield 0.
            return stringToDate(dateTime, pattern).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String format(Date date, String pattern) {
        // The default zone applies here too, so the same instant prints differently on devices set
        // to different zones.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
