/*
 * Frame layout that takes every touch away from its children and turns the gesture into callbacks.
 * It reports vertical drag distances while moving, and on release whether the gesture was a tap or
 * a drag.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**目前如果此控件中包含有能够与activity的dispatchTouchEvent冲突的，比如scrollView等，滑动会出现异常
 */
public class UpScrollExitFrameLayout extends FrameLayout {
    /**
     * The platform touch slop in pixels, the largest movement still treated as a tap.
     */
    private final int touchSlop;
    /**
     * Raw y of the previous event, used for per-move deltas; downY keeps the press position for
     * the tap test.
     */
    private float oldY;
    private float downY;
    private ExitListener exitListener;
    private long downTime;

    public UpScrollExitFrameLayout(Context context) {
        this(context,null);
    }

    public UpScrollExitFrameLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public UpScrollExitFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting means children never receive touches; every event goes to
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Raw screen coordinates keep the deltas independent of this view's own position, so
            // the listener can move the view while dragging.
            oldY = downY = event.getRawY();
            downTime = System.currentTimeMillis();
        }
        if(event.getAction() == MotionEvent.ACTION_MOVE )
        {
            float newY = event.getRawY();
            if(exitListener != null ){
                // Reports the change since the last event: a rawY of 500 followed by 520 gives
                // scrollY(20).
                exitListener.scrollY((int) (newY - oldY));
                oldY = newY;
            }
        }
        if(event.getAction() == MotionEvent.ACTION_UP ){
            float upY = event.getRawY();
            if(exitListener != null ){
                // A tap means less than touchSlop pixels from the press and under 200 ms. A press
                // at 500 and a release at 503 after 120 ms, with a slop of 8, gives exit(true).
                if(Math.abs(upY - downY) < touchSlop && System.currentTimeMillis() - downTime < 200){
                    exitListener.exit(true);
                }else{
                    exitListener.exit(false);
                }
            }
        }


        // Returning true claims the gesture, so the MOVE and UP events keep arriving.
        return true;
    }

    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public interface ExitListener {
        void exit(boolean isClick);
        void scrollY(int distance);
    }
}
