package com.up366.mobile.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of height px under each row but the last, in a colour (transparent by default, which
 * leaves a gap), inset by padding px at both ends. With column n, rows of n items share a line
 * and the last row has none.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private int height;
    private int padding;
    private int column = 1;

    public RecyclerViewDivider(Context context) {
        paint.setColor(Color.TRANSPARENT);
    }

    public RecyclerViewDivider height(int height) {
        this.height = height;
        return this;
    }

    public RecyclerViewDivider color(int color) {
        paint.setColor(color);
        return this;
    }

    public RecyclerViewDivider padding(int padding) {
        this.padding = padding;
        return this;
    }

    public RecyclerViewDivider column(int column) {
        this.column = column;
        return this;
    }

    private boolean inLastRow(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return position < 0 || position / column == (count - 1) / column;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, inLastRow(view, parent) ? 0 : height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (Color.alpha(paint.getColor()) == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!inLastRow(child, parent)) {
                int top = child.getBottom();
                c.drawRect(child.getLeft() + padding, top, child.getRight() - padding, top + height, paint);
            }
        }
    }
}
