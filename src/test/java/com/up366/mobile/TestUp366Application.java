package com.up366.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * The app's own Application under Robolectric, whose package (unlike an installed one) has no
 * signature: it gets one before the app's start-up reads it (Constants.sign).
 */
public class TestUp366Application extends Up366Application {
    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures = new Signature[]{new Signature("0a0b")};
        super.onCreate();
    }
}
