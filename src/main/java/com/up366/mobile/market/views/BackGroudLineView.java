package com.up366.mobile.market.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the tree lines behind a chapter row. level is the row's depth and bLevel the depth of the
 * row below it; vlMode has one bit per ancestor (bit 0 the root-most) telling whether that
 * ancestor's line goes on down past this row; lineType tells whether the row's own line joins the
 * sibling above (1), below (3), both (2) or neither (0); hasSub draws the joint of an expandable
 * row.
 */
public class BackGroudLineView extends View {
    private boolean hasSub;
    private int vlMode;
    private int level;
    private int bLevel;
    private int lineType;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float step;

    public BackGroudLineView(Context context) {
        this(context, null);
    }

    public BackGroudLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        step = 20 * context.getResources().getDisplayMetrics().density;
        paint.setColor(0xffd0d0d0);
        paint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
    }

    public void setHasSub(boolean hasSub) {
        this.hasSub = hasSub;
    }

    public void setVlMode(int vlMode) {
        this.vlMode = vlMode;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setbLevel(int bLevel) {
        this.bLevel = bLevel;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float mid = h / 2;
        // the ancestors' lines that go on past this row
        for (int i = 0; i < level; i++) {
            if ((vlMode & (1 << i)) != 0) {
                float x = step * i + step / 2;
                canvas.drawLine(x, 0, x, h, paint);
            }
        }
        float x = step * level + step / 2;
        if (lineType == 1 || lineType == 2) {
            canvas.drawLine(x, 0, x, mid, paint);
        }
        if (lineType == 2 || lineType == 3) {
            canvas.drawLine(x, mid, x, h, paint);
        }
        if (hasSub) {
            canvas.drawCircle(x, mid, step / 6, paint);
            if (bLevel > level) {
                canvas.drawLine(x + step, mid, x + step, h, paint);
            }
        }
    }
}
