/*
 * Measures to the width the parent offers and a fixed height, drawing nothing, so a list can hold
 * blank gaps of any size.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.view.View;

/**
 * An empty list row of a set height, in px.
 */
public class RecyclerSpaceItemView extends View {
    private int spaceHeight;

    public RecyclerSpaceItemView(Context context) {
        super(context);
    }

    public void setSpaceHeight(int spaceHeight) {
        this.spaceHeight = spaceHeight;
        // requestLayout makes a changed height take effect on a view that was already measured.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), spaceHeight);
    }
}
