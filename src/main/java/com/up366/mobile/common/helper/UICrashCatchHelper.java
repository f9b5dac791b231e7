/*
 * Keeps the main thread alive after uncaught exceptions by re-entering Looper.loop inside a catch
 * loop. Each caught exception is logged and sent to Bugly along with the user name and id. Once
 * ten exceptions arrive each within five seconds of the one before, the last one is rethrown and
 * the loop ends.
 */
package com.up366.mobile.common.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.crashreport.CrashReport;
import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.logic.Auth;

/**
 * 帮助UI主线程异常日志上传。
 *
 */
public class UICrashCatchHelper {

    public static void catchException(final Context base) {
        // Posted so the loop runs on the main thread. The nested Looper.loop then takes over
        // message processing and returns only by throwing.
        new Handler(Looper.getMainLooper()).post(() -> {
            long crashTimeInSeconds = 0;
            int times = 0;
            for (; ; ) {
                try {
                    Looper.loop();
                } catch (final Throwable e) {
                    // Reporting is handed to a global task, and the loop here goes straight back
                    // to Looper.loop.
                    TaskUtils.postGlobalTask(() -> {
                        CrashReport.putUserData(base, "username", Auth.getUserInfo().getUsername());
                        CrashReport.putUserData(base, "userId", String.valueOf(Auth.getUserInfo().getUid()));
                        CrashReport.postCatchedException(e);
                        Logger.error("Looper.loop(): " + e.getMessage(), e);
                    });
                    // A gap of five seconds or more resets the count to 0, and a shorter gap
                    // increments it. Example: crashes at 100, 101 and 102 s give counts 1, 2 and
                    // 3, and a crash at 110 s gives 0.
                    if (crashTimeInSeconds != 0 && TimeUtils.getCurrentNtpTimeInSecond() - crashTimeInSeconds >= 5) {
                        times = 0;
                        crashTimeInSeconds = TimeUtils.getCurrentNtpTimeInSecond();
                    } else {
                        times++;
                        crashTimeInSeconds = TimeUtils.getCurrentNtpTimeInSecond();
                    }
                    if (times >= 10) {
                        Logger.error("Looper.loop() error 10 times in 5 seconds :  " + e.getMessage(), e);
                        throw e;
                    }
                }
            }
        });
    }

}
