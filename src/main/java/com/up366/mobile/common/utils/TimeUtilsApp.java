/*
 * Turns millisecond values into display strings: duration text, relative "just now / today /
 * yesterday" labels, deadline and submit labels, and day, week and month boundaries. Most relative
 * checks take "now" from TimeUtils.getCurrentNtpTimeInMillisecond rather than the device clock.
 * getEndTime and getSubmitTime call getTimeToString on the absolute difference and then branch on
 * the text it returns, such as "0秒" or a "天" unit. Calendar-based results use the device's default
 * time zone.
 */
package com.up366.mobile.common.utils;

import com.up366.common.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtilsApp {
    /**
     * Takes milliseconds; a day is 1440 × 60 = 86,400 s. Nonzero days, hours and minutes are
     * appended in order. For example, 90,061,000 ms gives "1天1时1分", and the seconds are dropped
     * because a day is present.
     */
    public static String getTimeToString(long time) {
        StringBuilder sb = new StringBuilder();
        int day = (int) (time / 1000) / 1440 / 60;// 天
        int hour = (int) ((time / 1000) / 3600) % 24;// 小时
        int minutes = (int) ((time / 1000) / 60) % 60;// 分钟
        int second = (int) ((time / 1000) % 60);// 秒

        if (day > 0) {
            sb.append(day);
            sb.append("天");
        }

        if (hour > 0) {
            sb.append(hour);
            sb.append("时");
        }

        if (minutes > 0) {
            sb.append(minutes);
            sb.append("分");
        }

        // Seconds appear only when nothing else was written, or when both days and hours are zero
        // and either the seconds are nonzero or the minutes are zero. So 61,000 gives "1分1秒",
        // 60,000 gives "1分", and 0 gives "0秒".
        if(sb.length() == 0 || day == 0&&hour == 0&&second!= 0 || day == 0&&hour == 0&&minutes == 0) {
            sb.append(second);
            sb.append("秒");
        }
        return sb.toString();
    }

    /**
     * Uses the same arithmetic and the same rule for when seconds appear as getTimeToString, with
     * "day", "h", "min" and "s" as units. For example, 3,661,000 ms gives "1h1min".
     */
    public static String getTimeToStringInEnglish(long time) {
        StringBuilder sb = new StringBuilder();
        int day = (int) (time / 1000) / 1440 / 60;// 天
        int hour = (int) ((time / 1000) / 3600) % 24;// 小时
        int minutes = (int) ((time / 1000) / 60) % 60;// 分钟
        int second = (int) ((time / 1000) % 60);// 秒

        if (day > 0) {
            sb.append(day);
            sb.append("day");
        }

        if (hour > 0) {
            sb.append(hour);
            sb.append("h");
        }

        if (minutes > 0) {
            sb.append(minutes);
            sb.append("min");
        }

        if(sb.length() == 0 || day == 0&&hour == 0&&second!= 0 || day == 0&&hour == 0&&minutes == 0) {
            sb.append(second);
            sb.append("s");
        }
        return sb.toString();
    }

    /**
     * 根据毫秒显示星期
     *
     * @param timeStamp
     */
    public static String getWeek(long timeStamp) {
        String week = null;
        Calendar cd = Calendar.getInstance();
        cd.setTime(new Date(timeStamp));
        // Calendar numbers Sunday as 1 through Saturday as 7, which is why 1 maps to Sunday's
        // name.
        int mydate = cd.get(Calendar.DAY_OF_WEEK);
        if (mydate == 1) {
            week = "星期日";
        } else if (mydate == 2) {
            week = "星期一";
        } else if (mydate == 3) {
            week = "星期二";
        } else if (mydate == 4) {
            week = "星期三";
        } else if (mydate == 5) {
            week = "星期四";
        } else if (mydate == 6) {
            week = "星期五";
        } else if (mydate == 7) {
            week = "星期六";
        }
        return week;
    }

    /**
     * 时间戳格式化
     */
    public static String formatTime(long millis, String fomat) {
        // A new formatter is built on each call. The English locale fixes month and day names, and
        // the default time zone is used.
        SimpleDateFormat sdf = new SimpleDateFormat(fomat, Locale.ENGLISH); // 格式转换
        Date time = new Date(millis);
        return sdf.format(time);
    }

    /**
     * 剩余时间使用 get 截止时间使用 formatTime
     */
    public static String getEndTime(long endTime) {
        long time = endTime - TimeUtils.getCurrentNtpTimeInMillisecond();
        // The sign of the difference is kept in the local variable, while the text is built from
        // its absolute value.
        String oldTime = getTimeToString(Math.abs(time));
        // "0秒" means less than one second on either side of the deadline.
        if ("0秒".equals(oldTime)) {
            oldTime = "刚刚结束";
        } else if (oldTime.contains("天")) {
            if (time < 0) {
                // Past deadlines keep only the day count. For example, "2天3时" overdue becomes
                // "过期2天".
                oldTime = oldTime.substring(0, oldTime.indexOf("天") + 1);
                oldTime = "过期" + oldTime;
            } else {
                // Deadlines a day or more away show the absolute date instead of a countdown.
                oldTime = "截止时间：" + TimeUtils.formatTime(endTime, "MM-dd HH:mm");
            }
        } else {
            oldTime = (time >= 0 ? "剩余" : "过期") + oldTime;
        }

        return oldTime;
    }

    /**
     * 时间转成显示的时间
     *
     * @param createTime
     *            时间
     */
    public static String getCreateTime(long createTime) {
        long disValue = TimeUtils.getCurrentNtpTimeInMillisecond() - createTime;
        // A createTime in the future gives a negative difference and so also returns "刚刚".
        if (disValue < 1000 * 60) { // 小于一分钟
            return "刚刚";
        }
        // 259,200,000 ms is 3 × 86,400,000. Below that, the date string is compared with today,
        // yesterday and the day before.
        if (disValue > 259200000) // 大于三天
            return TimeUtils.formatTime(createTime, "MM-dd HH:mm");
        String cDate = TimeUtils.formatTime(createTime, "yyyy-MM-dd");
        // 是否是今天
        String curDate = TimeUtils.formatTime(TimeUtils.getCurrentNtpTimeInMillisecond(), "yyyy-MM-dd");
        if (cDate.equals(curDate)) {
            return TimeUtils.formatTime(createTime, "今天 HH:mm");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtils.getCurrentNtpTimeInMillisecond());
        // 昨天
        calendar.add(Calendar.DATE, -1);
        if (cDate.equals(TimeUtils.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"))) {
            return TimeUtils.formatTime(createTime, "昨天 HH:mm");
        }
        // 前天
        calendar.add(Calendar.DATE, -1);
        if (cDate.equals(TimeUtils.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"))) {
            return TimeUtils.formatTime(createTime, "前天 HH:mm");
        }
        return TimeUtils.formatTime(createTime, "MM-dd HH:mm");

    }

    /**
     * 时间戳是否是今天
     *
     * @param createTime
     *            时间戳 毫秒
     */
    public static boolean isToday(long createTime) {
        String cDate = TimeUtils.formatTime(createTime, "yyyy-MM-dd");
        // 是否是今天
        String curDate = TimeUtils.formatTime(TimeUtils.getCurrentNtpTimeInMillisecond(), "yyyy-MM-dd");
        if (cDate.equals(curDate)) {
            return true;
        }
        return false;
    }

    /**
     * 时间戳是否是今年
     *
     * @param createTime
     *            时间戳 毫秒
     */
    public static boolean isNowYear(long createTime) {
        String cDate = TimeUtils.formatTime(createTime, "yyyy");
        // 是否是今年
        String curDate = TimeUtils.formatTime(TimeUtils.getCurrentNtpTimeInMillisecond(), "yyyy");
        if (cDate.equals(curDate)) {
            return true;
        }
        return false;
    }

    /**
     * 时间戳是否是昨天
     *
     * @param createTime
     *            时间戳 毫秒
     */
    public static boolean isYesterday(long createTime) {
        String cDate = TimeUtils.formatTime(createTime, "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtils.getCurrentNtpTimeInMillisecond());
        // 昨天
        calendar.add(Calendar.DATE, -1);
        if (cDate.equals(TimeUtils.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"))) {
            return true;
        }
        return false;
    }

    public static Long getDailyStartTime(Long timestamp) {
        Calendar calendar = Calendar.getInstance();
        // Zeroes the time fields in the default time zone, which gives local midnight of the
        // timestamp's day.
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 提交时间转成显示的文字
     */
    public static String getSubmitTime(long submitTime) {
        // 0 is treated as "never submitted" and returns the literal "0".
        if (submitTime == 0) {
            return "0";
        }
        long time = submitTime - TimeUtils.getCurrentNtpTimeInMillisecond();
        String oldTime = getTimeToString(Math.abs(time));
        // Integer division by 86,400,000 gives whole days since the epoch in UTC, so dayCha counts
        // crossed UTC day boundaries, not local ones.
        long d = submitTime / 24 / 3600 / 1000;
        long n = TimeUtils.getCurrentNtpTimeInMillisecond() / 24 / 3600 / 1000;
        long dayCha = (n - d);
        if ("0秒".equals(oldTime)) {
            oldTime = "刚刚提交";
        } else {
            String clockTime = TimeUtils.formatTime(submitTime, "HH:mm");
            if (oldTime.contains("天")) {
                // Keeps only the digits before "天". For example, a submit 30 h ago gives "1天6时",
                // which becomes "1", and then yesterday or the day before depending on dayCha.
                oldTime = oldTime.substring(0, oldTime.indexOf("天"));
                if ("1".equals(oldTime)) {
                    oldTime = (dayCha < 2 ? "昨天 " : "前天") + clockTime;
                } else if ("2".equals(oldTime)&&dayCha<3) {
                    oldTime = "前天 " + clockTime + "提交";
                } else {
                    oldTime = "提交时间 " + TimeUtils.formatTime(submitTime, "MM-dd HH:mm");
                }

            } else {
                // Differences under a day choose "today" or "yesterday" by the UTC day count. For
                // example, 3 h ago but across a UTC day boundary gives dayCha 1, so "昨天".
                oldTime = (dayCha < 1 ? "今天 " : "昨天") + clockTime + "提交";
            }
        }

        return oldTime;
    }

    /**
     * 获取所在周周一零点的时间戳
     */
    public static long getMondayTimeStamp(long timeStamp) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(timeStamp));
        // Sunday is 1, so it goes back 6 days. Any other day goes back week − 2 days; Wednesday
        // (4), for example, goes back 2.
        int week = c.get(Calendar.DAY_OF_WEEK);
        if (week == Calendar.SUNDAY) {
            c.add(Calendar.DATE, -6);
        } else {
            c.add(Calendar.DATE, -week + 2);
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * The argument is divided by millisecond constants. For example, 90,000,000 gives days 1,
     * hours 1 and minutes 0, so "1天01小时00分". Days are omitted when zero, while hours and minutes
     * are always two digits.
     */
    public static String formatTimer(long missionSeconds) {
        StringBuilder timer = new StringBuilder();
        long days = (missionSeconds / (24 * 60 * 60 * 1000));
        long hours = (missionSeconds % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
        long minutes = ((missionSeconds % (60 * 60 * 1000)) / (60 * 1000));
        if (days > 0) {
            timer.append(days).append("天");
        }
        timer.append(hours >= 10 ? hours : "0" + hours).append("小时");
        timer.append(minutes >= 10 ? minutes : "0" + minutes).append("分");
        return timer.toString();
    }

    /**
     * 获取某年某月有多少天
     */
    public static int getDayNumberByYearMonth(String dateStr) {
        int maxDayOfMonth = 31;
        // Expects text like "yyyy-MM". For example, February of a leap year gives 29.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        try {
            Calendar a = Calendar.getInstance();
            Date date = formatter.parse(dateStr);
            a.setTime(date);
            maxDayOfMonth = a.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return maxDayOfMonth;
    }




}
