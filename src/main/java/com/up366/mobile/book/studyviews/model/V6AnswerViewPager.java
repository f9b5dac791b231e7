/*
 * A ViewPager whose paging can be switched off entirely with setScrollable, or per direction for
 * the current gesture. dispatchTouchEvent looks at each gesture before the pager does. On down it
 * resets the per-gesture flags. On move it classifies the drag as leftward or rightward, and when
 * that direction is disabled it either fires the left-slide callback once and cancels the event,
 * or sets a flag that makes onInterceptTouchEvent and onTouchEvent refuse the rest of the gesture.
 * Errors thrown while measuring are logged and reported instead of being thrown on.
 */
package com.up366.mobile.book.studyviews.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.up366.common.log.Logger;
import com.up366.mobile.common.onlinelog.OpLog;

public class V6AnswerViewPager extends ViewPager {
    private float downPosX = 0;
    private float downPosY = 0;
    private boolean scrollable = true;
    /**
     * The constructors replace this in init with the density-scaled system touch slop.
     */
    private float minHorizontalDistance = 3;
    /**
     * Set during a move and cleared on the next down. While it is true, both touch handlers return
     * false for the rest of the gesture.
     */
    private boolean disableSlideOnEventLoop;
    private OnSlideLeftInterface onSlideLeft;
    /**
     * Makes onSlideLeft fire at most once per gesture.
     */
    private boolean hasCallOnSlideLeft;
    private boolean disableRight;
    private boolean disableLeft;

    public V6AnswerViewPager(Context context) {
        super(context);
        init();
    }

    public V6AnswerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        minHorizontalDistance = vc.getScaledTouchSlop();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The pager intercepts only while paging is enabled and the current gesture has not been
        // blocked.
        if (scrollable && !disableSlideOnEventLoop) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable && !disableSlideOnEventLoop) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public interface OnSlideLeftInterface{
        public void onSlideLeft();
        /**
         * Queried with "EVT_LEFT_SLIDER" before a left slide is turned into a callback.
         */
        boolean hasRegisterEvent(String name);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Each new gesture starts unblocked and may fire the left-slide callback again.
                hasCallOnSlideLeft = false;
                disableSlideOnEventLoop = false;
                downPosX = ev.getX();
                downPosY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float motionValueX = ev.getX() - downPosX;
                float motionValueY = ev.getY() - downPosY;
                // Substituting a tiny divisor gives a purely horizontal move a large finite ratio,
                // and no motion at all a ratio of 0 instead of NaN.
                if (motionValueY==0){
                    motionValueY = 0.0001f;
                }
                // Down at (200,100), move to (150,110): dx=-50 and dy=10 give a ratio of 5 > 2,
                // and 50 exceeds the slop, so this counts as a left slide when left sliding is
                // disabled.
                if (Math.abs(motionValueX / motionValueY) > 2 && -motionValueX > minHorizontalDistance
                        && disableLeft) {
                    // A registered listener gets one call, and this event is rewritten to a cancel
                    // before normal dispatch so the pager drops the drag. Without a listener, the
                    // rest of the gesture is blocked.
                    if (onSlideLeft != null && onSlideLeft.hasRegisterEvent("EVT_LEFT_SLIDER") && !hasCallOnSlideLeft) {
                        hasCallOnSlideLeft = true;
                        onSlideLeft.onSlideLeft();
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    } else {
                        disableSlideOnEventLoop = true;
                    }
                } else if (motionValueX > minHorizontalDistance && disableRight) {
                    disableSlideOnEventLoop = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The up event goes to the pager's onTouchEvent here, ahead of normal dispatch. If
                // that throws, the same event is replayed as a cancel.
                try {
                    super.onTouchEvent(ev);
                } catch (Exception e) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            Logger.error("TAG - 2019/5/21 - V6AnswerViewPager - onMeasure - ", e);
            OpLog.report("V6AnswerViewPager-ERROR", "TAG - 2019/5/21 - V6AnswerViewPager - onMeasure - ", e);
        }
    }

    public void setOnSlideLeft(OnSlideLeftInterface onSlideLeft) {
        this.onSlideLeft = onSlideLeft;
    }

    public void disableRightSlide(boolean disableRight) {
        this.disableRight = disableRight;
    }

    public void disableLeftSlide(boolean disableLeft) {
        this.disableLeft = disableLeft;
    }


    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Falls back to match_parent in both directions when no params are assigned, so callers
        // never receive null from here.
        ViewGroup.LayoutParams parentLayoutParams = super.getLayoutParams();
        if (parentLayoutParams == null) {
            parentLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return parentLayoutParams;
    }
}
