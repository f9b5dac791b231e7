/*
 * Ties a title TextView to an AppBarLayout's collapse. onOffsetChange turns the vertical offset
 * into a fraction, from 0 when expanded to 1 when fully collapsed, and forwards it only when it
 * changes. bind uses that fraction to shrink the title from the larger to the smaller font size.
 * It also narrows the title's max width to the gap between the left and right views and slides it
 * sideways. with() and any left()/right() calls must come first, because the listeners read appBar
 * and both view arrays. loopForInit waits for layout and then fires an initial expanded-state
 * callback.
 */
package com.up366.mobile.common.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.MarqueeTextView;

public class AppBarOffsetChangeHelper {
    private AppBarLayout appBar;
    private CollapsingToolbarLayout toolbarLayout;
    /**
     * Last fraction forwarded, shared by every listener registered on this helper.
     */
    private float percent;
    private View[] leftViews = {};
    private View[] rightViews = {};
    private int tryCount = 0;

    public interface IOnOffsetChangeListener {
        void onChange(int verticalOffset, float percent);
    }

    public AppBarOffsetChangeHelper with(AppBarLayout appBar, CollapsingToolbarLayout toolbarLayout) {
        this.appBar = appBar;
        this.toolbarLayout = toolbarLayout;
        return this;
    }

    public AppBarOffsetChangeHelper left(View... views) {
        leftViews = views;
        return this;
    }

    public AppBarOffsetChangeHelper right(View... views) {
        rightViews = views;
        return this;
    }

    public void onOffsetChange(IOnOffsetChangeListener listener) {
        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Offset is negative while collapsing: an offset of -150 with a scroll range of 300
            // gives 0.5.
            float percent = -verticalOffset * 1.0f / appBar.getTotalScrollRange();
            if (AppBarOffsetChangeHelper.this.percent != percent) {
                AppBarOffsetChangeHelper.this.percent = percent;
                listener.onChange(verticalOffset, percent);
            }
        });
        loopForInit(appBar, listener);
    }

    private void loopForInit(AppBarLayout appBar, IOnOffsetChangeListener listener) {
        Logger.info("TAG - AppBarOffsetChangeHelper - loopForInit - " + appBar.getWidth() + " tryCount:" + tryCount);
        // A positive width means the bar has been laid out, so after 100 ms the listener gets (0,
        // 0) and the title starts in its expanded layout.
        if (appBar.getWidth() > 0) {
            tryCount = 0;
            appBar.postDelayed(() -> listener.onChange(0, 0), 100);
        } else {
            // Retries every 50 ms for at most about 100 tries, roughly 5 seconds, then gives up
            // without an initial callback.
            if (tryCount++ < 100) {
                appBar.postDelayed(() -> {
                    loopForInit(appBar, listener);
                }, 50);
            }
        }
    }

    public void bind(TextView titleText) {
        // Holds the last offset and fraction so a title text change can rerun the layout with the
        // same values.
        float[] lastHolder = {0, 0};
        IOnOffsetChangeListener listener = (verticalOffset, percent1) -> {
            lastHolder[0] = verticalOffset;
            lastHolder[1] = percent1;
            float textSizeMin = titleText.getResources().getDimension(R.dimen.font_size_T3_18);
            float textSizeMax = titleText.getResources().getDimension(R.dimen.font_size_T1_28);

            // leftMax is the rightmost screen edge of the left views, and rightMin is the leftmost
            // edge of the right views; rightMin starts at the bar width when there are no right
            // views.
            int leftMax = 0;
            Rect r = new Rect();
            for (View view : leftViews) {
                view.getGlobalVisibleRect(r);
                leftMax = Math.max(leftMax, r.right);
            }
            int rightMin = appBar.getWidth();
            for (View view : rightViews) {
                view.getGlobalVisibleRect(r);
                rightMin = Math.min(rightMin, r.left);
            }
            float maxWidthMin = rightMin - leftMax;
            int leftMargin = ((ViewGroup.MarginLayoutParams) titleText.getLayoutParams()).leftMargin;
            float maxWidthMax = rightMin - leftMargin;
            // Interpolates the size from the fraction; at 0.5 it lies halfway between the 28 and
            // 18 dimensions.
            float countTextSize = textSizeMax - (textSizeMax - textSizeMin) * percent1;
            titleText.getPaint().setTextSize(countTextSize);
            float textWidth = titleText.getPaint().measureText(titleText.getText().toString());
            float countTextMaxWidth = maxWidthMax - (maxWidthMax - maxWidthMin) * percent1;
            float countTranslateX;
            // If the text fits, it is centred when the centred text clears rightMin, or else its
            // right edge is set against rightMin. If it does not fit, it starts just after the
            // left views. Example: bar 1000, text 200, rightMin 900, and 100 + 500 = 600 < 900, so
            // it is centred. The translation is scaled by the fraction, so at 0 the title stays at
            // its left margin.
            if (textWidth < countTextMaxWidth) {
                if (textWidth / 2f + appBar.getWidth() / 2f < rightMin) {
                    countTranslateX = (appBar.getWidth() / 2f - textWidth / 2f - leftMargin) * percent1;
                } else {
                    countTranslateX = (rightMin - textWidth - leftMargin) * percent1;
                }
            } else {
                countTranslateX = (leftMax - leftMargin) * percent1;
            }
            titleText.setTranslationX(countTranslateX);
            titleText.setMaxWidth((int) countTextMaxWidth);
        };
        onOffsetChange(listener);
        // Only a MarqueeTextView reports text changes; with other TextViews, a new title is laid
        // out only on the next offset change.
        if (titleText instanceof MarqueeTextView) {
            ((MarqueeTextView) titleText).setOnTextChangedListener(() -> {
                listener.onChange((int)lastHolder[0], lastHolder[1]);
            });
        }
    }
}
