package com.up366.common.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The older generations' list divider (android.support's RecyclerView), as the newest
 * RecyclerViewDivider: a line of height px under each row but the last, in a colour (transparent
 * by default, which leaves a gap); with column n, rows of n items share a line.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private int height;
    private int column = 1;

    public RecycleViewDivider(Context context) {
        paint.setColor(Color.TRANSPARENT);
    }

    public RecycleViewDivider height(int height) {
        this.height = height;
        return this;
    }

    public RecycleViewDivider color(int color) {
        paint.setColor(color);
        return this;
    }

    public RecycleViewDivider column(int column) {
        this.column = column;
        return this;
    }

    private boolean inLastRow(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return position < 0 || position / column == (count - 1) / column;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, inLastRow(view, parent) ? 0 : height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (Color.alpha(paint.getColor()) == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!inLastRow(child, parent)) {
                int top = child.getBottom();
                c.drawRect(child.getLeft(), top, child.getRight(), top + height, paint);
            }
        }
    }
}
