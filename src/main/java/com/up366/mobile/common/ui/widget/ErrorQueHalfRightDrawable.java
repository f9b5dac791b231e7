/*
 * Draws a small round pie chart that splits a circle into a red share and a green share, sized by
 * setPercent. Angle 0 is three o'clock and angles grow clockwise, so the two shares meet at twelve
 * o'clock.
 */
package com.up366.mobile.common.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up366.common.DpUtilsUp;

public class ErrorQueHalfRightDrawable extends Drawable {

    private int angle = 100;
    private RectF oval = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float strokeWidth = DpUtilsUp.dp2px(1.0F);

    public ErrorQueHalfRightDrawable(final int halfRightPercent) {
        paint.setStrokeWidth(strokeWidth);
        setPercent(halfRightPercent);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        int l = 0;
        int t = 0;

        oval.set(l + strokeWidth / 2, t + strokeWidth / 2, w - strokeWidth, h - strokeWidth);
        if (w != h) {
            // 宽高不等时将圆弧移出可见区域
            oval.set(DpUtilsUp.dp2px(-10.0F), DpUtilsUp.dp2px(-10.0F),
                    DpUtilsUp.dp2px(-1.0F), DpUtilsUp.dp2px(-1.0F));
        }

        // Light green disc drawn behind both shares.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(0xFFE9FAF2);
        canvas.drawArc(oval, 0, 360, true, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFEEEEE);
        // The red wedge starts angle degrees before twelve o'clock and sweeps clockwise up to it.
        canvas.drawArc(oval, -90 - angle, angle, true, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFF4686B);
        canvas.drawArc(oval, -90 - angle, angle, false, paint);


        // The green arc keeps the STROKE style set in the step above. It runs clockwise from
        // twelve o'clock for the other 360 - angle degrees, ending where the red wedge begins.
        paint.setPathEffect(null);
        paint.setColor(0xFF35D291);
        canvas.drawArc(oval, -90, 360 - angle, false, paint);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public int getIntrinsicHeight() {
        return DpUtilsUp.dp2px(10.0F);
    }

    @Override
    public int getIntrinsicWidth() {
        return DpUtilsUp.dp2px(10.0F);
    }

    public void setPercent(int percent) {
        // Uses integer math: percent 75 gives (25 * 360) / 100 = 90 degrees of red, and percent 33
        // gives 24120 / 100 = 241. The result is not clamped, so values outside 0 to 100 pass
        // through as they are.
        angle = ((100 - percent) * 360) / 100;
    }
}
