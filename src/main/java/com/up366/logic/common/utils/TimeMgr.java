/*
 * Keeps the offset between server time and the local clock so other code can compute corrected
 * time. syncTime fetches the server time, stores the offset in memory and in preferences, and
 * getNtpDiffTime lazily reloads it from preferences after a restart. Each step, including manual
 * overrides, is appended to an in-memory text log.
 */
package com.up366.logic.common.utils;

import android.os.SystemClock;

import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;

import java.util.Map;

import org.json.JSONObject;

public class TimeMgr {

    /**
     * Integer.MAX_VALUE marks "not loaded yet". getNtpDiffTime swaps it for the stored preference
     * value on first read.
     */
    private static long ntpTimeDifferenceValue = Integer.MAX_VALUE;
    private static long uptimeMillisDifferenceValue = Integer.MAX_VALUE;

    /**
     * This log is only appended to and is returned whole by getTimeMgrChangeLog.
     */
    private static StringBuilder sb = new StringBuilder();
    /**
     * 同步服务器时间
     */
    public static void syncTime(){
        sb.append("开始同步 System.currentTimeMillis():"+System.currentTimeMillis()).append("\n");
        sb.append("开始同步 diff:"+ ntpTimeDifferenceValue).append("\n");
        HttpMgrV10.postString("http://school.service.example/front/system/getCurrentTime", new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> params) {
                // A random value is sent with each request, so every request carries distinct
                // parameters.
                params.put("r",String.valueOf(Math.random()));
            }

            @Override
            public String hanleResponse(ErrInfo error, String jsonObject) throws Exception {

                JSONObject data = new JSONObject(jsonObject);
                // Server time minus local wall-clock time. Adding it to System.currentTimeMillis()
                // gives server-aligned time. For example, a server time of 1000 and a local time
                // of 400 store 600.
                ntpTimeDifferenceValue = data.getLong("webCurTime") - System.currentTimeMillis();
                // This offset is measured against time since boot, so it is unaffected by changes
                // to the device clock. It is stored but not read in this class.
                uptimeMillisDifferenceValue = data.getLong("webCurTime") - SystemClock.uptimeMillis();

                PreferenceUtils.putLong("sp_ntp_time_diff", ntpTimeDifferenceValue);
                PreferenceUtils.putLong("uptime_mills_time_diff", uptimeMillisDifferenceValue);

                sb.append("同步完成 System.currentTimeMillis():"+System.currentTimeMillis()).append("\n");
                sb.append("同步完成 diff:"+ ntpTimeDifferenceValue).append("\n");

                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                sb.append("同步出错 错误信息: " + error.getCode() + " info:" + error.getInfo()).append("\n");
                Logger.error("同步出错 错误信息:" + error.toString());
            }
        });
    }

    public static void setNtpTimeDifferenceValue(long ntp) {
        sb.append("修改时间 setNtpTimeDifferenceValue():"+ ntp).append("\n");
        // Corrected time is logged before and after the change, and the difference between the two
        // shows how far the override moved the clock.
        sb.append("修改时间 修改之前 ntp millis:" + TimeUtils.getCurrentTimeNtpInMillis()).append("\n");
        ntpTimeDifferenceValue = ntp;
        PreferenceUtils.putLong("sp_ntp_time_diff",ntpTimeDifferenceValue);
        sb.append("修改时间 修改之后 ntp millis:" + TimeUtils.getCurrentTimeNtpInMillis()).append("\n");
    }

    public static long getNtpDiffTime(){
        if (ntpTimeDifferenceValue == Integer.MAX_VALUE) {
            // After a restart, the persisted offset is used. If none was stored, the offset is 0
            // and corrected time equals local time.
            ntpTimeDifferenceValue = PreferenceUtils.getLong("sp_ntp_time_diff", 0L);
        }
        return ntpTimeDifferenceValue;
    }

    public static String getTimeMgrChangeLog() {
        return sb.toString();
    }

}
