/*
 * Time helpers: a relative "time ago" label for a duration in milliseconds, the current time
 * shifted by the offset from GB.getCallBack().getNtpDiffTime(), and formatting and parsing built
 * on SimpleDateFormat.
 */
package com.up366.common;

import com.up366.common.global.GB;
import com.up366.common.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * 获得x分钟前
     */
    static public String convertHumanizeDuration(long duration) {
        // The units are approximate: a month is 31 days and a year is 12 such months (372 days).
        // Each test is strict, so exactly 60000 ms still returns 刚刚 and 5,400,000 ms (90 minutes)
        // returns 1个小时前; zero and negative durations return 刚刚.
        long minute = 60 * 1000;
        long hour = 60 * minute;
        long day = 24 * hour;
        long month = 31 * day;
        long year = 12 * month;
        long r;
        if (duration > year){
            r = (duration / year);
            return r + "年前";
        }
        if (duration > month) {
            r = (duration / month);
            return r + "个月前";
        }
        if (duration > day) {
            r = (duration / day);
            return r + "天前";
        }
        if (duration > hour) {
            r = (duration / hour);
            return r + "个小时前";
        }
        if (duration > minute) {
            r = (duration / minute);
            return r + "分钟前";
        }
        return "刚刚";
    }

    /**
     * 得到NTP的时间，单位是s
     * */
    public static long getCurrentNtpTimeInSecond(){
        // Integer division drops the leftover milliseconds, so an adjusted time ending in 1999 ms
        // yields only 1 s for that part.
        long ms = System.currentTimeMillis() + GB.getCallBack().getNtpDiffTime();
        return ms / 1000;
    }

    /**
     * 得到NTP的时间，单位是ms
     * */
    public static long getCurrentNtpTimeInMillisecond(){
        return System.currentTimeMillis() + GB.getCallBack().getNtpDiffTime();
    }

    public static String formatTime(long milliSeconds,String pattern) {
        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // threads; it uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date(milliSeconds);
        return format.format(date);
    }

    public static String formatTime(Date date,String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        long milliSecond = date.getTime();
        Date nDate = new Date(milliSecond);
        return format.format(nDate);
    }

    public static Date parseTime(String dateStr, String pattern) {
        // Returns null for a blank string and also when parsing fails (after logging), so callers
        // must check for null.
        if (StringUtils.isEmptyOrNull(dateStr))
            return null;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            Logger.error("ParseException error:"+e.getMessage(),e);
        }
        return date;
    }


}
