/*
 * Clips what the children draw to a circle that grows from a touch point, giving a circular
 * reveal. start turns the screen point into local coordinates and runs an 800 ms animator that
 * raises realRadius from 0 to the view's diagonal, asking for a redraw on each frame. dispatchDraw
 * reads realRadius and clips to that circle. A negative realRadius means no reveal is running, so
 * children draw normally; the end listener sets it back to -1.
 */
package com.up366.mobile.common.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class CircularRevealLayout extends FrameLayout {
    private static final String TAG = "CircularRevealLayout";

    /**
     * Radius of the reveal circle in pixels; -1 means no clipping.
     */
    private float realRadius = -1;
    private final RectF rect = new RectF(0, 0, 0, 0);
    private final Path path = new Path();
    private float touchX, touchY;

    public CircularRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircularRevealLayout(Context context) {
        this(context, null);
    }

    public CircularRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (realRadius < 0) {
            super.dispatchDraw(canvas);
            return;
        }
        path.reset();
        rect.set(0, 0, realRadius * 2, realRadius * 2);
        // The rect is a square of side 2r centred on the touch point, e.g. touch (100, 50) with r
        // = 30 gives (70, 20)-(130, 80).
        rect.offsetTo(touchX - realRadius, touchY - realRadius);
        path.addOval(rect, Path.Direction.CCW);
        // Save and restore keep the clip from reaching anything drawn after the children.
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public void start(int touchX, int touchY) {
        // touchX 是android 获取的触摸点对于屏幕的 x
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        // Converts screen coordinates to view-local ones, e.g. screen x 300 on a view whose left
        // edge is at screen x 100 gives local x 200.
        this.touchX = touchX - loc[0];
        this.touchY = touchY - loc[1];
        // The diagonal is the farthest any corner can be from a point inside the view (300x400
        // gives 500), so the last frame uncovers everything.
        int radius = (int) Math.hypot(getWidth(), getHeight());
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            realRadius = radius * fraction;
            postInvalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing to -1 lets dispatchDraw skip the clip after the animation.
                realRadius = -1;
            }
        });
        animator.start();
    }
}
