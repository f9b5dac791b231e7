/*
 * Reports a finished crop with its output uri, size and offset, or the failure.
 */
package com.up366.multimedia.crop.callback;

import android.net.Uri;

public interface BitmapCropCallback {

    void onBitmapCropped(Uri resultUri, int imageWidth, int imageHeight, int offsetX, int offsetY);

    void onCropFailure(Throwable t);

}
