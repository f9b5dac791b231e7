package com.up366.mobile.homework.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up366.mobile.R;
import com.up366.mobile.homework.exercise.callback.ISplitCallActivityBack;

/**
 * One exercise page split in two: the question above (hw_spi_top) and, when it has small
 * questions, their pager below (hw_spi_pager) with its page count, divided by a bar
 * (hw_spi_drag) that may be dragged to share the height differently. The ratio is the top's share
 * of the height.
 */
public class SplitView extends LinearLayout {
    private View top;
    private View drag;
    private View bottom;
    private ViewPager pager;
    private TextView subIndex;
    private int position;
    private int subPageCount;
    private boolean hasSub;
    private float ratio = 0.5f;
    private ISplitCallActivityBack callActivityBack;

    public SplitView(Context context) {
        super(context);
    }

    public SplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        top = findViewById(R.id.hw_spi_top);
        drag = findViewById(R.id.hw_spi_drag);
        bottom = findViewById(R.id.hw_spi_bottom);
        pager = (ViewPager) findViewById(R.id.hw_spi_pager);
        subIndex = (TextView) findViewById(R.id.hw_spi_sub_index);
        drag.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE && getHeight() > 0) {
                    float y = event.getRawY();
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    setSplitViewRatio((y - location[1]) / getHeight());
                }
                return true;
            }
        });
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setCallActivityBack(ISplitCallActivityBack callActivityBack) {
        this.callActivityBack = callActivityBack;
    }

    /**
     * showDrag tells whether the bar may be dragged, hasSub whether the page has small questions
     * below; topRatio (0 to 1) is the question's first share of the height, 0 for half.
     */
    public void initViewState(boolean fullScreen, boolean showDrag, boolean hasSub, float topRatio) {
        this.hasSub = hasSub && !fullScreen;
        bottom.setVisibility(this.hasSub ? VISIBLE : GONE);
        drag.setVisibility(this.hasSub ? VISIBLE : GONE);
        drag.setEnabled(showDrag);
        ratio = topRatio > 0 && topRatio < 1 ? topRatio : 0.5f;
        countLayout();
    }

    public void setSubPageCount(int count) {
        subPageCount = count;
    }

    /**
     * subPage counts from 1.
     */
    public void setSubPage(int subPage) {
        subIndex.setText(subPage + "/" + subPageCount);
    }

    public void setSmallPagerPosition(int smallPos) {
        if (hasSub && smallPos < pager.getAdapter().getCount()) {
            pager.setCurrentItem(smallPos);
        }
    }

    public void setSplitViewRatio(float ratio) {
        this.ratio = Math.max(0.1f, Math.min(0.9f, ratio));
        countLayout();
    }

    public float getSplitViewRatio() {
        return ratio;
    }

    /**
     * Shares the height out again by the ratio.
     */
    public void countLayout() {
        LayoutParams topParams = (LayoutParams) top.getLayoutParams();
        LayoutParams bottomParams = (LayoutParams) bottom.getLayoutParams();
        topParams.height = 0;
        topParams.weight = hasSub ? ratio : 1;
        bottomParams.height = 0;
        bottomParams.weight = hasSub ? 1 - ratio : 0;
        requestLayout();
    }
}
