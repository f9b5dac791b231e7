/*
 * Static helpers that turn millisecond or second timestamps into formatted strings through
 * SimpleDateFormat, count whole days since the epoch, and forward current seconds to the common
 * TimeUtils.
 */
package com.up366.mobile.common.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {

	/** Get a format time string */
	public static String getTimeStringByMill(long timeInMillSeconds) {
		// The value is formatted as a date in the default time zone, so minutes wrap after an
		// hour; with a whole-hour zone offset, 125000 ms gives "02:05".
		SimpleDateFormat dd = new SimpleDateFormat("mm:ss");
		Date date1 = new Date(timeInMillSeconds);
		return dd.format(date1);
	}

	// 当前是自1970年1月1日以来的第多少天
	public static int getCurDay() {
		// Integer division by 86,400,000 ms per day counts whole UTC days, so 172,800,000 ms gives
		// day 2.
		int day = (int) (new Date().getTime() / (1000 * 60 * 60 * 24));
		return day;
	}

	public static String getTimeStringByMill(long timeInMillSeconds,
			String formatStr) {
		SimpleDateFormat dd = new SimpleDateFormat(formatStr, Locale.CHINA);
		Date date1 = new Date(timeInMillSeconds);
		return dd.format(date1);
	}

	public static String getTimeStringBySec(int second, String formatStr) {
		// Casting to long before multiplying avoids int overflow; 3,000,000 seconds times 1000
		// exceeds the int range.
		return getTimeStringByMill((long) second * 1000, formatStr);
	}

	public static int getRealCurrentTimeInSeconds() {
		return com.up366.common.utils.TimeUtils.getCurrentTimeInSeconds();
	}

	public static String getCurrentDateTimeString(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date date = new Date();
		return sdf.format(date);
	}

}
