/*
 * Draws a progress bar's track and fill from the first and third layers of the bar's
 * LayerDrawable. The level from onLevelChange is kept in a field and read in draw. There the fill
 * layer always gets full level but bounds cut to the progress width, so it is resized rather than
 * clipped.
 */
package com.up366.mobile.common.views;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ProgressBar;

public class FixedLinearGradientProgressBarDrawable extends ColorDrawable {

    private Rect bounds = new Rect();
    private final Drawable backgroundLayer;
    private final Drawable progressLayer;
    private int level;

    /**
     * The bar's progress drawable must be a LayerDrawable with at least three layers; layer index
     * 1 is not used.
     */
    public FixedLinearGradientProgressBarDrawable(ProgressBar progressDrawable) {
        super();
        final LayerDrawable layerDrawable = (LayerDrawable) progressDrawable
                .getProgressDrawable();
        backgroundLayer = layerDrawable.getDrawable(0);
        progressLayer = layerDrawable.getDrawable(2);
    }

    @Override
    protected boolean onLevelChange(int level) {
        this.level = level;
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        final int w = canvas.getClipBounds().width();
        final int h = canvas.getClipBounds().height();
        // Level runs 0 to 10000; for example level 2500 on a 400 px wide clip gives a fill width
        // of 100 px.
        final int r = level * w / 10000;
        bounds.set(0, 0, w, h);
        backgroundLayer.setBounds(bounds);
        bounds.set(0, 0, r, h);
        progressLayer.setBounds(bounds);
        // Full level stops the fill layer from clipping itself a second time.
        progressLayer.setLevel(10000);
        backgroundLayer.draw(canvas);
        progressLayer.draw(canvas);
    }
}
