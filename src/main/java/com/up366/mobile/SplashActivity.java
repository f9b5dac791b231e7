package com.up366.mobile;

import android.content.Intent;
import android.os.Bundle;

import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.dialog.AppNotificationDialog;
import com.up366.mobile.common.utils.SkipBitmapBackGroundUtil;
import com.up366.mobile.main.MainActivity;

/**
 * The launcher: asks for the privacy consent on the first run, then hands over to the main screen,
 * which keeps this screen's snapshot on top until its course tab is ready.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity_layout);
        // Posted before the window is attached, so it runs after the first layout and the snapshot
        // has a size.
        getWindow().getDecorView().post(() -> new AppNotificationDialog().show(this, code -> {
            if (code == AppNotificationDialog.RET_NOT_ACCEPT) {
                finish();
                return;
            }
            SkipBitmapBackGroundUtil.skip(this, () -> {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            });
        }));
    }
}
