package com.up366.mobile.logic.versionupgrade;

import com.up366.mobile.common.utils.PreferenceUtils;

/**
 * Whether this installation has started before. Preferences go with an uninstall, so a fresh
 * install reads false once and SplashActivity cleans what an earlier version left.
 */
public class UninstallClean {
    private static final String KEY = "uninstall_clean_installed";

    public static boolean getInstallState() {
        return PreferenceUtils.getBoolean(KEY, false);
    }

    public static void updateInstallState() {
        PreferenceUtils.putBoolean(KEY, true);
    }
}
