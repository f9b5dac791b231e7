/*
 * Draws a circular progress ring. setProgress clamps the value and invalidates the view. onDraw
 * paints a grey full track, then a coloured arc clockwise from the top, then the current step's
 * percent centred in the ring.
 */
package com.up366.mobile.market.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with a download's progress: 0 to 100 is the download, 100 to 200 the unzip
 * that follows it (drawn in a second colour), with the percent of the current step in its middle.
 */
public class LoadProgressView extends View {
    private int progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public LoadProgressView(Context context) {
        super(context);
    }

    public LoadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamping keeps each step within one turn: 250 becomes 200 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(200, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the smaller side, never under 2 px, and the oval is inset by it
        // so the thick line stays inside the view.
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xffdddddd);
        canvas.drawArc(oval, 0, 360, false, paint);
        // Only values above 100 count as the second step: 150 gives percent 50, a green half ring.
        // Exactly 100 stays in the first step and shows a full blue ring.
        boolean unzip = progress > 100;
        int percent = unzip ? progress - 100 : progress;
        paint.setColor(unzip ? 0xff50cc98 : 0xff10a4ff);
        canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(getWidth(), getHeight()) / 3f);
        canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
