/*
 * Paints a header background: a shape filled with a left-to-right blue gradient whose top is flat
 * and whose bottom is a cubic curve from the side height at both edges down toward the centre
 * height. Heights come from hsbv_ attributes, from setters, or from the summed heights of given
 * views, refreshed by layout-change listeners. onMeasure stretches the unit-wide gradient to the
 * view's size. setOffset changes the drawn heights without changing the stored ones: a negative
 * offset shrinks both but not below minSideHeight, a positive one grows the centre fully and the
 * sides by an eighth.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.up366.mobile.R;

public class HeadSemicircleBackgroundView extends View {

    Paint paint = null;
    private Path path;

    /**
     * Gradient end colours, from left to right.
     */
    int[] colors = {0xFF007AFF, 0xFF19B5FF};

    float[] position = {0f, 1f};
    private LinearGradient shader;
    private Matrix matrix;
    private Matrix scaledMatrix;
    /**
     * Raw pixel defaults used without attributes.
     */
    private float sideHeight = 100;
    private float minSideHeight = sideHeight;
    private float centerHeight = 200;
    private float rad = 4f;
    private int offset;

    public HeadSemicircleBackgroundView(Context context) {
        super(context);
        init(context, null);
    }

    public HeadSemicircleBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HeadSemicircleBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HeadSemicircleBackgroundView);
            // If hsbv_minSideHeight is absent, minSideHeight falls back to the side height.
            sideHeight = minSideHeight = mTypedArray.getDimension(R.styleable.HeadSemicircleBackgroundView_hsbv_sideHeight, 100);
            minSideHeight = mTypedArray.getDimension(R.styleable.HeadSemicircleBackgroundView_hsbv_minSideHeight, sideHeight);
            centerHeight = mTypedArray.getDimension(R.styleable.HeadSemicircleBackgroundView_hsbv_centerHeight, 200);
            rad = mTypedArray.getFloat(R.styleable.HeadSemicircleBackgroundView_hsbv_rad, 4f);
            mTypedArray.recycle();
        }

        // 水平渐变，单位宽度，测量时按控件尺寸缩放
        shader = new LinearGradient(0f, 0f, 1f, 0f, colors, position, Shader.TileMode.CLAMP);
        // matrix keeps the shader's initial local matrix; scaledMatrix is rebuilt from it on every
        // measure so scales do not pile up.
        matrix = new Matrix();
        scaledMatrix = new Matrix();
        shader.getLocalMatrix(matrix);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        path = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        scaledMatrix.set(matrix);
        // Maps the gradient's 0 to 1 span onto the view; a measured width of 1080 makes it run
        // across 1080 px.
        scaledMatrix.postScale(getMeasuredWidth(), getMeasuredHeight());
        shader.setLocalMatrix(scaledMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = this.getWidth();
        float lineHeight = sideHeight;
        float centerHeight = this.centerHeight;
        // Example: side 100, centre 200, minimum 60, offset -70 gives side 30 raised to 60, and
        // centre 130.
        if (offset < 0) {
            lineHeight = sideHeight + offset;
            centerHeight = this.centerHeight + offset;
            lineHeight = Math.max(lineHeight, minSideHeight);
            centerHeight = Math.max(centerHeight, minSideHeight);
        } else {
            // Integer division: offset 40 adds 5 to the sides, offset 7 adds nothing, while the
            // centre grows by the full offset.
            lineHeight = sideHeight + offset / 8;
            centerHeight = this.centerHeight + offset;
        }

        path.reset();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, lineHeight);
        // Control points sit width/rad in from each side; width 800 and rad 4 put them at x 600
        // and 200. The curve stops short of the control height: with sides 100 and centre 200 its
        // middle reaches y 175.
        path.cubicTo(width - width / rad, centerHeight, width / rad, centerHeight, 0, lineHeight);
        path.lineTo(0, 0);
        path.close();
        canvas.drawPath(path, paint);
    }

    public void setMinSideHeight(float minSideHeight) {
        this.minSideHeight = minSideHeight;
        postInvalidate();
    }

    /**
     * Whenever any of the views lays out, the sum of all their heights becomes the minimum side
     * height; each call adds new listeners.
     */
    public void setMinSideHeight(View... views) {
        final View.OnLayoutChangeListener listener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int height = 0;
            for (View vv : views) {
                height += vv.getHeight();
            }
            setMinSideHeight(height);
        };
        for (View v : views) {
            v.addOnLayoutChangeListener(listener);
        }
    }

    public void setSideHeight(float sideHeight) {
        this.sideHeight = sideHeight;
        postInvalidate();
    }

    /**
     * Same as setMinSideHeight(View...), but the summed height becomes the centre height.
     */
    public void setCenterHeight(View... views) {
        final View.OnLayoutChangeListener listener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int height = 0;
            for (View vv : views) {
                height += vv.getHeight();
            }
            setCenterHeight(height);
        };
        for (View v : views) {
            v.addOnLayoutChangeListener(listener);
        }
    }

    /**
     * Same pattern, setting the side height from the summed view heights.
     */
    public void setSideHeight(View... views) {
        final View.OnLayoutChangeListener listener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int height = 0;
            for (View vv : views) {
                height += vv.getHeight();
            }
            setSideHeight(height);
        };
        for (View v : views) {
            v.addOnLayoutChangeListener(listener);
        }
    }

    public void setCenterHeight(float centerHeight) {
        this.centerHeight = centerHeight;
        postInvalidate();
    }

    public void setRad(float rad) {
        this.rad = rad;
        postInvalidate();
    }

    /**
     * Raises the centre to at least the side height, so the curve dips down instead of bulging up.
     */
    public void fixedHeight() {
        centerHeight = Math.max(centerHeight, sideHeight);
        postInvalidate();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        postInvalidate();
    }
}
