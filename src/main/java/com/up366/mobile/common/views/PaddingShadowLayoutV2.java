/*
 * Draws a rounded shadow layout through the parent class, then squares off chosen corners by
 * painting a filled square in the background paint over each one. The corners come from the
 * pslv2_noCorner attribute, which is read once at construction, and onDraw checks that string for
 * each corner digit after the parent has drawn.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.up366.mobile.R;

public class PaddingShadowLayoutV2 extends PaddingShadowLayout {

    private static final String TAG = "PaddingShadowLayoutV2";
    /**
     * Holds the corner digits from XML. Each of 0 to 3 found anywhere in the string selects that
     * corner, so "02" and "20" act alike, repeats change nothing and other characters are ignored.
     * It stays null with the Context-only constructor, which skips init.
     */
    private String noCorner;

    public PaddingShadowLayoutV2(Context context) {
        super(context);
    }

    public PaddingShadowLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PaddingShadowLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.PaddingShadowLayoutV2);
        noCorner = mTypedArray.getString(R.styleable.PaddingShadowLayoutV2_pslv2_noCorner);
        mTypedArray.recycle();
    }

    /**
     * noCorner 中的数字表示不画圆角的角：0 左上，1 右上，2 右下，3 左下
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The parent draws first so the squares land on top of its rounded corners. Each square
        // spans twice the corner radius: with radius 8 and a rect at left 10, top 10, the top-left
        // square runs from (10,10) to (26,26) and covers the whole arc.
        super.onDraw(canvas);
        if (noCorner == null || noCorner.length() == 0) {
            return;
        }
        if (this.noCorner.contains("0")) {
            RectF leftTop = new RectF(getRectF().left, getRectF().top,
                    getRectF().left + getCornerRadius() * 2,
                    getRectF().top + getCornerRadius() * 2);
            canvas.drawRect(leftTop, getBackgroundColorPaint());
        }
        if (this.noCorner.contains("1")) {
            RectF leftTop = new RectF(getRectF().right - getCornerRadius() * 2, getRectF().top,
                    getRectF().right,
                    getRectF().top + getCornerRadius() * 2);
            canvas.drawRect(leftTop, getBackgroundColorPaint());
        }
        if (this.noCorner.contains("2")) {
            RectF leftTop = new RectF(getRectF().right - getCornerRadius() * 2,
                    getRectF().bottom - getCornerRadius() * 2,
                    getRectF().right,
                    getRectF().bottom);
            canvas.drawRect(leftTop, getBackgroundColorPaint());
        }
        if (this.noCorner.contains("3")) {
            RectF leftTop = new RectF(getRectF().left, getRectF().bottom - getCornerRadius() * 2,
                    getRectF().left + getCornerRadius() * 2,
                    getRectF().bottom);
            canvas.drawRect(leftTop, getBackgroundColorPaint());
        }
    }
}
