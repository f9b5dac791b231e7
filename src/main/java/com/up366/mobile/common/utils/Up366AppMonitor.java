package com.up366.mobile.common.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.up366.common.global.GB;
import com.up366.mobile.common.event.CustomEvent;

/**
 * Usage analytics: hands the app's custom events on to the analytics library.
 */
public class Up366AppMonitor {

    public static void initUmeng(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public static void onEvent(CustomEvent event) {
        MobclickAgent.onEvent(GB.get().getApplicationContext(), event.getId());
    }
}
