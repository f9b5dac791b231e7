/*
 * Keeps the app's offset between server time and the device clock, in memory and in
 * PreferenceUtils. syncNtpTime posts a request whose handleResponse passes the server time to
 * updateFromServerTime and may schedule an update check. Its onResponse handles only failed
 * requests: it stays silent while the last stored server time is under seven days old, and
 * otherwise logs and shows a dialog whose button retries the sync. The two getters read the stored
 * values lazily, once per process.
 */
package com.up366.mobile.common.utils;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.TimeUtils;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.dialog.DialogOk;

import java.util.Map;

public class TimeSyncMgr {
    /**
     * Long.MAX_VALUE marks a value that has not been loaded yet, which getNtpDeltaTime reads from
     * preferences on its first call.
     */
    private static long ntpDeltaTime = Long.MAX_VALUE;
    /**
     * Server time in milliseconds at the last successful sync. It uses the same Long.MAX_VALUE
     * "not loaded" marker that getNtpTime checks.
     */
    private static long ntpTime = Long.MAX_VALUE;

    public static void syncNtpTime()
    {
        RequestParams<Object> req = new RequestParams<Object>("https://setup-api.timesync.example/front/current-time/v2") {
            @Override
            public void initParams(Map<String, Object> params) {
                // The random value differs on every call, so no two sync requests carry the same
                // parameters.
                params.put("r", String.valueOf(Math.random()));
            }

            @Override
            public Object handleResponse(Response resp, String postHandlerData) {
                JSONObject resJson = JSONObject.parseObject(resp.getResponse());
                long curNtpTime = resJson.getLong("currentTime");
                String command = resJson.getString("command");
                // Stores the offset before any command is handled, so an upgrade command never
                // delays the time update.
                updateFromServerTime(curNtpTime);
                if("upgrade".equals(command))
                    TaskUtils.postMainTaskDelay(15000, () -> UpdateModule.getInstance().checkNewVersion(null));
                return null;
            }

            @Override
            public void onResponse(Response resp, Object postHandlerData) {
                // Successful responses were already handled in handleResponse, so only failures
                // continue.
                if(!resp.isError())
                    return;
                // A failure is ignored when the last sync is between 0 and 604,800,000 ms (7 days)
                // old. For example, a sync 2 days ago gives about 172,800,000 ms, so no dialog
                // appears. A sync time in the future, giving a negative difference, does show the
                // dialog.
                if(TimeUtils.getCurrentNtpTimeInMillisecond() - getNtpTime() < 7 * 24 * 3600 * 1000L &&
                        TimeUtils.getCurrentNtpTimeInMillisecond() - getNtpTime() >= 0)
                    return;
                Logger.error("时间同步异常:" + resp.getInfo() + "\n网络时间与本地时间差：" + getNtpDeltaTime() +
                        "\n同步时间:" + TimeUtils.formatTime(getNtpTime(), "yyyy-MM-dd HH:mm:ss") +
                        "\n系统时间:" + TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")+
                        "\n同步后的时间:" + TimeUtils.formatTime(TimeUtils.getCurrentNtpTimeInMillisecond(), "yyyy-MM-dd HH:mm:ss"));

                DialogOk.showSyncTimeErrorDialog("时间同步异常", "出现此提示的原因可能为手机系统时间不准确，或者应用长时间未启动。为避免数据异常给您带来不必要的损失，我们强烈建议您立即同步应用时间",
                        "立即同步", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry below runs even when there is no network; the toast only
                        // informs the user.
                        NetworkUtilsUp.checkNetworkConnect();
                        if(!NetworkUtilsUp.isConnected())
                            ToastPopupUtil.show("请连接网络");
                        HttpUtilsUp.clearHttpCache();
                        syncNtpTime();
                    }
                });
            }
        };
        HttpUtilsUp.post(req);
    }

    public static void updateFromServerTime(long curNtpTime) {
        // The offset is server time minus device time. For example, a server time of 1,000,500
        // against a device time of 1,000,000 stores +500 ms.
        long deltaTime = curNtpTime - System.currentTimeMillis();
        ntpDeltaTime = deltaTime;
        ntpTime = curNtpTime;
        PreferenceUtils.putLong("ntpDeltaTime", ntpDeltaTime);
        PreferenceUtils.putLong("ntpTime", ntpTime);
    }
    public static long getNtpDeltaTime() {
        if(ntpDeltaTime == Long.MAX_VALUE)
            ntpDeltaTime = PreferenceUtils.getLong("ntpDeltaTime", 0);
        return ntpDeltaTime;
    }
    private static long getNtpTime() {
        if(ntpTime == Long.MAX_VALUE)
            ntpTime = PreferenceUtils.getLong("ntpTime", TimeUtils.getCurrentNtpTimeInMillisecond());
        return ntpTime;
    }
}
