/*
 * Holds, for the whole process, a device model string chosen once on the first getInst call by
 * whether the device is a tablet. GB must already have an application context at that moment.
 */
package com.up366.mobile.common.helper;

import com.up366.common.global.GB;
import com.up366.qmui.util.QMUIDeviceHelper;

public class AppConfigHelper {
    private String appModel;

    private AppConfigHelper() {
        if (QMUIDeviceHelper.isTablet(GB.get().getApplicationContext())) {
            appModel = "STUDENT-ANDROID-PAD";
        } else {
            appModel = "STUDENT-ANDROID-MOBILE";
        }
    }

    private static class Horder {
        private static final AppConfigHelper helper = new AppConfigHelper();
    }

    public static AppConfigHelper getInst() {
        return Horder.helper;
    }

    public String getAppModel() {
        return appModel;
    }
}
