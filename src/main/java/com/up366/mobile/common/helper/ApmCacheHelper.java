/*
 * Keeps the latest activity lifecycle event of each app launch in an MMKV store, keyed by a launch
 * slot that cycles from 1 to 100. On the next launch in release builds, it reads the previous slot
 * and reports an AppCrash if that slot holds a recent event other than MainActivity's onDestroy.
 * The single instance comes from a lazy holder, so the slot is chosen and saved once per process;
 * putLifeData writes into that slot for the rest of the run.
 */
package com.up366.mobile.common.helper;

import android.app.Activity;

import com.tencent.mmkv.MMKV;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.BuildConfig;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.Up366AppMonitor;

public class ApmCacheHelper {
    private long startId = -1;
    private final MMKV mmkv;

    private ApmCacheHelper() {
        mmkv = MMKV.mmkvWithID("apm_cache");
        if(startId == -1){
            // Advances the stored slot and wraps it: a stored 37 gives 38, and a stored 100 gives
            // 100 % 100 = 0, then 1.
            startId = PreferenceUtils.getLong("startId",0) % 100;
            // 1 - 100
            startId += 1;
        }
        // Saving the slot now lets the next launch find this run's slot as its "previous" one.
        PreferenceUtils.putLong("startId", startId);
        if(!BuildConfig.DEBUG) {
            TaskUtils.postLazyTaskGlobal("handleAPM", 100,
                () -> {
                    // Reads the slot of the launch before this one; the slot before 1 is 100,
                    // because of the wrap.
                    String data = mmkv.getString(String.valueOf(
                            startId == 1 ? 100 : (startId - 1)), "");
                    // An empty entry, or a last event of MainActivity onDestroy, counts as a
                    // normal exit, so no report is made.
                    if (!StringUtils.isEmptyOrNull(data) && !data.startsWith("MainActivity:onDestroy")) {
                        String[] values = data.split(":");
                        // An entry is expected to be "name:event:millis", so a name or event that
                        // contains a colon gives more than three parts and is skipped.
                        if (values.length != 3) {
                            Logger.info("report  AppCrash  values.length " + values.length);
                            return;
                        }
                        // A report is sent only when the previous launch's last event is at most
                        // 3000 ms older than the NTP time at this check; anything older is logged
                        // and dropped.
                        if (TimeUtils.getCurrentNtpTimeInMillisecond() - Long.parseLong(values[2]) > 3 * 1000L) {
                            Logger.info("report  AppCrash  time too long " + (TimeUtils.getCurrentNtpTimeInMillisecond() - Long.parseLong(values[2])));
                            return;
                        }
                        Up366AppMonitor.onEvent(CustomEvent.自定义闪退记录);
                        data = values[0] + ":" + values[1] +
                                TimeUtils.formatTime(Long.parseLong(values[2]), "yyyy-MM-dd HH:mm.ss") +
                                ",discover time  " +
                                TimeUtils.formatTime(TimeUtils.getCurrentNtpTimeInMillisecond(), "yyyy-MM-dd HH:mm.ss");
                        Logger.info("report  AppCrash  " + data);
                        OpLog.reportImmediate("AppCrash", data);
                    } else {
                        Logger.info("report  AppCrash  data " + data);
                    }
                });
        }
    }

    private static class SingleHolder {
        private final static ApmCacheHelper HELPER = new ApmCacheHelper();
    }
    public static ApmCacheHelper getInst(){
        return SingleHolder.HELPER;
    }

    /**
     * Each call overwrites the current slot, so the slot only ever holds the most recent event,
     * which is what the next launch inspects.
     */
    public void putLifeData(Activity activity, String eventName) {
        String data = activity.getClass().getSimpleName() + ":" + eventName
                + ":" + TimeUtils.getCurrentNtpTimeInMillisecond();
        mmkv.putString(String.valueOf(startId), data);
        Logger.info("putLifeData: " + data);
    }
}
