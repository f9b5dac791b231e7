/*
 * A ViewPager that gives up page swiping inside listed rectangles. On each ACTION_DOWN it
 * hit-tests the touch point against the rectangles passed to setSlidePostion, shifted down by the
 * offset from setSlideTopPosition. A hit disables interception for the whole gesture, so the child
 * view handles it. Outside the rectangles, a down that comes too soon after the last accepted down
 * is also not intercepted, and any other event goes to ViewPager's own logic.
 */
package com.up366.mobile.ui.flipbook.speech.pages.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.up366.common.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SpeechViewPager extends ViewPager {
    private boolean jsTouchFlag = false;
    private long lastDownTime = 0;
    private long DOWN_INTERVAL_TIME = 300;

    public SpeechViewPager(Context context) {
        super(context);
    }

    public SpeechViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The flag is set only on down, so it covers the later move and up events of the same
            // gesture.
            jsTouchFlag = checkPointInRect((int) event.getX(), (int) event.getY());
        }
        if (!jsTouchFlag) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Example: the last accepted down was at 1000 ms. A down at 1200 gives 200 < 300,
                // so false is returned and lastDownTime stays 1000. A down at 1400 gives 400, so
                // lastDownTime becomes 1400 and ViewPager decides.
                if (event.getEventTime() - lastDownTime < DOWN_INTERVAL_TIME) {
                    Logger.info("onInterceptTouchEvent :" + event.getEventTime() + " lastTime :" + lastDownTime + "   --- " + (event.getEventTime() - lastDownTime));
                    return result;
                } else {
                    lastDownTime = event.getDownTime();
                }
            }
            result = super.onInterceptTouchEvent(event);
        }
        return result;
    }

    private boolean checkPointInRect(int x, int y) {
        boolean reuslt = false;
        Iterator<Map.Entry<String, Rect>> it = rectMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Rect> entry = it.next();
            Rect r = entry.getValue();
            if (r.pointInRect(x, y)) {
                reuslt = true;
                break;
            }
        }
        return reuslt;
    }

    Map<String, Rect> rectMap = new HashMap<String, Rect>();

    private int top_ = 0;

    /**
     * The map is stored by reference, so later changes made by the caller affect hit testing.
     */
    public void setSlidePostion(Map<String, Rect> slideRectMap) {
        this.rectMap = slideRectMap;
    }

    public void setSlideTopPosition(int top) {
        this.top_ = top;
    }

    public class Rect {
        public int left;
        public int top;
        public int width;
        public int height;

        public Rect(int left, int top, int width, int height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        public boolean pointInRect(int x, int y) {
            // All bounds are strict, so points on an edge are outside. Example: top 10, top_ 50,
            // height 100 accepts y from 61 to 159.
            return left < x && x < left + width && top + top_ < y && y < top + top_ + height;
        }
    }
}
