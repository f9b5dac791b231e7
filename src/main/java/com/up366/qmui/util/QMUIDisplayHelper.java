/*
 * Static pass-throughs to QMUI's display helper for dp-to-px and sp-to-px conversion; dpToPx takes
 * no context, and the other two take one explicitly.
 */
package com.up366.qmui.util;

import android.content.Context;

/**
 * The app's QMUI unit conversions, handed on to QMUI.
 */
public class QMUIDisplayHelper {

    public static int dpToPx(int dpValue) {
        return com.qmuiteam.qmui.util.QMUIDisplayHelper.dpToPx(dpValue);
    }

    public static int dp2px(Context context, int dp) {
        return com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(context, dp);
    }

    public static int sp2px(Context context, int sp) {
        return com.qmuiteam.qmui.util.QMUIDisplayHelper.sp2px(context, sp);
    }
}
