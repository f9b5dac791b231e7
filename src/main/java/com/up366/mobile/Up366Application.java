package com.up366.mobile;

import android.app.Application;
import android.content.Context;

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
