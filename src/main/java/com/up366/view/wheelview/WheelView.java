/*
 * Draws a vertical wheel of adapter items around a centre band and turns it by touch. currentItem
 * plus a pixel offset make up the whole scroll state. turnBy adds drag or fling distance to offset
 * and carries whole rows into currentItem, wrapping when cyclic and stopping at the ends
 * otherwise. When a drag ends without a fling, or a fling runs out in computeScroll, settle
 * animates offset back to zero and then calls the listener.
 */
package com.up366.view.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.up366.view.wheelview.adapter.WheelAdapter;

/**
 * A vertical wheel of items; the item in the middle band is the current one. Dragging or flinging
 * turns the wheel, which then settles on an item and reports it to the listener.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    /** How far, in px, the wheel is turned past currentItem; positive brings later items up. */
    private float offset;
    private boolean cyclic = true;
    /**
     * Kept odd by setItemsVisibleCount; the measured height is this many rows, each 1.6 text sizes
     * tall by default.
     */
    private int itemsVisibleCount = 7;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;
    private int textLeftPadding;
    private int textRightPadding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    /**
     * The scroller y read on the previous frame, so that computeScroll hands turnBy only the
     * change since then.
     */
    private int lastFlingY;
    /**
     * Null until the first settle. stopMoving cancels a running settle so that a new touch or
     * setCurrentItem neither snaps the wheel nor reports a selection.
     */
    private ValueAnimator settleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // Default text of 20sp; itemHeight, and with it the measured height, follow this size.
        setTextSize(20);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch halts any fling or settle, so the finger takes over from wherever
                // the wheel is.
                stopMoving();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so dragging up is positive and
                // brings later items up, matching the sign of offset.
                turnBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastFlingY = 0;
                // Flings from 0 with the negated velocity, so an upward fling (negative velocityY)
                // turns toward later items, as a drag does. The wide bounds let the fling run
                // until friction stops it.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -1000000, 1000000);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Turns the wheel to index at once; the listener is not told. */
    public void setCurrentItem(int currentItem) {
        stopMoving();
        this.currentItem = currentItem;
        // Also drops any partial turn, so the new item sits centred in the band.
        offset = 0;
        invalidate();
    }

    /** Tells the listener the current item. */
    public void onItemSelected() {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Rows shown, made odd so that one row is in the middle. */
    public void setItemsVisibleCount(int count) {
        // For example 4 becomes 5 and 7 stays 7; onDraw then draws count / 2 + 1 rows on each side
        // of the middle row.
        itemsVisibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        invalidate();
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        invalidate();
    }

    /** In sp. */
    public void setTextSize(float size) {
        // Converted from sp to px with the display metrics; row height and measured height both
        // follow this value.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
    }

    /** Row height as a multiple of the text size. */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        requestLayout();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    /** Moves the text column's centre right by half of this. */
    public void setTextLiftPadding(int textLeftPadding) {
        this.textLeftPadding = textLeftPadding;
        invalidate();
    }

    /** Moves the text column's centre left by half of this. */
    public void setTextRightPadding(int textRightPadding) {
        this.textRightPadding = textRightPadding;
        invalidate();
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return paint.getTextSize() * lineSpacingMultiplier;
    }

    /**
     * Worked case with h = 50, cyclic, count 10, currentItem 9 and offset 20: dy 40 makes offset
     * 60, which is above 25. currentItem wraps to 0 and offset becomes 10, which both loops then
     * leave alone.
     */
    private void turnBy(float dy) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        float h = itemHeight();
        offset += dy;
        // Each pass moves one row, so a fast fling covering several rows in one frame is carried
        // across in a single call.
        while (offset > h / 2 && (cyclic || currentItem < count - 1)) {
            currentItem = (currentItem + 1) % count;
            offset -= h;
        }
        while (offset < -h / 2 && (cyclic || currentItem > 0)) {
            currentItem = (currentItem - 1 + count) % count;
            offset += h;
        }
        // Without cycling the wheel stops at its first and last items.
        if (!cyclic && (currentItem >= count - 1 && offset > 0 || currentItem <= 0 && offset < 0)) {
            offset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    private void stopMoving() {
        scroller.forceFinished(true);
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
    }

    /** Centres the current item, then tells the listener. */
    private void settle() {
        // Animates offset from its current value to 0 over 150 ms. currentItem is already the
        // nearest row, because turnBy keeps offset within half a row or sets it to 0 at an end.
        settleAnimator = ValueAnimator.ofFloat(offset, 0).setDuration(150);
        settleAnimator.addUpdateListener(a -> {
            offset = (Float) a.getAnimatedValue();
            invalidate();
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd even after onAnimationCancel, so this flag keeps an
            // interrupted settle from reporting a selection.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    onItemSelected();
                }
            }
        });
        settleAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a scrolling parent from taking over the gesture once the wheel is touched.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling started on this ACTION_UP leaves the scroller running, so settling waits for
        // computeScroll; a plain release settles at once.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        // Returns true for every event so that the view keeps receiving the whole gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Only the step since the last frame is applied, because turnBy adds to offset.
            turnBy(y - lastFlingY);
            lastFlingY = y;
            // Also reached when turnBy hit an end and forced the scroller to finish, so the wheel
            // settles on that end item.
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The requested height is all visible rows, such as 7 rows of 1.6 text sizes; the width
        // takes what the parent offers.
        int height = resolveSize((int) (itemHeight() * itemsVisibleCount), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float cy = getHeight() / 2f;
        paint.setColor(dividerColor);
        // The two dividers bound the centre band, one row high around the view's vertical middle.
        canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, paint);
        canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, paint);
        int count = itemsCount();
        // Example: width 300, left padding 40 and right padding 0 give a centre of 40 + 130 = 170,
        // which is 20 px right of the middle.
        float cx = textLeftPadding + (getWidth() - textLeftPadding - textRightPadding) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // One extra row on each side is drawn so that rows sliding in at the edges appear while
        // the wheel turns; for 7 rows, i runs from -4 to 4.
        int half = itemsVisibleCount / 2 + 1;
        for (int i = -half; i <= half && count > 0; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // The double modulo wraps negative indices: with count 10, index -2 gives (-2 % 10
                // + 10) % 10 = 8.
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // A positive offset lifts every row, moving the next item toward the middle.
            float y = cy + i * h - offset;
            // Only a row whose centre lies inside the band gets the centre colour, so the colour
            // switches as a row crosses half a row from the middle.
            paint.setColor(Math.abs(y - cy) < h / 2 ? textColorCenter : textColorOut);
            // Subtracting the average of ascent and descent centres the glyphs vertically on y.
            canvas.drawText(String.valueOf(adapter.getItem(index)), cx, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
