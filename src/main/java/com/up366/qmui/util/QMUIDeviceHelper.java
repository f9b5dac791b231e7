package com.up366.qmui.util;

import android.content.Context;

/**
 * The app's QMUI device check, handed on to QMUI.
 */
public class QMUIDeviceHelper {

    public static boolean isTablet(Context context) {
        return com.qmuiteam.qmui.util.QMUIDeviceHelper.isTablet(context);
    }
}
