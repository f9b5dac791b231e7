/*
 * Draws a row of page dots with a highlighted current dot, sized from the view height unless a
 * width is set. In normal mode a single highlight slides between dots by position plus offset.
 * With hideHeadEnd, the first and last dots, which stand for padded pages, are not drawn, and the
 * highlight crossfades between the current real dot and the next one.
 */
package com.up366.mobile.activity.vcourse.custom_views;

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
        int w = getWidth();
        int h = getHeight();
        // Unless set by setPointWidth, dot diameter is half the view height; spacing is twice the diameter minus 4. For example,
        // h=40 gives r=10 and space=36; count 5 in w=300 starts at (300-4*36)/2 = 78.
        if (!pointWidthSet)
            pointWidth = h / 2f;
        float r = pointWidth / 2f;
        float y = h / 2f;
        float space = pointWidth * 2 - 4;
        float begin = (w - (count - 1) * space) / 2;
        float x = begin;

        for (int i = 0; i < count; i++) {
            if (hideHeadEnd) {
                if (i != 0 && i != count - 1)
                    canvas.drawCircle(x, y, r, paint);
            } else {
                canvas.drawCircle(x, y, r, paint);
            }
            x += space;
        }

        // Example with count 5: position 0 highlights index 3, the real last page, and position 4
        // highlights index 1; at positions 3 and 4 the next dot wraps to index 1; offset 0.25
        // gives alphas 191 and 63.
        if (hideHeadEnd) {
            x = begin + position * space;
            float x1 = x;
            float x2 = x + space;

            if (position == 0)
                x1 = x + (count - 2) * space;
            if (position == count - 1)
                x1 = begin + space;

            if (position == count - 2 || position == count - 1)
                x2 = begin + space;

            int tranX = (int) ((1 - offset) * 255);
            int tranX1 = (int) (offset * 255);
            paint_c.setAlpha(tranX);
            canvas.drawCircle(x1, y, r, paint_c);
            paint_c.setAlpha(tranX1);
            canvas.drawCircle(x2, y, r, paint_c);

        } else {
            // Offset comes from onPageScrolled, so 0.5 puts the highlight halfway to the next dot.
            x = begin + space * (position + offset);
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

    /**
     * Does not invalidate; the change shows on the next draw.
     */
    public void setHideHeadEnd(boolean hideHeadEnd) {
        this.hideHeadEnd = hideHeadEnd;
    }
}
