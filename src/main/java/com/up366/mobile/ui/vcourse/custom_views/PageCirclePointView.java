/*
 * Draws a row of page-indicator dots: count grey circles centred in the view, plus one blue circle
 * that marks position and moves or fades with offset. Callers drive it through setPosition,
 * setOffset and setCount, and each of these redraws. All geometry is recomputed from the view size
 * on every onDraw.
 */
package com.up366.mobile.ui.vcourse.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageCirclePointView extends View {
    private float pointWidth = 20;
    private boolean pointWidthSet = false;
    private float offset = 0;
    private int position = 0;
    private int count = 3;
    private int color = 0xffd9d9d9;
    private int color_c = 0xff309ef5;
    private boolean hideHeadEnd = false;
    /**
     * The constructor copies this paint into paint_c, so both keep anti-aliasing and dither and
     * differ only in colour and alpha.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paint_c;

    public PageCirclePointView(Context context) {
        this(context, null);
    }

    public PageCirclePointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageCirclePointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setDither(true);
        paint.setColor(color);
        paint_c = new Paint(paint);
        paint_c.setColor(color_c);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Unless set by setPointWidth, sizes come from the height on every draw.
        // For height 40: diameter 20, r 10, spacing s = 36.
        if (!pointWidthSet)
            pointWidth = height / 2f;
        float r = pointWidth / 2f;
        float y = height / 2f;
        float s = (pointWidth * 2) - 4;
        // Centres the row: width 200, count 3 and s 36 give start 64, with dots at 64, 100 and
        // 136.
        float start = (width - (count - 1) * s) / 2;
        float x = start;
        for (int i = 0; i < count; i++) {
            // With hideHeadEnd the first and last grey dots are skipped, so only the inner count -
            // 2 slots are visible.
            if (hideHeadEnd) {
                if(i != 0 && i != count - 1){
                    canvas.drawCircle(x, y, r, paint);
                }
            } else
                canvas.drawCircle(x, y, r, paint);
            x += s;
        }
        // In this mode the blue dot does not slide; it cross-fades from x2 to x3, so offset 0.25
        // gives alphas 191 and 63. Position 0 is shown at the second-to-last slot and position
        // count - 1 at slot 1, and from count - 2 or count - 1 the fade target is slot 1.
        if (hideHeadEnd) {
            x = start + position * s;
            float x2 = x;
            float x3 = x + s;

            if(position == 0)
                x2 = x + (count - 2) * s;
            if(position == count - 1)
                x2 = start + s;
            if(position == count - 2 || position == count -1)
                x3 = start + s;
            int c_a = (int) ((1 - offset) * 255);
            int c_b = (int) (offset * 255);
            paint_c.setAlpha(c_a);
            canvas.drawCircle(x2, y, r, paint_c);
            paint_c.setAlpha(c_b);
            canvas.drawCircle(x3, y, r, paint_c);
        } else {
            // Slides between slots: position 1 with offset 0.5 and s 36 draws at start + 54,
            // halfway between dots 1 and 2.
            x = start + (position + offset) * s;
            paint_c.setAlpha(255);
            canvas.drawCircle(x, y, r, paint_c);
        }
    }

    public void setPointWidth(float pointWidth) {
        this.pointWidth = pointWidth;
        this.pointWidthSet = true;
        invalidate();
    }

    public void setOffset(float offset) {
        this.offset = offset;
        invalidate();
    }

    public void setPosition(int positon) {
        this.position = positon;
        invalidate();
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setHideHeadEnd(boolean hideHeadEnd) {
        this.hideHeadEnd = hideHeadEnd;
    }
}
