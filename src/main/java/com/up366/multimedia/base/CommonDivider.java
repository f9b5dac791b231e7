package com.up366.multimedia.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid with spanCount columns: height() pixels between columns
 * and between rows, none at the outer edges.
 */
public class CommonDivider extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private int height;

    public CommonDivider(int spanCount) {
        this.spanCount = spanCount;
    }

    public CommonDivider height(int height) {
        this.height = height;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Each cell gives up the same width: column c takes c*h/n on the left and h-(c+1)*h/n on the right.
        outRect.left = column * height / spanCount;
        outRect.right = height - (column + 1) * height / spanCount;
        outRect.top = position >= spanCount ? height : 0;
    }
}
