package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.up366.mobile.R;

/**
 * Draws a rounded card inside its padding, with a soft shadow that spreads into the padding. The
 * radius, shadow colour and card colour come from attributes (8 dp, #1A000000 and white).
 */
public class PaddingShadowLayout extends FrameLayout {
    private final RectF rectF = new RectF();
    private final Paint backgroundColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cornerRadius;

    public PaddingShadowLayout(Context context) {
        this(context, null);
    }

    public PaddingShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaddingShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PaddingShadowLayout);
        cornerRadius = a.getDimension(R.styleable.PaddingShadowLayout_shadowLayoutRadius, 8 * density);
        int shadowColor = a.getColor(R.styleable.PaddingShadowLayout_shadowLayoutColor, 0x1A000000);
        backgroundColorPaint.setColor(a.getColor(R.styleable.PaddingShadowLayout_shadowLayoutBackground, Color.WHITE));
        a.recycle();
        backgroundColorPaint.setShadowLayer(4 * density, 0, density, shadowColor);
        // A shadow layer on shapes is drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rectF.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, backgroundColorPaint);
        super.onDraw(canvas);
    }

    /** The card's bounds, as last drawn. */
    protected RectF getRectF() {
        return rectF;
    }

    protected float getCornerRadius() {
        return cornerRadius;
    }

    protected Paint getBackgroundColorPaint() {
        return backgroundColorPaint;
    }
}
