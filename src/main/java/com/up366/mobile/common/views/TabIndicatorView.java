/*
 * RadioGroup that draws a line under the checked child and moves it from the previous tab to the
 * new one with a bounce. The checked-change listener turns the checked id into a child index and
 * calls setCur, which stores last and cur and runs a 0-to-1 animator that drives offset from 1
 * down to 0. onDraw places the line in cur's slot, shifted back toward last by offset slots, and
 * treats the view width as equal slots, one per child.
 */
package com.up366.mobile.common.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.RadioGroup;

import com.up366.mobile.R;

/**
 * @discription 指示器
 */

public class TabIndicatorView extends RadioGroup {

    private Paint paint;

    //线宽
    private float lineWidth = 100;

    //线高
    private float lineHeight = 6;

    //线color
    private int lineColor = 0xff217afb;

    private float marginBottom = 0;

    private int last;
    private int cur = 0;

    public TabIndicatorView(Context context) {
        super(context);
        init(context, null);
    }

    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // XML attributes override the defaults; dimensions are read in pixels.
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TabIndicatorView);
            lineWidth = mTypedArray.getDimension(R.styleable.TabIndicatorView_tiv_lineWidth, 100);
            lineHeight = mTypedArray.getDimension(R.styleable.TabIndicatorView_tiv_lineHeight, 6);
            lineColor = mTypedArray.getColor(R.styleable.TabIndicatorView_tiv_lineColor, 0xff217afb);
            marginBottom = mTypedArray.getDimension(R.styleable.TabIndicatorView_tiv_marginBottom, 0);
            mTypedArray.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The line is drawn as a horizontal stroke, so its thickness is the stroke width.
        paint.setStrokeWidth(lineHeight);
        paint.setColor(lineColor);

        // Without this a ViewGroup skips onDraw, and no line would appear.
        setWillNotDraw(false);
        setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v.getId() == checkedId) {
                    setCur(i);
                    break;
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        final int width = getWidth();
        final int height = getHeight();
        if (count == 0)
            return;
        float itemWidth = width * 1f / count;
        // With width 300, 3 children and lineWidth 100, itemWidth is 100; for cur 2 and last 0,
        // offset 1 gives startX 250 - 50 - 200 = 0 (the old tab), and offset 0 gives 200.
        float startX = cur * itemWidth + itemWidth / 2 - lineWidth / 2 + offset * itemWidth * (last - cur);
        // The stroke is centred on y, so its bottom edge sits marginBottom above the view's
        // bottom.
        float y = height - lineHeight / 2f - marginBottom;
        canvas.drawLine(startX, y, startX + lineWidth, y, paint);
    }

    private ValueAnimator anim;
    private float offset;

    public void setCur(int cur) {
        // Re-selecting the same index neither redraws nor restarts the animation.
        if (this.cur == cur)
            return;

        this.last = this.cur;
        this.cur = cur;

        postInvalidate();

        // The animator is created once and reused; canceling it and removing its listeners before
        // each start leaves only one listener updating offset.
        if (anim == null) {
            anim = ValueAnimator.ofFloat(0, 1);
            anim.setDuration(800);
            anim.setInterpolator(new BounceInterpolator());
        }

        anim.cancel();
        anim.removeAllUpdateListeners();
        anim.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            offset = 1f - value;
            postInvalidate();
        });
        anim.start();
    }
}
