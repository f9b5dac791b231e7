/*
 * Switches logging to debug level, writing to the app log path, and returns true only when content
 * equals one fixed string; any other input returns false with no change.
 */
package com.up366.mobile.common.compat;

import android.app.Activity;

import com.up366.common.log.LogLevel;
import com.up366.common.log.Logger;
import com.up366.mobile.common.utils.AppFileUtils;

public class OpenDebugLogCompat {
    public boolean handle(Activity activity, String content) {
        if (!"32f141c1247961745af1acf776c05d42b4a13c930d4470a9467de377c542fa22".equals(content)) {
            return false;
        }
        Logger.init(LogLevel.DEBUG, "Up366Mobile", AppFileUtils.getLogPath());
        return true;
    }
}
