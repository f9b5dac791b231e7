/*
 * Draws the row of page indicator pills for the banner carousel, right-aligned, with the current
 * page drawn over its pill in opaque white. The first draw after setCount computes one rectangle
 * per visible page and caches it in rectFMap, and later draws reuse the cache until setCount
 * clears it. With hideHeadEnd set, the first and last pages get no pill of their own and are
 * mapped to the pills at count - 2 and 1.
 */
package com.up366.mobile.common.views.rotationmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class RotationMapCirclePointView extends View {
    /**
     * Translucent white for idle pills; colorC is opaque white for the current one.
     */
    private final int color = 0x66FFFFFF;
    private final int colorC = 0xFFFFFFFF;
    private Paint paint;
    private Paint paintC;
    private int count = 3;
    private int position = 0;
    /**
     * Cache of pill rectangles keyed by page index. It is filled lazily in onDraw and cleared only
     * by setCount.
     */
    private Map<Integer, RectF> rectFMap = new HashMap<>();
    private boolean hideHeadEnd = false;

    public RotationMapCirclePointView(Context context) {
        this(context, null);
    }

    public RotationMapCirclePointView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RotationMapCirclePointView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(color);
        paintC = new Paint(paint);
        paintC.setColor(colorC);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        float radius = height / 2F;
        if (count == 0) {
            return;
        }
        // When the cache is filled, every stored rectangle is drawn again; entries that share one
        // RectF are simply drawn twice.
        if (rectFMap.size() != 0) {
            for (RectF f : rectFMap.values()) {
                canvas.drawRoundRect(f, radius, radius, paint);
            }
            if (rectFMap.get(position) != null) {
                canvas.drawRoundRect(rectFMap.get(position), radius, radius, paintC);
            }
            return;
        }
        int width = getWidth();
        float top = 0;
        float bottom = height;
        float right = width;
        // For example, a view 6 px tall gives pills 16 px wide, 6 px gaps and a 3 px corner
        // radius.
        float pointWidth = height / 3F * 8F;
        float pointMagin = height * 1F;

        // points are laid out from the right edge towards the left
        for (int i = count - 1; i >= 0; i--) {

            if ((hideHeadEnd && (i == 0 || i == count - 1))) {
                continue;
            }
            float left = right - pointWidth;
            rectFMap.put(i, new RectF(left, top, right, bottom));
            right = left - pointMagin;
            canvas.drawRoundRect(rectFMap.get(i), radius, radius, paint);
        }
        if (hideHeadEnd) {
            if (rectFMap.size() == 0) {
                return;
            }
            // For example, with count 5 pills exist for pages 1 to 3. Page 0 then lights pill 3
            // and page 4 lights pill 1.
            rectFMap.put(0, rectFMap.get(count - 2));
            rectFMap.put(count - 1, rectFMap.get(1));
        }
        if (rectFMap.get(position) == null) {
            return;
        }
        canvas.drawRoundRect(rectFMap.get(position), radius, radius, paintC);
    }

    public void setCount(int count) {
        this.count = count;
        rectFMap.clear();
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    /**
     * There is no invalidate here, so the flag is only used when the cache is next rebuilt, such
     * as after setCount.
     */
    public void setHideHeadEnd(boolean hideHeadEnd) {
        this.hideHeadEnd = hideHeadEnd;
    }
}
