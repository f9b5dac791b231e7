/*
 * Draws a horizontal line through the vertical middle of the view, either solid or as repeating
 * dashes, with color, dash flag, dash length and gap taken from XML attributes.
 */
package com.up366.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.up366.mobile.R;

public class DotLineView extends View {
    // 画笔
    private final Paint paint = new Paint();

    private boolean isdash = true;

    private int dashwidth = 5;

    private int dashgap = 3;

    public DotLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotLineView(Context context) {
        this(context, null, 0);
    }

    public DotLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The defaults are gray, dashed, 5 px and 3 px.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.dotlineStyle);
        int color = mTypedArray.getColor(R.styleable.dotlineStyle_lineColor, Color.GRAY);
        isdash = mTypedArray.getBoolean(R.styleable.dotlineStyle_isDash, true);
        // Sizes are read as whole pixels, and the fallbacks 5 and 3 are raw pixels, not dp.
        dashwidth = mTypedArray.getDimensionPixelOffset(R.styleable.dotlineStyle_dashWidth, 5);
        dashgap = mTypedArray.getDimensionPixelOffset(R.styleable.dotlineStyle_dashGap, 3);
        paint.setColor(color);
        mTypedArray.recycle();
    }

    protected void onDraw(Canvas canvas) {
        float width = this.getWidth();

        float y = (float) (this.getHeight() / 2.0);

        float x = 0;
        if (!isdash) {
            canvas.drawLine(0,y,width,y,paint);
        } else {
            // Each dash starts one period after the previous one. With width 20, dash 5 and gap 3,
            // the period is 8, so dashes start at 0, 8 and 16, and the last one reaches 21, past
            // the right edge.
            int tempwidth = dashwidth + dashgap;
            for (int i = 0; i < width; i += tempwidth) {
                canvas.drawLine((float) x, y, dashwidth + x, y, paint);
                x += tempwidth;
            }
        }
    }
}
