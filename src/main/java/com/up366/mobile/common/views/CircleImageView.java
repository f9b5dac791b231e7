package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image view cut to the largest circle that fits it.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setCornerRadius(Math.min(w, h) / 2f);
    }
}
