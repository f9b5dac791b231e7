package com.up366.qmui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A tab segment that can follow a ViewPager.
 */
public class QMUITabSegment extends QMUIBasicTabSegment {

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs, new com.qmuiteam.qmui.widget.tab.QMUITabSegment(context));
    }

    public QMUITabSegment(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * Swipes move the indicator and select tabs, and a tab click turns the page. With
     * useAdapterTitle false the tabs already added stay; otherwise they come from the page titles.
     */
    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        ((com.qmuiteam.qmui.widget.tab.QMUITabSegment) segment).setupWithViewPager(viewPager, useAdapterTitle);
    }
}
