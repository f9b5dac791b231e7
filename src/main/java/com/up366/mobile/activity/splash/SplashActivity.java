/*
 * Shows a splash screen while start-up work runs, then opens the main screen and closes itself.
 * onCreate starts analytics, push and a background service. It schedules SplashTask on
 * splashHandler, fades in a background image shortly afterwards, and runs a video check on the
 * global executor. onDestroy removes the pending SplashTask so a splash closed early launches
 * nothing. SplashTask opens the main activity and, on the first launch only, the user manual on
 * top of it.
 */
package com.up366.mobile.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.R;
import com.up366.mobile.activity.menu.MainVKActivity;
import com.up366.mobile.activity.usermanual.ManualViewPagerActivity;
import com.up366.mobile.common.BitmapCache;
import com.up366.mobile.common.EncryptFile;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.common.log.LogLevel;
import com.up366.common.log.Logger;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.LoadConfig;
import com.up366.mobile.logic.versionupgrade.UninstallClean;
import com.up366.mobile.service.Up366Service;

public class SplashActivity extends Activity {

    /**
     * Assigned only inside the delayed main-executor task, so it stays null for the first 100 ms
     * after onCreate.
     */
    private ImageView imageView;

    private final Handler splashHandler = new Handler();

    private final Runnable splashTask = new SplashTask();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUmeng();
        setContentView(R.layout.splash_activity_content);
        Intent intent = new Intent(this, Up366Service.class);

        PushManager.getInstance().initialize(this.getApplicationContext());

        startService(intent);

        // A false install state marks the first run since install: it is recorded at once and the
        // splash stays 4000 ms; every later launch waits 2000 ms.
        if (!UninstallClean.getInstallState()) {
            UninstallClean.updateInstallState();
            splashHandler.postDelayed(splashTask, 4000);
        }
        else{
            splashHandler.postDelayed(splashTask, 2000);
        }


        // Before layout, getWidth and getHeight return 0, so the 100 ms delay gives the view a
        // chance to be measured before the bitmap is scaled to it.
        TaskUtils.getMainExecutor().postDelayed(new Task() {
            @Override
            public void run() throws Exception {
                imageView = (ImageView) findViewById(R.id.imageView);
                imageView.setImageBitmap(BitmapCache.getBitmapFromRes("/res/drawable-mdpi/splash_bg.png", imageView.getWidth(), imageView.getHeight()));
                Animation animation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.fade_in);
                imageView.startAnimation(animation);
            }
        }, 100);


        TaskUtils.getGlobalExecutor().post(new Task() {
            @Override
            public void run() throws Exception {
                EncryptFile.checkVideo();
            }
        });
    }

    private void initUmeng() {
        // Analytics 6 takes the app key and channel in its start-up configuration.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this,
                LoadConfig.getInstance().loadDataFromConfig("UMENG_APPKEY"),
                LoadConfig.getInstance().loadDataFromConfig("UMENG_CHANNEL")));
        // Debug output is on only when the app's log level ranks below warn.
        MobclickAgent.setDebugMode(Logger.LOG_LEVEL.ordinal() < LogLevel.LogLevelWarn.ordinal());
        // Automatic per-activity tracking is off, so pages are counted by the explicit onPageStart
        // and onPageEnd calls in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removes SplashTask if it has not run yet, so backing out of the splash does not open the
        // main screen after it is gone.
        splashHandler.removeCallbacks(splashTask);
        super.onDestroy();
    }


    class SplashTask implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, MainVKActivity.class);
            startActivity(intent);
            // The preference defaults to true and is set to false before the manual starts, so the
            // manual is shown once. Because it is started after MainVKActivity, it sits above it.
            if(PreferenceUtils.getBoolean("first_enter_app", true)){
                PreferenceUtils.putBoolean("first_enter_app", false);
                Intent viewpager_intent = new Intent(SplashActivity.this, ManualViewPagerActivity.class);
                viewpager_intent.putExtra("item", 4);
                startActivity(viewpager_intent);
            }

            finish();
        }
    }
}
