/*
 * Watches the once-a-minute system time tick to catch jumps in the clock. Each tick compares
 * TimeUtils' real and NTP readings and the last NTP reading stored in preferences. When a jump is
 * found, the offset is saved in sp_ntp_time_diff, the numbers are reported to Umeng, and
 * TimeMgr.syncTime is called. registerTimeTickRecevier must run once at start-up, because it also
 * records start_app_time, which the tick handler reads.
 */
package com.up366.mobile.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.umeng.analytics.MobclickAgent;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.common.utils.TimeMgr;
import com.up366.logic.common.utils.TimeUtils;

/**
 * 系统时间改变监听
 */

public class TimetickUtil {
    public static void registerTimeTickRecevier(Context context) {
        PreferenceUtils.putLong("start_app_time", TimeUtils.getCurrentTimeNtpInSeconds());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK can only be received by a receiver registered at runtime, which is why
        // it is created and registered here rather than declared statically.
        BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    if (Intent.ACTION_TIME_TICK.equals(action)) {
                        // When the two readings are within 10 seconds of each other, the stored
                        // offset is reset to 0, uptime_mills_time_diff is set to -1, and the
                        // current NTP reading becomes the new reference.
                        if (Math.abs(TimeUtils.getRealCurrentTimeInSeconds() - TimeUtils.getCurrentTimeNtpInSeconds()) < 10) {
                            PreferenceUtils.putLong("sp_ntp_time_diff", 0);
                            PreferenceUtils.putLong("uptime_mills_time_diff", -1);
                            PreferenceUtils.putLong("last_ntp_time", TimeUtils.getCurrentTimeNtpInSeconds());
                            return;
                        }
                        // With no stored value, the current NTP reading is used, so the difference
                        // below is 0 and no jump is detected.
                        long lastNTPTime = PreferenceUtils.getLong("last_ntp_time",
                                TimeUtils.getCurrentTimeNtpInSeconds());
                        // Ticks arrive about 60 s apart, so a change of more than 70 s since the
                        // stored reading is treated as a clock jump.
                        if (Math.abs(TimeUtils.getCurrentTimeNtpInSeconds() - lastNTPTime) > 70) {
                            // If the stored reading is more than 180 s older than this run's
                            // start_app_time, it is stale from before start-up. It is only
                            // refreshed, with no report or correction.
                            if (PreferenceUtils.getLong("start_app_time",TimeUtils.getCurrentTimeNtpInSeconds()) - lastNTPTime > 180) {
                                PreferenceUtils.putLong("last_ntp_time", TimeUtils.getCurrentTimeNtpInSeconds());
                                return;
                            }
                            long lastDiff = PreferenceUtils.getLong("sp_ntp_time_diff", 0);
                            // The new offset is in milliseconds and adds one tick interval to the
                            // old reference. For example, lastNTPTime 1000 and real time 1500 give
                            // (1000 − 1500 + 60) × 1000 = −440000.
                            long curDiff = (lastNTPTime - TimeUtils.getRealCurrentTimeInSeconds() + 60) * 1000;
                            reportStat(lastNTPTime, TimeUtils.getCurrentTimeNtpInSeconds(), lastDiff, curDiff);
                            PreferenceUtils.putLong("sp_ntp_time_diff", curDiff);
                            TimeMgr.syncTime();
                        }
                    }
                } catch (Exception e) {
                    Logger.error("registerTimeTickRecevier error:" + e.getMessage(), e);
                }
            }
        };
        context.registerReceiver(timeTickReceiver, intentFilter);
    }

    /**
     * The message lists both NTP readings, the real time and both offsets. It is wrapped in an
     * IllegalStateException that is only passed to MobclickAgent.reportError and never thrown.
     */
    private static void reportStat(long lastNtpTime, long curNtpTime, long lastDiff, long curDiff) {
        StringBuffer sb = new StringBuffer();
        sb.append("\n lastNtpTime:" + lastNtpTime);
        sb.append("\n curNtpTime:" + curNtpTime);
        sb.append("\n currentTime:" + TimeUtils.getRealCurrentTimeInSeconds());
        sb.append("\n last sp_ntp_time_diff:" + lastDiff);
        sb.append("\n current sp_ntp_time_diff:" + curDiff);
        MobclickAgent.reportError(GB.getCallBack().getContext(), new IllegalStateException("时间矫正:" + sb.toString()));
    }
}
