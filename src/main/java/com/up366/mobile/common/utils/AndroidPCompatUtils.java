package com.up366.mobile.common.utils;

import com.up366.common.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Android 9 (P) shows a warning dialog when an app reaches hidden APIs; this marks the warning as
 * shown already.
 */
public class AndroidPCompatUtils {

    public static void closeAndroidPDialog() {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method current = cls.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Field shown = cls.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(current.invoke(null), true);
        } catch (Exception e) {
            Logger.warn("TAG - AndroidPCompatUtils - closeAndroidPDialog - " + e);
        }
    }
}
