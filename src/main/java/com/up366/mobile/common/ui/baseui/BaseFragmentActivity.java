package com.up366.mobile.common.ui.baseui;

import android.support.v4.app.FragmentActivity;

import com.up366.mobile.common.utils.PermissionUtils;

/**
 * Base of the screens that are no more than a host of fragments; like BaseActivity it tells
 * whether the screen has been finished.
 */
public class BaseFragmentActivity extends FragmentActivity {
    private boolean finished = false;

    @Override
    public void finish() {
        finished = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        finished = true;
        super.onDestroy();
    }

    public boolean hasFinished() {
        return finished || isFinishing();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onIndexPermissionsResult(requestCode, grantResults);
    }
}
