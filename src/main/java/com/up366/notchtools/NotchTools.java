package com.up366.notchtools;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen pages and overlay windows that also use the area beside a display cutout (notch).
 */
public class NotchTools {
    private static final NotchTools INST = new NotchTools();

    public static NotchTools getInst() {
        return INST;
    }

    /** Hides the status bar and lays the page over its whole height, cutout area included. */
    public void fullScreenUseStatus(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        fitNotchForLayoutParams(lp, window);
        window.setAttributes(lp);
    }

    /** Lets a window with these params, shown over window, reach into the cutout area. */
    public void fitNotchForLayoutParams(WindowManager.LayoutParams layoutParams, Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }
}
