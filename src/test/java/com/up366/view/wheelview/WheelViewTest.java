/*
 * Checks that a WheelView over five month labels settles a slow upward drag on the nearest row,
 * stops at the last row when not cyclic, and wraps past it when cyclic. wheel() builds a measured
 * and laid-out wheel whose listener adds each selection to the shared list. drag() feeds touch
 * events into it, then runs the main looper so the wheel finishes settling before the assertions
 * read getCurrentItem.
 */
package com.up366.view.wheelview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.up366.view.wheelview.adapter.WheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The pickers read getCurrentItem after the user turns the wheel: a drag selects the row it ends on. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    private final String[] months = {"01", "02", "03", "04", "05"};
    private final List<Integer> selected = new ArrayList<>();

    /**
     * The wheel is never attached to a window, so it is measured and laid out here by hand; drag()
     * takes its row height from the measured height.
     */
    private WheelView wheel(boolean cyclic) {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(new WheelAdapter<String>() {
            public int getItemsCount() { return months.length; }
            public String getItem(int index) { return months[index]; }
            public int indexOf(String o) { return 0; }
        });
        wheel.setCyclic(cyclic);
        wheel.setItemsVisibleCount(5);
        // Each selection is appended to the shared list, so a test reads the last entry to get the
        // latest one.
        wheel.setOnItemSelectedListener(selected::add);
        // The width is fixed at 300 and the height is unspecified, so the wheel picks its own
        // height from the visible row count.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        return wheel;
    }

    /** Drags upward by rows row heights, slowly enough not to fling, then lets the wheel settle. */
    private void drag(WheelView wheel, float rows) {
        // Assumes the five visible rows fill the measured height; a 500 px wheel, for example,
        // gives 100 px rows.
        float rowHeight = wheel.getMeasuredHeight() / 5f;
        float y = wheel.getMeasuredHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 150, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 500 ms apart, each a tenth of the distance, keep the speed low so that the
            // release does not start a fling.
            wheel.onTouchEvent(MotionEvent.obtain(down, down + i * 500, MotionEvent.ACTION_MOVE, 150, y - rowHeight * rows * i / 10, 0));
        }
        wheel.onTouchEvent(MotionEvent.obtain(down, down + 6000, MotionEvent.ACTION_UP, 150, y - rowHeight * rows, 0));
        // Runs the settle animation that the wheel posts on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void dragSelectsTheNearestRowAndStopsAtTheEndsUnlessCyclic() {
        WheelView wheel = wheel(false);
        wheel.setCurrentItem(1);
        // From row 1, a 1.6-row drag ends at 2.6, which the test expects to round to row 3.
        drag(wheel, 1.6f);
        assertEquals(3, wheel.getCurrentItem());
        assertEquals(3, (int) selected.get(selected.size() - 1));
        // Four more rows would go past the last index, 4, so the non-cyclic wheel stops there.
        drag(wheel, 4);
        assertEquals(4, wheel.getCurrentItem());

        WheelView cyclic = wheel(true);
        cyclic.setCurrentItem(4);
        // In cyclic mode, one row past index 4 wraps around to 0.
        drag(cyclic, 1);
        assertEquals(0, cyclic.getCurrentItem());
    }
}
