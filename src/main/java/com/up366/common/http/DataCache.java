/*
 * Keeps per-flag expiry times, in seconds, in the app's private SharedPreferences file
 * "app_http_cache", so callers can skip repeating work within a time window. addCacheFlag stores
 * the current time plus a period, and isNoOutOfDate compares the current time with that value.
 * doIfNoCache combines the two, and clearCache sets every stored time to zero.
 */
package com.up366.common.http;

import android.content.SharedPreferences;

import com.up366.common.utils.TimeUtils;
import com.up366.common.global.GB;

import java.util.Iterator;

public class DataCache {

	private static final String GLOBLE_SETTING = "app_http_cache";

	private static final int DEFAULT_PERIOD = 10;

	public static boolean isNoOutOfDate(final String dataFlag){
		// Keys are the decimal string of the flag's hashCode, so flags with equal hash codes share
		// one expiry. A missing key reads as 0 and counts as expired.
		int dateSecond = getInt(String.valueOf(dataFlag.hashCode()), 0);
		return TimeUtils.getCurrentTimeInSeconds() < dateSecond;//成立没过期
	}

	public static boolean isOutOfDate(final String dataFlag){
		return !isNoOutOfDate(dataFlag);
	}

	/**存放时间增加多少秒
	 * @param second 多少秒*/
	public static void addCacheFlag(final String dataFlag, int second){
		putInt(String.valueOf(dataFlag.hashCode()), TimeUtils.getCurrentTimeInSeconds() + second);
	}

	public static void addCacheFlag(final String dataFlag){
		putInt(String.valueOf(dataFlag.hashCode()), TimeUtils.getCurrentTimeInSeconds() + DEFAULT_PERIOD);
	}

	/**
	 * Runs task, and keeps the flag for second seconds, unless the flag is still kept.
	 */
	public static void doIfNoCache(final String dataFlag, int second, Runnable task) {
		if (isOutOfDate(dataFlag)) {
			// The flag is stored before the task runs, so a nested call for the same flag made by
			// the task sees it as fresh. For example, at time 1000 with second 10, the task runs
			// again only from time 1010.
			addCacheFlag(dataFlag, second);
			task.run();
		}
	}

	public static void doIfNoCache(final String dataFlag, Runnable task) {
		doIfNoCache(dataFlag, DEFAULT_PERIOD, task);
	}

	/*将所有缓存的过期时间置0, 使其全部过期*/
	public static void clearCache() {
		Iterator<String> it = getShare().getAll().keySet().iterator();
		SharedPreferences.Editor edit = getShare().edit();
		while (it.hasNext()){
			edit.putInt(it.next(), 0);
		}
		edit.commit();
	}

	/**
	 * 添加一个常量.
	 */
	private static void putInt(String key, int value) {
		getShare().edit().putInt(key, value).commit();
	}

	/**
	 * 获取一个常量.
	 */
	private static int getInt(String key, int defValue) {
		return getShare().getInt(key, defValue);
	}

	private static synchronized SharedPreferences getShare() {
		return GB.getCallBack().getContext().getSharedPreferences(
				GLOBLE_SETTING, 0);
	}
}
