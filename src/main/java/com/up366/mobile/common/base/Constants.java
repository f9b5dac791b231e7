/*
 * Shared string constants, plus the app's signing certificate bytes, read once when the class
 * loads.
 */
package com.up366.mobile.common.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.up366.common.global.GB;
import com.up366.common.log.Logger;

public class Constants {
    public static final String CHECK_FILE = "checkFile";
    public static final String FLIPBOOK_SPID = "9";
    public static final String DEFAULT_SPID = "0001";

    public static byte[] sign = null;

    public static final short CLIENT_TYPE_ANDROID = 1;

    static {
        PackageInfo packageInfo;
        try {
            packageInfo = GB.get().getApplicationContext().getPackageManager().getPackageInfo(
                    GB.get().getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is kept; if the package lookup fails, sign stays null.
            sign = packageInfo.signatures[0].toByteArray();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e.getMessage(), e);
        }
    }
}
