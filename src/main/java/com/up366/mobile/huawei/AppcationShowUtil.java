/*
 * Reports whether this app's main process is in the foreground or visible, by scanning the
 * running-process list from one ActivityManager that is fetched from the application's global
 * context when the class loads.
 */
package com.up366.mobile.huawei;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.up366.mobile.Up366Application;

import java.util.List;

public class AppcationShowUtil {
	
    private static final String packageName = "com.up366.mobile";
    /**
     * Resolved during static initialisation, so the global context must already be set when this
     * class is first used.
     */
    static final ActivityManager am = (ActivityManager) Up366Application.getGlobalContext().getSystemService(Context.ACTIVITY_SERVICE);
    public static boolean isApplicationShowing() {
        boolean result = false;
        List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return result;
        }
        for (RunningAppProcessInfo proc : appProcesses) {
            // Matching is exact, so only the process named after the package counts and any other
            // process of the app is skipped.
            if (proc.processName.equals(packageName)) {
                int status = proc.importance;
                if (status == RunningAppProcessInfo.IMPORTANCE_FOREGROUND || status == RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    return true;
                }
            }
        }
        return result;
    }
}
