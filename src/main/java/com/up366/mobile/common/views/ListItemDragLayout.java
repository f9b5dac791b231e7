/*
 * A FrameLayout whose topmost child is moved sideways by touch, exposing the first child behind
 * it; the offset is clamped between minus that child's width and zero. A static field shared by
 * every instance remembers the row last opened. open() sets it, close() and detaching clear it,
 * and resetState lets the host page close that row on a touch elsewhere. Touches are taken over
 * only after a mostly horizontal move beyond the touch slop, so taps and vertical scrolls still
 * reach the children and the parent.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose front view (the last child) slides left to show the first child behind it.
 * One row stays open at a time; a touch anywhere else closes it.
 */
public class ListItemDragLayout extends FrameLayout {
    private static ListItemDragLayout openItem;
    private final int touchSlop;
    private float downX, downY, startTranslation;
    private boolean dragging;

    public ListItemDragLayout(Context context) {
        this(context, null);
    }

    public ListItemDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Called on each touch-down of the page: closes the open row unless the touch is on it. */
    public static void resetState(MotionEvent ev) {
        if (openItem == null) {
            return;
        }
        int[] location = new int[2];
        openItem.getLocationOnScreen(location);
        // Compares raw screen coordinates with the row's on-screen bounds. For a row at x 0 with
        // width 1080, a touch at rawX 500 keeps it open, and one at rawX 1080 or beyond closes it.
        if (ev.getRawX() < location[0] || ev.getRawX() >= location[0] + openItem.getWidth()
                || ev.getRawY() < location[1] || ev.getRawY() >= location[1] + openItem.getHeight()) {
            openItem.close();
        }
    }

    private View front() {
        return getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        // With a single child, the front view is also the only child, so there is nothing to
        // reveal and the width is 0.
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    public void close() {
        front().animate().translationX(0);
        if (openItem == this) {
            openItem = null;
        }
    }

    private void open() {
        front().animate().translationX(-menuWidth());
        openItem = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the static reference, so a detached row is not held and later closed by
        // resetState.
        if (openItem == this) {
            close();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // Records where the front view already is, so a drag on an open row continues from its
            // offset instead of jumping back to zero.
            startTranslation = getChildCount() > 0 ? front().getTranslationX() : 0;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 1) {
            float dx = Math.abs(ev.getX() - downX);
            // The horizontal distance must beat both the slop and the vertical distance. From then
            // on the parent is told not to intercept, so an enclosing list cannot take the gesture
            // back.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // For example, with a menu width of 200 and the row open at -200, a finger moving
            // right by 50 gives x = -150, which lies inside [-200, 0].
            float x = startTranslation + ev.getX() - downX;
            front().setTranslationX(Math.max(-menuWidth(), Math.min(0, x)));
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            // Releasing past half the menu width snaps the row open, otherwise it snaps shut. With
            // a width of 200, an offset of -101 opens and -100 closes.
            if (-front().getTranslationX() > menuWidth() / 2f) {
                open();
            } else {
                close();
            }
        }
        return true;
    }
}
