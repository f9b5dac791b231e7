package com.up366.qmui.widget.tab;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.qmuiteam.qmui.skin.QMUISkinHelper;

/**
 * The bar under (or over) the selected tab, set up through chained setters. A width set here
 * centres a bar of that width in the tab. getStatus tells whether the bar is moving.
 */
public class QMUITabIndicator extends com.qmuiteam.qmui.widget.tab.QMUITabIndicator {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_MOVING = 1;
    public static final int STATUS_SELECTED = 2;

    private int mIndicatorHeight;
    private int mIndicatorWidth;
    private boolean mIndicatorTop;
    private boolean mIsIndicatorWidthFollowContent = true;
    private int mFixedColorAttr;
    private boolean mShouldReGetFixedColor = true;
    private final Rect mIndicatorRect = new Rect();
    private final Paint mIndicatorPaint = new Paint();
    private int status = STATUS_NONE;

    public QMUITabIndicator() {
        super(0, false, true);
    }

    public QMUITabIndicator setmIndicatorHeight(int mIndicatorHeight) {
        this.mIndicatorHeight = mIndicatorHeight;
        return this;
    }

    public QMUITabIndicator setmIndicatorWidth(int mIndicatorWidth) {
        this.mIndicatorWidth = mIndicatorWidth;
        return this;
    }

    public QMUITabIndicator setmIndicatorTop(boolean mIndicatorTop) {
        this.mIndicatorTop = mIndicatorTop;
        return this;
    }

    public QMUITabIndicator setmIsIndicatorWidthFollowContent(boolean followContent) {
        this.mIsIndicatorWidthFollowContent = followContent;
        return this;
    }

    /** Non-zero: a theme colour attribute whose colour the bar keeps instead of the selected tab's. */
    public QMUITabIndicator setmFixedColorAttr(int mFixedColorAttr) {
        this.mFixedColorAttr = mFixedColorAttr;
        return this;
    }

    public QMUITabIndicator setmShouldReGetFixedColor(boolean mShouldReGetFixedColor) {
        this.mShouldReGetFixedColor = mShouldReGetFixedColor;
        return this;
    }

    public Rect getmIndicatorRect() {
        return mIndicatorRect;
    }

    /** STATUS_MOVING while the bar follows a swipe between tabs, STATUS_SELECTED once it rests. */
    public int getStatus() {
        return status;
    }

    @Override
    public boolean isIndicatorWidthFollowContent() {
        return mIsIndicatorWidthFollowContent;
    }

    @Override
    public boolean isIndicatorTop() {
        return mIndicatorTop;
    }

    @Override
    protected void updateInfo(int left, int width, int color, float offsetPercent) {
        // The segment passes 0 when it lays the bar on the selected tab.
        status = offsetPercent == 0 ? STATUS_SELECTED : STATUS_MOVING;
        if (mIndicatorWidth > 0 && mIndicatorWidth < width) {
            left += (width - mIndicatorWidth) / 2;
            width = mIndicatorWidth;
        }
        mIndicatorRect.left = left;
        mIndicatorRect.right = left + width;
        if (mFixedColorAttr == 0) {
            mIndicatorPaint.setColor(color);
        }
    }

    /** Puts the bar at the top or the bottom of the host's drawing area. */
    protected void updateDrawRect(View hostView, Canvas canvas, int viewTop, int viewBottom) {
        mIndicatorRect.top = mIndicatorTop ? viewTop : viewBottom - mIndicatorHeight;
        mIndicatorRect.bottom = mIndicatorRect.top + mIndicatorHeight;
    }

    @Override
    protected void draw(View hostView, Canvas canvas, int viewTop, int viewBottom) {
        if (mFixedColorAttr != 0 && mShouldReGetFixedColor) {
            mShouldReGetFixedColor = false;
            mIndicatorPaint.setColor(QMUISkinHelper.getSkinColor(hostView, mFixedColorAttr));
        }
        updateDrawRect(hostView, canvas, viewTop, viewBottom);
        canvas.drawRect(mIndicatorRect, mIndicatorPaint);
    }
}
