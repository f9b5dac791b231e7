/*
 * A RadioGroup that wraps its children into rows, like words on a line, instead of one straight
 * line. onMeasure and onLayout walk the children with the same cursor: r is the right edge reached
 * on the current row and b is the row's top. A gap is added before every item that is not first on
 * its row, and a new row starts when an item would cross the right padding. The two methods must
 * keep this rule identical, or the measured height will not match the placed children.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.up366.mobile.R;

public class FlowRadioGroupLayout extends RadioGroup {

    /**
     * Raw pixel defaults, kept when the view is built without attributes.
     */
    private float itemHorizontalSpace = 20;
    private float itemVerticalSpace = 20;

    public FlowRadioGroupLayout(Context context) {
        super(context);
        init(context, null);
    }

    public FlowRadioGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Code-only construction keeps the 20 px defaults.
        if (attrs == null) {
            return;
        }
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FlowRadioGroupLayout);
        // Both gaps have a raw default of 20 px.
        itemHorizontalSpace = mTypedArray.getDimension(R.styleable.FlowRadioGroupLayout_frgl_horizontalSpace, 20);
        itemVerticalSpace = mTypedArray.getDimension(R.styleable.FlowRadioGroupLayout_frgl_verticalSpace, 20);
        mTypedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Each child may be at most as wide as this view, with unbounded height.
        int widthSize2 = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
        int heightSize2 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int pt = getPaddingTop(), pb = getPaddingBottom(), pl = getPaddingLeft(), pr = getPaddingRight();
        int b = pt, r = pl;
        int lineMaxHeight = 0;
        View view;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            view.measure(widthSize2, heightSize2);
            final int w = view.getMeasuredWidth();
            final int h = view.getMeasuredHeight();
            // r equals the left padding only at the start of a row, so the gap goes between items
            // only.
            if (r != pl) {
                r += itemHorizontalSpace;
            }
            r += w;
            // Example: width 300, no padding, gap 20, children 120 wide: r becomes 120, then 260,
            // then 400, which is over 300, so the third child starts a new row with r = 120 and b
            // moved down by the gap plus the tallest height of the row above.
            if (r + pr > widthSize) {
                r = pl + w;
                b = (int) (b + itemVerticalSpace) + lineMaxHeight;
                // A last child that wraps alone adds its own height plus bottom padding and ends
                // the loop. With no children b stays at top padding.
                if (i == getChildCount() - 1) {
                    b += h + pb;
                    break;
                }
                lineMaxHeight = 0;
            }
            lineMaxHeight = Math.max(lineMaxHeight, h);
            if (i == getChildCount() - 1) {
                b += lineMaxHeight + pb;
            }
        }

        // The width is always the spec size, whatever the measure mode.
        setMeasuredDimension(widthSize, b);
    }

    @Override
    protected void onLayout(boolean changed, int _l, int _t, int _r, int _b) {
        int width = getWidth();
        int pt = getPaddingTop(), pl = getPaddingLeft(), pr = getPaddingRight();
        int b = pt, r = pl;
        int lineMaxHeight = 0;
        View view;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            final int w = view.getMeasuredWidth();
            final int h = view.getMeasuredHeight();
            if (r != pl) {
                r += itemHorizontalSpace;
            }
            r += w;
            // Uses the real width instead of the spec size, with the same wrap rule as onMeasure.
            if (r + pr > width) {
                r = pl + w;
                b = (int) (b + itemVerticalSpace) + lineMaxHeight;
                lineMaxHeight = 0;
            }
            lineMaxHeight = Math.max(lineMaxHeight, h);
            // r is the child's right edge, so its left is r minus its width; children in a row are
            // top-aligned.
            view.layout(r - w, b, r, b + h);
        }
    }
}
