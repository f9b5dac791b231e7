package com.up366.common;

import android.util.DisplayMetrics;

import com.up366.common.global.GB;

public class DpUtilsUp {

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    private static DisplayMetrics metrics() {
        return GB.get().getApplicationContext().getResources().getDisplayMetrics();
    }
}
