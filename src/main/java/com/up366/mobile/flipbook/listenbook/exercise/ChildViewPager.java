/*
 * Nests a ViewPager inside another scrolling parent and decides, gesture by gesture, which of the
 * two gets the drag. On touch down it stops the parent from intercepting. On the first page, a
 * rightward drag hands the gesture back to the parent. A release close to the down point is
 * reported to the registered listener as a single tap. downPoint and isCanMove carry state from
 * ACTION_DOWN to the later events of the same gesture.
 */
package com.up366.mobile.flipbook.listenbook.exercise;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ChildViewPager extends ViewPager {
    OnSingleTouchListener onSingleTouchListener;
    /**
     * Position of the latest ACTION_DOWN. MOVE and UP measure their travel from it.
     */
    PointF downPoint = new PointF();
    /**
     * Value passed to requestDisallowInterceptTouchEvent on every move. Each ACTION_DOWN resets it
     * to true. On pages other than the first, the value from the down event or from setCanMove is
     * passed on unchanged.
     */
    private boolean isCanMove = false;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        int currIndex = getCurrentItem();
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = evt.getX();
                downPoint.y = evt.getY();
                isCanMove = true;
                // 禁止父容器拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only page 0 can release the parent. With a down at x=100, a move to x=104 is
                // past 103, so the parent may take the swipe. Moving back to x=102 sets it to true
                // again.
                if (currIndex == 0) {
                    if (evt.getX() > downPoint.x + 3) {
                        // 滑不动
                        isCanMove = false;
                    } else {
                        isCanMove = true;
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(isCanMove);
                break;
            case MotionEvent.ACTION_UP:
                float deltaX = evt.getX() - downPoint.x;
                float deltaY = evt.getY() - downPoint.y;
                // Travel under 5 px, e.g. dx=3, dy=3 gives about 4.24, counts as a tap. It is
                // consumed here after ViewPager has also seen it.
                if (PointF.length(deltaX, deltaY) < 5) {
                    onSingleTouch(ChildViewPager.this);
                    // The ViewPager still sees the up event, so its own drag state ends normally
                    // before the tap is reported as consumed.
                    super.onTouchEvent(evt);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(evt);
    }

    /**
     * Does nothing when no listener is set.
     */
    public void onSingleTouch(View v) {
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch(v);
        }
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }


    public interface OnSingleTouchListener {
        /**
         * 单击事件回调方法
         */
        public void onSingleTouch(View v);
    }

    public boolean isCanMove() {
        return isCanMove;
    }

    public void setCanMove(boolean isCanMove) {
        this.isCanMove = isCanMove;
    }
}
