/*
 * Draws the tab indicator as a round-capped arc and animates it between a wide arc and a short
 * one. draw builds a square arc box from the indicator rect and the width given to
 * setmIndicatorWidth, then picks the arc from the superclass status. On a change to status 1 the
 * animator runs forward, on a change to 2 it runs in reverse, and any other status draws the short
 * arc. The animator's update callback writes angle and invalidates the last host view passed to
 * draw, which then redraws with the new sweep. setmIndicatorHeight sets the stroke width.
 */
package com.up366.mobile.common.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.up366.common.task.TaskUtils;
import com.up366.qmui.widget.tab.QMUITabIndicator;

public class QMUITabIndicatorV2 extends QMUITabIndicator {

    private static final int DEFAULT_MOVIE_DURATION = 1000;
    /**
     * cos 25°, about 0.906. Dividing the tab width by it gives the circle diameter whose arc from
     * 25° to 155° spans exactly that width.
     */
    private float bili;
    private Paint mPaint;
    private static final int PAINT_STROKE_WIDTH = 20;
    private RectF rectF = new RectF();
    private ValueAnimator animator;
    private int angle; // 记录角度


    private View hostview;

    /**
     * Set when the animator starts and cleared 20 ms after it ends, so during that gap draw cannot
     * begin another animation.
     */
    private boolean start = false;
    private int tabwidth;

    public QMUITabIndicatorV2() {
        super();
        double c = Math.toRadians(25);
        bili = (float) Math.cos(c);

        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#5C7CFF"));
        mPaint.setStrokeWidth(PAINT_STROKE_WIDTH);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND); // 圆角

        animator = ValueAnimator.ofInt(0, 55);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(50);

        // angle runs from 0 to 55 in 50 ms. At 0 the arc starts at 25° and sweeps 130°; at 55 it
        // starts at 80° and sweeps 20°, the same short arc drawn for other statuses.
        animator.addUpdateListener(animation -> {
            angle = (Integer) animation.getAnimatedValue();
            if (hostview != null) {
                hostview.postInvalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                TaskUtils.postMainTaskDelay(20, () -> {
                    start = false;
                });
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                start = true;
            }
        });
    }


    private float paintWidth = 0;
    private int tabheidht;

    @Override
    public QMUITabIndicator setmIndicatorHeight(int mIndicatorHeight) {
        tabheidht = mIndicatorHeight;
        // Example: a height of 10 gives a 4 px stroke, and draw also insets by half of it.
        paintWidth = mIndicatorHeight / 2.5f;
        mPaint.setStrokeWidth(paintWidth);
        return super.setmIndicatorHeight(mIndicatorHeight);
    }



    @Override
    public QMUITabIndicator setmIndicatorWidth(int mIndicatorWidth) {
        tabwidth = mIndicatorWidth;
        return super.setmIndicatorWidth(mIndicatorWidth);
    }

    /**
     * Last status branch drawn. It is -2 before the first draw, so a first draw with status 1 or 2
     * still starts an animation.
     */
    private int status = -2;

    /**
     * Indicator 绘制的时候回调
     *
     * @param canvas
     * @param viewTop    使用该控件的 View 的 scrollY
     * @param viewBottom 使用该控件的 View 的 scrollY + 使用该控件的 View 的 height
     */
    @Override
    protected void draw(View hostview, Canvas canvas, int viewTop, int viewBottom) {
        this.hostview = hostview;
        updateDrawRect(hostview, canvas, viewTop, viewBottom);
        rectF.set(getmIndicatorRect());

        // Centres a tabwidth-wide span on the indicator's centre.
        rectF.left = rectF.left + rectF.width() / 2f - tabwidth / 2;
        rectF.right = rectF.left + tabwidth;
        // Example: tabwidth 40 gives 40 / 0.906 ≈ 44.1, a diameter whose chord between 25° and
        // 155° is 40.
        float chang = rectF.width() / 2f / bili * 2;

        rectF.left -= (chang - tabwidth)/2f;
        rectF.right = rectF.left + chang;
        rectF.top = rectF.bottom - chang;
        // Half the stroke is inset on each side so the round-capped stroke stays inside the
        // square.
        rectF.inset(paintWidth / 2f,paintWidth / 2f);

        if (getStatus() == 2) {
            // reverse plays angle from 55 down to 0, widening the arc. The checks stop it
            // restarting on every frame while the status stays 2.
            if (!animator.isStarted() && !start && status != 2) {
                animator.reverse();
            }

            status = 2;

            canvas.drawArc(rectF, 25 + angle, 130 - angle * 2, false, mPaint);

        } else if (getStatus() == 1) {
            if (!animator.isStarted() && !start && status != 1) {
                animator.start();
            }

            status = 1;

            canvas.drawArc(rectF, 25 + angle, 130 - angle * 2, false, mPaint);

        } else {

            // No arc is drawn here while the animator is still running.
            if (!animator.isStarted()) {
                canvas.drawArc(rectF, 80, 20, false, mPaint);
            }

            status = 0;
        }
    }
}
