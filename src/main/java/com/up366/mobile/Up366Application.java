package com.up366.mobile;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.tencent.mmkv.MMKV;
import com.up366.mobile.common.helper.ApplicationHelper;

/**
 * The app's Application: hands GB its callback as early as the base context exists (every process),
 * then runs the start-up work of ApplicationHelper.
 */
public class Up366Application extends Application {
    private static Context globalContext;

    public static Context getGlobalContext() {
        return globalContext;
    }

    /**
     * The battery's charge in percent, from the last battery broadcast; 0 when none came yet.
     */
    public static int getBatteryPercent() {
        Intent battery = globalContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale <= 0 ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        globalContext = this;
        ApplicationHelper.getInst().initGbCallBack(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Before any activity, so ApmCacheHelper finds MMKV ready.
        MMKV.initialize(this);
        ApplicationHelper.getInst().onCreate(this);
    }
}
