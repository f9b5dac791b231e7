/*
 * Fills its area light gray and overlays a blue circle whose lowest point sits dt pixels (90dp)
 * below the top, so only the circle's bottom cap shows.
 */
package com.up366.mobile.common.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up366.common.DpUtilsUp;

public class WordBgDrawable extends Drawable {
    Paint paint = null;
    private int dt = 111;

    public WordBgDrawable() {
        paint = new Paint();
        dt = DpUtilsUp.dp2px(90.0F);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawColor(0xFFF2F2F2);
        paint.setColor(0xFF007AFF);
        // The radius equals the canvas height and the centre is at dt minus the height, so the
        // bottom edge lands at dt. For example, with height 400 and dt 270, the centre is at -130.
        canvas.drawCircle(canvas.getWidth() / 2, 0 - canvas.getHeight() + dt, canvas.getHeight(), paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
