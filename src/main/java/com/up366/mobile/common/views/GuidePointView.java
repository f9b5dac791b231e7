/*
 * Draws a row of page-indicator dots centred across the view, one per page, with the current
 * page's dot in the selected colour. Dot radius is half the view height, so the height sets the
 * dot size. Count, index, colours and spacing come from gpv_ attributes or from the setters, which
 * ask for a redraw with postInvalidate. The ImageView draws first, so dots paint over any image.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.up366.common.DpUtilsUp;
import com.up366.mobile.R;

public class GuidePointView extends AppCompatImageView {

    private Paint paint, selectPaint;
    /**
     * Defaults give two dots with the first selected.
     */
    private int total = 2, curIndex = 0;
    private float space;

    public GuidePointView(Context context) {
        super(context);
        init(null);
    }

    public GuidePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GuidePointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        int color = 0xffadbdff;
        int selectColor = 0xffffffff;
        space = DpUtilsUp.dp2px(8f);
        if (attrs != null) {
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GuidePointView);
            total = mTypedArray.getInt(R.styleable.GuidePointView_gpv_total, 2);
            curIndex = mTypedArray.getInt(R.styleable.GuidePointView_gpv_currentIndex, 0);
            color = mTypedArray.getColor(R.styleable.GuidePointView_gpv_color, 0xffadbdff);
            selectColor = mTypedArray.getColor(R.styleable.GuidePointView_gpv_selectedColor, 0xffffffff);
            space = mTypedArray.getDimensionPixelSize(R.styleable.GuidePointView_gpv_space, DpUtilsUp.dp2px(8f));
            mTypedArray.recycle();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setColor(selectColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // y and the radius are both half the height; a height of 16 px gives radius 8 centred at y
        // 8.
        float x, y = getHeight() >> 1, r = y;
        // Centre of the first dot: the row is total diameters plus total minus one gaps wide.
        // Width 200, total 3, space 8, radius 8 gives a 64 px row starting at 68, so x = 92 - 16 =
        // 76.
        x = ((getWidth() - (total - 1) * space) / 2f) - (total - 1) * r;
        canvas.drawCircle(x, y, r, curIndex == 0 ? selectPaint : paint);
        for (int i = 1; i < total; i++) {
            // Each next centre is one diameter plus one gap further right.
            x += ((r * 2) + space);
            canvas.drawCircle(x, y, r, curIndex == i ? selectPaint : paint);
        }
    }

    /**
     * No range check; an index outside 0 to total minus 1 leaves every dot unselected.
     */
    public void setCurIndex(int pos) {
        this.curIndex = pos;
        postInvalidate();
    }

    public void setTotal(int n) {
        this.total = n;
        postInvalidate();
    }
}
