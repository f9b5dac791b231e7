/*
 * Notified with the new crop aspect ratio when it changes.
 */
package com.up366.multimedia.crop.callback;

public interface CropBoundsChangeListener {

    void onCropAspectRatioChanged(float cropRatio);
}
