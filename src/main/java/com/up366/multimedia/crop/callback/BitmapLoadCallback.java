/*
 * Receives a decoded bitmap with its EXIF data and input and output paths, or the load exception.
 */
package com.up366.multimedia.crop.callback;

import android.graphics.Bitmap;

import com.up366.multimedia.crop.model.ExifInfo;

public interface BitmapLoadCallback {

    void onBitmapLoaded(Bitmap bitmap, ExifInfo exifInfo, String imageInputPath, String imageOutputPath);

    void onFailure(Exception bitmapWorkerException);

}
