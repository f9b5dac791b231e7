/*
 * Draws a rounded outline just inside the view's bounds in the current text colour, then lets the
 * text view draw its text on top of it.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view framed by a pill-shaped border in its own text colour, so a tag changes both with
 * setTextColor.
 */
public class RoundBorderTextView extends AppCompatTextView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RoundBorderTextView(Context context) {
        this(context, null);
    }

    public RoundBorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // One pixel per density unit, so the border is 1 dp thick whatever the screen.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = borderPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the whole line inside the view; a stroke centred on
        // the edge would be half clipped.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        borderPaint.setColor(getCurrentTextColor());
        // A radius of half the height turns the short ends into semicircles.
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, borderPaint);
        super.onDraw(canvas);
    }
}
