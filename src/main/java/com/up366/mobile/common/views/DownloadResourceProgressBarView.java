/*
 * A pill-shaped progress bar View with a normal and an error color scheme. setProgress turns a
 * percent into a pixel target, and a slow spring animates holder toward it. Each animation step
 * requests a redraw. onDraw paints the track, clips to its rounded shape, paints the fill up to
 * holder's value, and reports the drawn width as a percent to the listener when it changes.
 * getCurrentColor gives callers a text color that matches the current scheme.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.up366.mobile.R;

public class DownloadResourceProgressBarView extends View {

    private boolean isError = false;
    /**
     * Resource colors are read during field initialisation, before the constructor body runs.
     */
    private int textColor = this.getResources().getColor(R.color.c1);
    private int textErrColor = this.getResources().getColor(R.color.c3);
    private int barBgColor = 0xFFECF0FF;
    private int barFgColor = this.getResources().getColor(R.color.c1);
    private int barErrBgColor = 0xFFFFF2F2;
    private int barErrFgColor = this.getResources().getColor(R.color.c3);
    private int barRadius = 999;
    private RectF rect;
    private Paint barPaint;
    private Paint barBgPaint;
    private Path path;
    /**
     * Last integer percent reported to the listener, derived from the drawn width rather than the
     * requested value.
     */
    private int currentPercent;
    private int max;
    private final FloatValueHolder holder;
    private final SpringAnimation animation;
    private IOnAnimProgressUpdateListener onAnimPercentUpdateListener;

    public DownloadResourceProgressBarView(Context context) {
        this(context, null);
    }

    public DownloadResourceProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadResourceProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rect = new RectF();
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        barBgPaint = new Paint(barPaint);
        path = new Path();
        currentPercent = 0;
        max = 100;

        holder = new FloatValueHolder();
        this.animation = new SpringAnimation(holder);
        this.animation.addUpdateListener((animation, value, velocity) -> postInvalidate());
        SpringForce spring = new SpringForce();
        spring.setStiffness(3.0F); //刚度 stiffness前的值越小，动画越慢
        spring.setDampingRatio(1.0F); //阻尼系数 关系到动画是否有颠簸幅度 值一般设置为1
        this.animation.setSpring(spring);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (isError) {
            barPaint.setColor(barErrFgColor);
            barBgPaint.setColor(barErrBgColor);
        } else {
            barPaint.setColor(barFgColor);
            barBgPaint.setColor(barBgColor);
        }
        rect.set(0, 0, w, h);
        // The track is drawn before any clip, filling the whole rounded rectangle in the
        // background color.
        canvas.drawRoundRect(rect, barRadius, barRadius, barBgPaint);

        path.reset();
        path.addRoundRect(rect, barRadius, barRadius, Path.Direction.CCW);
        int restoreCount = canvas.save();
        canvas.clipPath(path);
        rect.right = Math.min(w, holder.getValue());
        // Starting the fill at -h hides its left rounded cap outside the clip, so only its right
        // end is rounded; the right edge is capped at the width.
        rect.left = -h;
        // For example, w = 200 and a holder value of 50 give 25, and the listener fires only when
        // this integer changes.
        int progress = (int) (rect.right * 100 / w);
        if (currentPercent != progress) {
            currentPercent = progress;
            if (onAnimPercentUpdateListener != null) {
                onAnimPercentUpdateListener.onUpdate(progress);
            }
        }
        canvas.drawRoundRect(rect, barRadius, barRadius, barPaint);
        // Restoring to the saved count removes the clip, so later drawing is not confined to the
        // bar.
        canvas.restoreToCount(restoreCount);
    }

    public void setProgress(int progress) {
        // Converts the percent to pixels with max fixed at 100; before layout the width is 0, so
        // the target is 0. There is no jump path here, so every change animates.
        float maxSetProgress = getWidth() * 1f * progress / max;
        animation.animateToFinalPosition(maxSetProgress);
    }

    public int getCurrentColor() {
        if (isError) {
            return textErrColor;
        } else {
            return textColor;
        }
    }

    /**
     * Switches the color scheme and redraws; the progress value is left unchanged.
     */
    public void setError(boolean isError) {
        this.isError = isError;
        postInvalidate();
    }

    public void setOnAnimPercentUpdateListener(IOnAnimProgressUpdateListener listener) {
        this.onAnimPercentUpdateListener = listener;
    }

    public interface IOnAnimProgressUpdateListener {
        void onUpdate(int progress);
    }
}
