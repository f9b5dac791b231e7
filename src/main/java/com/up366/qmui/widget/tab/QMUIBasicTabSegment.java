package com.up366.qmui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A row of tabs with a sliding indicator: QMUI's tab segment, which fills this view, with the
 * app's tab, builder and indicator types.
 */
public class QMUIBasicTabSegment extends FrameLayout {
    public interface OnTabSelectedListener extends com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment.OnTabSelectedListener {
    }

    protected final com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment segment;

    public QMUIBasicTabSegment(Context context) {
        this(context, null);
    }

    public QMUIBasicTabSegment(Context context, AttributeSet attrs) {
        this(context, attrs, new com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment(context));
    }

    protected QMUIBasicTabSegment(Context context, AttributeSet attrs, com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment segment) {
        super(context, attrs);
        this.segment = segment;
        addView(segment, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** A builder in the segment's default tab style. */
    public QMUITabBuilder tabBuilder() {
        return new QMUITabBuilder(segment.tabBuilder());
    }

    public QMUIBasicTabSegment addTab(QMUITab tab) {
        segment.addTab(tab.tab);
        return this;
    }

    public QMUITab getTab(int index) {
        return new QMUITab(segment.getTab(index));
    }

    /** Puts the tab at index and redraws the tabs. */
    public void replaceTab(int index, QMUITab tab) {
        segment.replaceTab(index, tab.tab);
    }

    /** Removes all tabs. */
    public void reset() {
        segment.reset();
    }

    public void setIndicator(QMUITabIndicator indicator) {
        segment.setIndicator(indicator);
    }

    /** 0 scrolls the tabs, 1 spreads them over the width. */
    public void setMode(int mode) {
        segment.setMode(mode);
    }

    public void setItemSpaceInScrollMode(int itemSpaceInScrollMode) {
        segment.setItemSpaceInScrollMode(itemSpaceInScrollMode);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        segment.addOnTabSelectedListener(listener);
    }

    public void selectTab(int index) {
        segment.selectTab(index);
    }

    public int getSelectedIndex() {
        return segment.getSelectedIndex();
    }
}
