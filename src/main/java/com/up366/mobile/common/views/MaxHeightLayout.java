/*
 * Reads android:maxHeight once at construction and caps the height spec before LinearLayout
 * measures its children.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.up366.mobile.R;

/**
 * A linear layout that grows with its content up to android:maxHeight, when that is set.
 */
public class MaxHeightLayout extends LinearLayout {
    private final int maxHeight;

    public MaxHeightLayout(Context context) {
        this(context, null);
    }

    public MaxHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLayout);
        // The value is 0 when the attribute is absent, and 0 turns the cap off.
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightLayout_android_maxHeight, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        // An UNSPECIFIED spec, or one larger than the cap, becomes AT_MOST maxHeight, so the
        // layout still shrinks to shorter content. For example, a cap of 300 turns EXACTLY 500
        // into AT_MOST 300, while smaller specs pass through unchanged.
        if (maxHeight > 0 && (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED || size > maxHeight)) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
