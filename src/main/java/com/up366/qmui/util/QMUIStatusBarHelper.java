package com.up366.qmui.util;

import android.app.Activity;

/**
 * The app's QMUI calls for the status bar, handed on to QMUI.
 */
public class QMUIStatusBarHelper {

    /** Lays the page under a transparent status bar. */
    public static void translucent(Activity activity) {
        com.qmuiteam.qmui.util.QMUIStatusBarHelper.translucent(activity);
    }

    /** Dark status bar icons, for light pages. */
    public static boolean setStatusBarLightMode(Activity activity) {
        return com.qmuiteam.qmui.util.QMUIStatusBarHelper.setStatusBarLightMode(activity);
    }

    /** Light status bar icons, for dark pages. */
    public static boolean setStatusBarDarkMode(Activity activity) {
        return com.qmuiteam.qmui.util.QMUIStatusBarHelper.setStatusBarDarkMode(activity);
    }
}
