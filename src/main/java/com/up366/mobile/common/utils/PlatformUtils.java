/*
 * Device and layout helpers: tablet detection, a check that one of three reading or store screens
 * is held in portrait, padding that narrows such a screen or its dialogs to a central column on a
 * display wider than tall, and a scan for the QQ package. suitableForHorizontalWideScreen pads the
 * activity's decor view, and the dialog variant copies that side padding, so the dialog only lines
 * up with the column once the activity has been padded.
 */
package com.up366.mobile.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.main.AppResourceUpdateActivity;
import com.up366.mobile.market.ProductDetailActivity;
import com.up366.qmui.util.QMUIDeviceHelper;

import java.util.List;

public class PlatformUtils {
    public static boolean isNeedClose() {
        return QMUIDeviceHelper.isTablet(GB.get().getApplicationContext());
    }


    /**
     * 是否为竖屏-宽屏
     */
    public static boolean isHorizontalWideScreen(Activity activity) {
        // Only these three activity types are considered; any other activity returns false
        // whatever its orientation.
        final boolean shouldHandler = activity instanceof StudyActivity
                || activity instanceof AppResourceUpdateActivity
                || activity instanceof ProductDetailActivity;
        if (!shouldHandler) {
            return false;
        }
        // True only when the activity requested portrait; sensor or unspecified orientations
        // return false.
        return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static void suitableForHorizontalWideScreenDialog(Activity activity, Dialog dialog) {
        if (!isHorizontalWideScreen(activity)) {
            return;
        }
        Window window = activity.getWindow();
        Window dialogWindow = dialog.getWindow();
        if (window == null || dialogWindow == null) {
            return;
        }
        View decorView = window.getDecorView();
        View dialogDecorView = dialogWindow.getDecorView();
        dialogDecorView.setBackgroundColor(0x666666);

        // Left and right mirror the activity's decor padding while top and bottom are zeroed, so
        // the dialog's content sits in the same central strip as the screen behind it.
        dialogDecorView.setPadding(
                decorView.getPaddingLeft(), 0,
                decorView.getPaddingRight(), 0);
    }

    /**
     * 适配 竖屏-宽屏
     */
    public static void suitableForHorizontalWideScreen(Activity activity) {
        if (!isHorizontalWideScreen(activity)) {
            return;
        }
        // use realMetrics, otherwise it will get height reduce statusBar
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        final float width = outMetrics.widthPixels;
        final float height = outMetrics.heightPixels;
        Logger.info("TAG - CloseUtils - suitableForHorizontalWideScreen - width:" + width + "" + "height:" + height);
        // Only displays wider than tall get padding; a 1920x1200 screen gives sidePadding 640 on
        // each side, leaving a 640 px column in the middle third.
        if (width / height > 1.0f) {
            final int sidePadding = (int) (width / 3);
            final View rootView = activity.getWindow().getDecorView();
            rootView.setPadding(
                    sidePadding, rootView.getPaddingTop(),
                    sidePadding, rootView.getPaddingBottom());
            // Grey fills the two side bands, and the decor's first child is painted opaque white
            // so the content column does not show the grey through.
            rootView.setBackgroundColor(0xff666666);
            // content root
            if (((ViewGroup) rootView).getChildCount() > 0) {
                ((ViewGroup) rootView).getChildAt(0).setBackgroundColor(0xffffffff);
            }
        }
    }

    //判断是否是适合Close-Pad
    public static boolean isPadOkay() {
        // Needs both a brand containing "alps", compared in lower case, and a tablet form factor.
        return Build.BRAND.toLowerCase().contains("alps")
                && QMUIDeviceHelper.isTablet(GB.get().getApplicationContext());
    }

    public static boolean isQQClientAvailable() {
        // Walks the whole installed-package list and matches QQ's package name exactly; a null
        // list counts as not installed.
        List<PackageInfo> pinfo = GB.get().getApplicationContext().getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if ("com.tencent.mobileqq".equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }
}
