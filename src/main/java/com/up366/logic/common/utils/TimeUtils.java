/*
 * Formats and parses dates and builds the relative-time labels shown in the app. "Current" time
 * mostly comes from the server-corrected clock via TimeMgr, so labels follow server time rather
 * than the device clock. castTime is the exception and uses the raw device clock. Every formatter
 * is created per call, so no SimpleDateFormat instance is shared between threads.
 */
package com.up366.logic.common.utils;

import android.annotation.SuppressLint;

import com.up366.common.log.Logger;
import com.up366.common.StringUtils;
import com.up366.mobile.common.utils.TimeUtilsApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    /**
     * 获得毫秒的时间字串
     */
    public static String getTimeStringByMill(long timeInMillSeconds) {
        // The millis are formatted as an instant in the device time zone. In zones with whole-hour
        // offsets, 125000 gives "02:05".
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        Date curDate = new Date(timeInMillSeconds);
        return formatter.format(curDate);
    }

    /**
     * 今天是第多少天
     */
    public static int  getCurDay(){
        // Whole days since the epoch in UTC, truncated by integer division. For example, 1.5 days
        // of millis gives 1.
        int days = (int) (new Date().getTime() / (24 * 60 * 60 * 1000));//计算当前有多少天
        return  days;
    }

    /**
     * 获得毫秒时间的字串
     */
    public static String getTimeStringByMill(String timeInMillSeconds,
                                             String formatStr) {
        long mill = -1;
        try {
            mill = Long.parseLong(timeInMillSeconds);
        } catch (Exception e) {
            Logger.error("parse error" + e.getMessage());
        }
        // -1 marks a parse failure, so non-numeric input gives "". The input "-1" also gives "".
        return mill == -1 ? "" : getTimeStringByMill(mill, formatStr);
    }

    /**
     * 获得毫秒时间的字串
     */
    public static String getTimeStringByMill(long timeInMillSeconds,
                                             String formatStr) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr, Locale.CHINA);
        Date curDate = new Date(timeInMillSeconds);
        return formatter.format(curDate);
    }

    public static String getTimeStringBySec(int second, String formatStr) {
        // The 1000L makes the multiply long, so large second counts do not overflow int.
        return getTimeStringByMill(second * 1000L, formatStr);
    }

    //获取当前真实时间
    public static int getRealCurrentTimeInSeconds(){
        return com.up366.common.utils.TimeUtils.getCurrentTimeInSeconds();
    }

    /**
     * 获取当前时间（改用此获取时间，避免手机时间不准）
     */
    public static long getCurrentTimeNtpInSeconds() {
        // Corrected millis are divided by 1000 and truncated toward zero.
        return (System.currentTimeMillis() + TimeMgr.getNtpDiffTime()) / 1000;
    }

    /**
     * 获取当前时间（改用此获取时间，避免手机时间不准）
     */
    public static long getCurrentTimeNtpInMillis() {
        return System.currentTimeMillis() + TimeMgr.getNtpDiffTime();
    }

    /**
    * @Description: 根据传入的格式返回当前时间字符串
    */
    public static String getCurrentDateTimeString(String pattern){
        return getDateTimeString(new Date(), pattern);
    }

    /**
        * @Description: 获取当前月加一个月后的年月
     */

    public static String getPreMonth(){
        // This is the month after the current one. For example, any day in December 2030 gives
        // "2031-01", because Calendar carries the year.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 1);
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM");
        String preMonth = dft.format(cal.getTime());
        return preMonth;
    }

    /**
        * @Description: 得到月份加一个月后的当前时间
     */

    public static String getPreMonthTime(){
        // Calendar adds one month and clamps the day to the length of that month; the pattern
        // keeps "-dd  HH:mm" (two spaces).
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 1);
        return getDateTimeString(cal.getTime(), "yyyy-MM-dd  HH:mm");
    }

    /**
    * @Description: 根据默认格式返回当前时间
     */
    public static String getCurrentDateTimeString(){
        return getCurrentDateTimeString("yyyy-MM-dd HH:mm:ss");
    }

    /**
        * @Description: 将默认格式的时间字符串转换为指定格式
     */
    public static String getDateStringToPatternStr(String dateStr, String pattern){
        // If dateStr does not parse in "yyyy-MM-dd HH:mm:ss", the date is null and the result is
        // "".
        Date date = getDateForStr(dateStr);
        return getDateTimeString(date, pattern);
    }


    public static Date getDateForStr(String timeStr) {
        if (StringUtils.isEmptyOrNull(timeStr)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // A parse failure is logged and returns null rather than throwing.
            date = format.parse(timeStr);
        } catch (ParseException e) {
            Logger.error("ParseException error:" + e.getMessage(), e);
        }
        return date;
    }

    public static String getDateTimeString(Date date, String pattern){
        if(date ==null)
           return "";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
    }

    //long 类型的时间戳的时间字符串
    public static String getDateTimeString(long date,String pattern){
        return getDateTimeString(new Date(date),pattern);
    }

    /**
        * @Description: 后台返回的时间减去当前时间
     */
    public static long getJudgeTime(long time){
        // A positive result means the given time is still in the future by corrected time, and a
        // negative result means it has passed.
        return time - getCurrentTimeNtpInMillis();
    }

    /**
        * @Description:发布日期获取
     */
    public static String getCreateTime(long createTime){
        long diff = getJudgeTime(createTime);
        // Only "0秒" and the presence of "天" in the formatted absolute difference are relied on
        // below.
        String oldTime = TimeUtilsApp.getTimeToString(Math.abs(diff));

        // Days since the epoch in UTC for both instants. Their difference, dayCha, is the number
        // of UTC calendar days between them.
        long d = createTime/24/3600/1000;
        long n = getCurrentTimeNtpInMillis()/24/3600/1000;
        long dayCha = n - d;
        if("0秒".equals(oldTime)){
            oldTime = "刚刚";
        }else {

            String time = getTimeStringByMill(createTime,"HH:mm");
            if (oldTime.contains("天")){
                oldTime = oldTime.substring(0,oldTime.indexOf("天"));
                if ("1".equals(oldTime)){
                    // With a one-day duration, dayCha 1 gives "昨天 HH:mm". A larger dayCha gives
                    // "前天" followed by the time with no space.
                    oldTime = (dayCha<2?"昨天 ":"前天") + time;
                }else if("2".equals(oldTime) && dayCha<3){
                    oldTime = "前天 " + time;
                }else {
                    oldTime = getTimeStringByMill(createTime, "MM-dd HH:mm");
                }
            }else {
                // Under a day, a difference of 0 calendar days gives "今天 HH:mm" and anything else
                // gives "昨天" plus the time.
                oldTime = (dayCha<1?"今天 ":"昨天") + time;
            }
        }
        return oldTime;
    }

    //到期时间获取：不足1天时显示剩余或过期时长；已过期超过1天显示过期xx天，未过期超过1天显示截止时间
    public static String  getEndTime(long endTime){
        long diff =getJudgeTime(endTime);
        String oldTime=TimeUtilsApp.getTimeToString(Math.abs(diff));
        if("0秒".equals(oldTime)){
            oldTime = "刚刚结束";
        }else  if(oldTime.contains("天")){
            if(diff<0){
                // This keeps the text through the "天" character. For example, a formatted "3天5小时"
                // overdue becomes "过期3天".
                oldTime = oldTime.substring(0,oldTime.indexOf("天")+1);
                oldTime = "过期"+oldTime;
            }else {
                oldTime = "截止时间：" + getTimeStringByMill(endTime, "MM-dd HH:mm");
            }
        }else {
            oldTime = (diff<0?"过期":"剩余")+oldTime;
        }
        return oldTime;
    }

    //开始时间判断：status为2显示已结束，为1显示倒计时，其他显示已开始
   public static String getBeginTime(long beginTime , int status){
       long diff = getJudgeTime(beginTime);
       String oldTime;
       // A start time in the past with status 1 returns "暂无直播" before any formatting is done.
       if(diff<0&&status==1){
           oldTime = "暂无直播";
       }else {
           oldTime = TimeUtilsApp.getTimeToString(Math.abs(diff));
           if(status==2){
                  oldTime = "已结束";
           }else if("0秒".equals(oldTime)&&status==0){
               oldTime = "刚刚开始";
           } else if (oldTime.contains("天")) {
               oldTime = oldTime.substring(0, oldTime.indexOf("天") + 1);
               if(status==1){
                   oldTime = "倒计时："+oldTime;
               }else {
                   oldTime = "已开始";
               }
           }else {
               if(status==1){
                   oldTime = "倒计时："+oldTime;
               }else {
                   oldTime = "已开始";
               }
           }
       }
       return oldTime;
   }

    /**
     * 获取距今的相对时间描述
     */
    public static String castTime(long time){
        // This uses the raw device clock, not the server-corrected time.
        long now = System.currentTimeMillis();
        long remain=now-time;
        // "E" gives the day-of-week name in the default locale, and it is appended for the year,
        // month and day cases.
        String week=TimeUtils.getDateTimeString(new Date(time),"E");
        String timeText;
        if(time==0){
            timeText="";
        }else if(remain>1000L*60*60*24*30*12){
            // A year is counted as 360 days and a month as 30 days. For example, 25 hours ago
            // gives "1天前 " plus the weekday.
            long year=remain/12/30/24/60/60/1000;
            timeText=year+"年前 "+ week;
        }else if(remain>1000L*60*60*24*30){
            long month=(remain/30/24/60/60/1000);
            timeText=month+"月前"+" "+week;
        }else if(remain>1000L*60*60*24){
            long day=remain/24/60/60/1000;
            timeText=day+"天前" + " "+week;
        }else if(remain>1000L*60*60){
            timeText=remain/1000/60/60+"小时前";
        }else if(remain>1000L*60){
            timeText=remain/1000/60+"分钟前";
        }else {
            // Anything under a minute, and any future time (negative remain), is shown as "刚刚".
            timeText="刚刚";
        }
       return  timeText;
    }

    /**
     * 将秒数转换为天、小时或分秒的描述
     */
    public static String changeSecondToDHDS(double second){
        String s1;
        // The thresholds are strict, so exactly 86400 seconds gives "24.00小时" and exactly 3600
        // gives "60分钟".
        if(second>60*60*24){
            double day= second/(60*60*24);
            s1=String.format("%.2f",day)+"天";
        }else if(second>3600){
            double h= second/(60*60);
            s1=String.format("%.2f",h)+"小时";
        }else {
            // The cast applies to second before division, and fractions are truncated. For
            // example, 90.7 gives d=1 and s=30, which becomes "1分30秒".
            int d= (int) second/60;
            int s = 0;
            if(second%60!=0){
                s= (int) second%60;
            }
            if(d==0){
                s1=s+"秒";
            }else if(s!=0){
                s1=d+"分"+s+"秒";
            }else {
                s1=d+"分钟";
            }
        }
        return s1;
    }

    public static String getChangeTime(double second){
        return  changeSecondToDHDS(second);
    }

    public static long getDateTimeInSeonds(String datatime,String format){
        Date date = getDateForStr(datatime,format);
        // An empty or unparsable input gives 0 rather than null.
        if(date==null)
            return 0;
        return date.getTime()/1000;
    }

    public static long getDateTimeInMill(String datatime,String format){
        Date date = getDateForStr(datatime,format);
        if(date==null)
            return 0;
        return date.getTime();
    }

    public static Date getDateForStr(String timeStr,String dataformat) {
        if (StringUtils.isEmptyOrNull(timeStr)) {
            return null;
        }
        // Parsing uses the default locale and time zone. A pattern that SimpleDateFormat rejects
        // throws instead of returning null.
        SimpleDateFormat format = new SimpleDateFormat(dataformat);
        Date date = null;
        try {
            date = format.parse(timeStr);
        } catch (ParseException e) {
            Logger.error("ParseException error:" + e.getMessage(), e);
        }
        return date;
    }

    // 解析默认格式的时间字符串，返回毫秒值
    public static long getCurTimeInSeconds(String timeStr) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = formatter.parse(timeStr);

        // The result is in milliseconds. Unparsable text throws ParseException to the caller.
        return date.getTime();
    }


    /*
    * 格式化时间
    * */
    public static String formatTimeToHmS(int time){
        // Hours are not wrapped at 24. For example, 3725 gives "01:02:05" and 90000 gives
        // "25:00:00".
        int h = time/3600;
        int m = (time/60)%60;
        int s = time%60;
        return String.format(Locale.getDefault(),"%02d:%02d:%02d",h,m,s);
    }

}
