/*
 * A radio-button tab drawn over a selector background. It draws a grey divider on its left edge
 * unless it is marked as the head tab, and a blue underline along its bottom while checked.
 */
package com.up366.mobile.activity.vcourse.custom_views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.up366.mobile.R;
import com.up366.common.DpUtilsUp;

public class SubjectView extends RadioButton {

    private int strokeWidth = 2;
    private boolean isHead = false;

    private Paint paint_left_line = new Paint();
    private Paint paint_bottom_line ;

    public SubjectView(Context context) {
        this(context, null);
    }

    public SubjectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public SubjectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint_left_line.setColor(0xffc4c4c4);
        paint_left_line.setStrokeWidth(1);

        paint_bottom_line = new Paint();
        paint_bottom_line.setColor(0xff309ff4);
        // The 2 is run through DpUtilsUp.dp2px once; the stored value is reused as the underline
        // offset.
        strokeWidth = DpUtilsUp.dp2px(strokeWidth);
        paint_bottom_line.setStrokeWidth(strokeWidth);

        // setBackground exists only from Jelly Bean on, so older versions use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select_course_top_text_item_bg));
        } else {
            setBackground(context.getResources().getDrawable(R.drawable.select_course_top_text_item_bg));
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int rightWidth = getWidth();
        int topHeight = getHeight();
        // The divider spans the middle half of the height; for a height of 40 it runs from y 10 to
        // 30.
        float mid = topHeight / 2f;
        float padding = mid / 2;
        float startY = padding;
        float stopY = mid + padding;
        if (!isHead) {
            canvas.drawLine(0, startY, 0, stopY, paint_left_line);
        }

        // Centering the stroke at the height minus half its width keeps the whole line inside the
        // view; a 6 px stroke on height 40 is drawn at y 37 and covers 34 to 40.
        startY = topHeight - strokeWidth / 2f;
        stopY = startY;
        if (isChecked()) {
            canvas.drawLine(0, startY, rightWidth, stopY, paint_bottom_line);
        }
    }

    /**
     * Does not invalidate; the change shows on the next draw.
     */
    public void setHead(boolean isHead) {
        this.isHead = isHead;
    }

    public boolean isHead() {
        return isHead;
    }
}
