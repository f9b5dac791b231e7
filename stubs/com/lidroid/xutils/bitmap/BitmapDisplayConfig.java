// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: how BitmapUtils shows a picture.
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

import com.lidroid.xutils.bitmap.core.BitmapSize;

/**
 * What shows while a picture loads and if it fails, and the largest size it is decoded to.
 */
public class BitmapDisplayConfig {
    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;
    private BitmapSize bitmapMaxSize;

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }

    public BitmapSize getBitmapMaxSize() {
        return bitmapMaxSize;
    }

    public void setBitmapMaxSize(BitmapSize bitmapMaxSize) {
        this.bitmapMaxSize = bitmapMaxSize;
    }
}
