/*
 * Notified with the overlay's crop rectangle whenever it is updated.
 */
package com.up366.multimedia.crop.callback;

import android.graphics.RectF;

public interface OverlayViewChangeListener {

    void onCropRectUpdated(RectF cropRect);

}
