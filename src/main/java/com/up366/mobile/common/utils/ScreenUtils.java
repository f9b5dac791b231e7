/*
 * Looks up the system's status_bar_height dimension by name and returns it in px, or 0 when no
 * such resource exists.
 */
package com.up366.mobile.common.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
