/*
 * One shared instance owns a single observer bound to the main looper, so onChange runs on the
 * main thread. The listening flag turns a repeated startListen or stopListen into a no-op, so the
 * observer is registered with the content resolver at most once.
 */
package com.up366.mobile.common.screenshot;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.up366.common.global.GB;
import com.up366.common.log.Logger;

/**
 * Watches the media store for new images, such as screenshots, while the app is in the foreground
 * (between startListen and stopListen) and logs each one.
 */
public class ScreenShotManager {
    private static final ScreenShotManager instance = new ScreenShotManager();
    /**
     * Registered with descendant notification on, so changes under items of the external images
     * URI also reach onChange.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Logger.info("ScreenShotManager new image (a screenshot or a saved picture): " + uri);
        }
    };
    /**
     * Guards against double registration; it is read and written without synchronization.
     */
    private boolean listening;

    public static ScreenShotManager getInstance() {
        return instance;
    }

    public void startListen() {
        if (!listening) {
            listening = true;
            GB.get().getApplicationContext().getContentResolver()
                    .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        }
    }

    public void stopListen() {
        if (listening) {
            listening = false;
            GB.get().getApplicationContext().getContentResolver().unregisterContentObserver(observer);
        }
    }
}
