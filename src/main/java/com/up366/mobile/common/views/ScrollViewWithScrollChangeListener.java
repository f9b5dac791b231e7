/*
 * ScrollView that reports scroll offsets and a coarse scroll state to one optional listener. Touch
 * events report their action, and computeScroll reports 3 when a pass leaves the scroll position
 * unchanged.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * desc   :  带滚动变化的监听ScrollView
 */
public class ScrollViewWithScrollChangeListener extends ScrollView {

    private ScrollChangeListener scrollChangeListener;

    public ScrollViewWithScrollChangeListener(Context context) {
        super(context);
    }

    public ScrollViewWithScrollChangeListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWithScrollChangeListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (scrollChangeListener != null) {
            // Uses getAction rather than the masked action, so multi-pointer events also carry the
            // pointer index bits.
            scrollChangeListener.onScrollStateChange(ev.getAction());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Read before super, which may advance a fling, so an equal value afterwards means nothing
        // moved in this pass.
        int scrY = getScrollY();
        super.computeScroll();
        // computeScroll runs on each draw, so 3 can repeat while the view is idle. 3 is also the
        // value of MotionEvent.ACTION_CANCEL.
        if (scrY == getScrollY()) {
            if (scrollChangeListener != null) {
                scrollChangeListener.onScrollStateChange(3);
            }
        }
    }

    public ScrollChangeListener getScrollChangeListener() {
        return scrollChangeListener;
    }

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    public interface ScrollChangeListener {

        void onScrollChanged(int l, int t, int oldl, int oldt);

        /**
         * @param scrollState MotionEvent action, or 3 when scrolling has stopped
         */
        void onScrollStateChange(int scrollState);
    }
}
