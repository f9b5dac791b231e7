/*
 * A ViewPager that decides for each gesture whether its parent may take the touch stream, and
 * reports taps to an optional listener. On down it records the start point and blocks parent
 * interception. On move, only while the first page is showing, a rightward drag lets the parent
 * take over. On up, a short movement counts as a tap. The isCanMove flag is shared between touch
 * handling and the public getter and setter.
 */
package com.up366.mobile.ui.flipbook.exercise;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ChildViewPager extends ViewPager {
    /**
     * Whether this pager keeps the gesture. It is set to true on every down and recomputed on move
     * only while item 0 is current.
     */
    private boolean isCanMove = false;
    PointF downPoint = new PointF();
    OnSingleTouchListener onSingleTouchListener;

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        boolean ret = true;
        int currItem = getCurrentItem();
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = evt.getX();
                downPoint.y = evt.getY();
                isCanMove = true;
                // Blocking interception at down stops the parent from stealing the drag before the
                // move logic has decided who owns it.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                // Under 5 px between down and up counts as a tap. The listener is told and the
                // event is still passed to the ViewPager, so its drag ends.
                if(PointF.length(evt.getX() - downPoint.x, evt.getY() - downPoint.y) < 5) {
                    onSingleTouch(this);
                    super.onTouchEvent(evt);
                    return ret;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The first page has nothing before it, so a rightward drag of more than 3 px goes
                // to the parent. For example, down at x=100 and move to x=104 gives false; a move
                // to x=102 or leftward keeps true.
                if (currItem == 0) {
                    if (evt.getX() > downPoint.x + 3)
                        isCanMove = false;
                    else
                        isCanMove = true;
                }
                // On any page but the first, this re-sends the value set at down (or by
                // setCanMove), so the parent stays blocked by default.
                getParent().requestDisallowInterceptTouchEvent(isCanMove);
                break;
        }
        ret = super.onTouchEvent(evt);
        return ret;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void onSingleTouch(View v) {
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch(v);
        }
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    public boolean isCanMove() {
        return isCanMove;
    }

    public void setCanMove(boolean isCanMove) {
        this.isCanMove = isCanMove;
    }

    public interface OnSingleTouchListener {
        public void onSingleTouch(View v);
    }

}
