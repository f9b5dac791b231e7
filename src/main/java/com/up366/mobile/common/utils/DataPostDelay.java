/*
 * Throttles repeated work per user and flag, using an in-memory map from key to an expiry time in
 * NTP seconds. doIfNoCache runs the action only when no unexpired entry exists, and it records a
 * new expiry before running. clearCache drops every entry, so all flags count as expired again.
 */
package com.up366.mobile.common.utils;

import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.mobile.common.logic.Auth;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据提交延时判断帮助类
 */
public class DataPostDelay {

    /**
     * Default throttle window, in seconds.
     */
    private static final int DEFAULT_PERIOD = 2;
    private static Map<String, Long> cacheMap = new HashMap<>();

    public static boolean isOutOfDate(String dataFlag) {
        return !isNoOutOfDate(dataFlag);
    }

    public static void clearCache() {
        cacheMap.clear();
    }

    /**
     * 没有结果再往下运行
     */
    public static void doIfNoCache(String flag, Runnable runnable) {
        if (isOutOfDate(flag)) {
            // The flag is stored before the runnable runs. A call made from inside the runnable,
            // or right after it, already sees the flag as cached.
            addCacheFlag(flag, DEFAULT_PERIOD);
            runnable.run();
        }
    }

    /**
     * 没有结果再往下运行
     */
    public static void doIfNoCache(String flag, int second, Runnable runnable) {
        if (isOutOfDate(flag)) {
            addCacheFlag(flag, second);
            runnable.run();
        }
    }

    public static boolean isNoOutOfDate(String dataFlag) {
        // A null or empty flag always counts as expired.
        if (StringUtils.isEmptyOrNull(dataFlag)) {
            return false;
        }
        // The key is the user's uuid followed by the flag's hashCode; for example, uuid "u1" with
        // hash 97 gives "u197". A missing key returns 0, and curTime < 0 is false, so it counts as
        // expired.
        long cacheTime = getLong(Auth
                .getUserInfo().getUuid() + dataFlag.hashCode(), 0);
        long curTime = TimeUtils.getCurrentNtpTimeInSecond();
        /* 超过10分钟校验失败 */
        if ((cacheTime - curTime) > 60 * 10) {
            return false;
        }
        return curTime < cacheTime;
    }

    /**
     * @param second 过期时间
     */
    public static void addCacheFlag(String dataFlag, int second) {
        putLong(Auth.getUserInfo().getUuid() + dataFlag.hashCode(),
                TimeUtils.getCurrentNtpTimeInSecond() + second);
    }

    private static void putLong(String key, long value) {
        cacheMap.put(key, value);
    }

    private static long getLong(String key, int defValue) {
        Long value = cacheMap.get(key);
        return value == null ? defValue : value;
    }

}
