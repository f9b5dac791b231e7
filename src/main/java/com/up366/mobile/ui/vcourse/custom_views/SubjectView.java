/*
 * Draws extra lines on a radio button used as a subject tab. A grey vertical separator runs along
 * the left edge over the middle half of the height, unless the button is marked as head. A blue
 * underline 2 dp thick appears while the button is checked.
 */
package com.up366.mobile.ui.vcourse.custom_views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.up366.common.DpUtilsUp;

public class SubjectView extends RadioButton {
    private int strokeWidth = 2;
    private Paint paint_left_line;
    private Paint paint_bottom_line;
    private boolean isHead= false;
    
    public SubjectView(Context context) {
        this(context, null);
    }

    public SubjectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public SubjectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint_left_line = new Paint();
        paint_left_line.setColor(0xffc4c4c4);
        paint_left_line.setStrokeWidth(1f);
        paint_bottom_line = new Paint();
        paint_bottom_line.setColor(0xff309ff4);
        // Converts the 2 dp default to pixels, so from here on strokeWidth holds pixels.
        strokeWidth = DpUtilsUp.dp2px(strokeWidth);
        paint_bottom_line.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Redraws so the underline appears or disappears together with the checked state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // For height 40: h is 20 and the separator runs from y 10 to y 30.
        float h = height / 2.0f;
        float start = h / 2;
        float end = h / 2 + h;
        if(!isHead) canvas.drawLine(0, start, 0, end, paint_left_line);
        // The line's y is inset by half the stroke, so the whole stroke stays inside the view;
        // with a 4 px stroke and height 40 it sits at y 38.
        start = height - strokeWidth / 2f;
        end = start;
        if(isChecked())
            canvas.drawLine(0, start, width, end, paint_bottom_line);
    }


    /**
     * The separator change takes effect on the next draw.
     */
    public void setHead(boolean isHead) {
        this.isHead = isHead;
    }

    public boolean isHead() {
        return isHead;
    }
}
