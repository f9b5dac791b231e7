/*
 * Lays out children as a grid of equal squares whose side is the first child's measured width.
 * onMeasure sizes that child, derives the column count and an even gap from the width, sets the
 * height from the row count, then measures every child square. onLayout repeats the arithmetic
 * with getWidth(), so it relies on an earlier measure pass.
 */
package com.up366.mobile.homework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 答题卡布局：子项为正方形，按第一个子项的尺寸和边距计算每行能放几个，
 * 再把剩余宽度平分为各子项之间及两侧的间距。
 */
public class AnswerCardLayoutV2 extends FrameLayout {
    public AnswerCardLayoutV2(Context context) {
        super(context);
    }

    public AnswerCardLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerCardLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both spec sizes are used as-is whatever their mode; this provisional size stands when
        // there are no children.
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(specSizeW, specSizeH);
        int count = getChildCount();
        if (count < 1) {
            return;
        }

        View firstChild = getChildAt(0);
        FrameLayout.LayoutParams lp = (LayoutParams) firstChild.getLayoutParams();
        // The largest of the first child's four margins serves as one uniform margin.
        final int margin = Math.max(Math.max(lp.bottomMargin, lp.topMargin), Math.max(lp.leftMargin, lp.rightMargin));
        int specChildWidth = lp.width;
        if (lp.width == LayoutParams.MATCH_PARENT) {
            specChildWidth = specSizeW - margin * 2;// 减去两侧边距
        }
        int childWidthSize = MeasureSpec.makeMeasureSpec(specChildWidth, MeasureSpec.EXACTLY);
        int childHeightSize = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        firstChild.measure(childWidthSize, childHeightSize);
        int childMeasureWidth = firstChild.getMeasuredWidth();

        // 计算父控件每行能容下几个
        int colCount = (specSizeW - margin) / (margin + childMeasureWidth);
        if (colCount == 0) {
            colCount = 1;
        }
        // 向上取整
        int rowCount = count / colCount;
        if (count % colCount > 0) {
            ++rowCount;
        }
        // 用剩余宽度平分后的值作为间隔
        final int splitValue = (specSizeW - (colCount * childMeasureWidth)) / (colCount + 1);
        // With 20 children and 8 columns, rows = 3 and height = (22+100)*3 + 44 = 410, one gap
        // more than onLayout uses below the last row.
        specSizeH = (splitValue + childMeasureWidth) * rowCount + splitValue + splitValue;
        setMeasuredDimension(specSizeW, specSizeH);

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // The exact width spec is passed for both dimensions, so every child is square.
            child.measure(childWidthSize, childWidthSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int w = getWidth();
        if (count < 1) {
            return;
        }
        View firstChild = getChildAt(0);
        final FrameLayout.LayoutParams lp = (LayoutParams) firstChild.getLayoutParams();
        final int margin = Math.max(Math.max(lp.bottomMargin, lp.topMargin), Math.max(lp.leftMargin, lp.rightMargin));

        int childMeasureWidth = firstChild.getMeasuredWidth();
        // 计算父控件每行能容下几个
        int colCount = (w - margin) / (margin + childMeasureWidth);
        if (colCount == 0) {
            colCount = 1;
        }
        // 为了平均对齐
        final int splitValue = (w - (colCount * childMeasureWidth)) / (colCount + 1);
        // 向上取整
        int rowCount = count / colCount;
        if (count % colCount > 0) {
            ++rowCount;
        }
        for (int iR = 0; iR < rowCount; iR++) {
            for (int iC = 0; iC < colCount; iC++) {
                // Stops inside the last partial row once all children are placed.
                if (count == iR * colCount + iC) {
                    break;
                }
                View child = getChildAt(iR * colCount + iC);
                // Child i sits at row i / colCount, column i % colCount; with gap 22 and side 100,
                // child 9 lands at left = top = 22 + 122 = 144.
                final int left = splitValue + iC * (childMeasureWidth + splitValue);
                final int top = splitValue + iR * (childMeasureWidth + splitValue);
                final int right = left + childMeasureWidth;
                final int bottom = top + childMeasureWidth;
                child.layout(left, top, right, bottom);
            }
        }

    }
}
