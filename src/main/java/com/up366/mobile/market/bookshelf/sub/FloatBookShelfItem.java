/*
 * Draws a sticky section header over a RecyclerView. On each draw, onDrawOver takes the adapter
 * position of the first visible child and asks titleOf which section it falls under. It then
 * paints a grey band with that title across the top of the list. If the second visible child is a
 * section header whose top has entered the band, the band shifts up by the overlap, so the
 * incoming header seems to push it off. Nothing is drawn while a header row is first on screen.
 */
package com.up366.mobile.market.bookshelf.sub;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the shelf's section title ("推荐", "已购") of the books at the top of the list in view
 * while they scroll under it; the next section's title pushes it up.
 */
public class FloatBookShelfItem extends RecyclerView.ItemDecoration {
    private final Paint bandPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatBookShelfItem() {
        bandPaint.setColor(0xfff0f0f0);
        textPaint.setColor(0xff717171);
    }

    /**
     * Scans from position down toward 0 and returns the title of the nearest header type. A view
     * type of 0 ends the search with null, and so does passing position 0 without finding a
     * header, so rows with no section above them get no band.
     */
    private static String titleOf(RecyclerView.Adapter adapter, int position) {
        for (int i = position; i >= 0; i--) {
            int type = adapter.getItemViewType(i);
            if (type == BookShelfAdapter.TYPE_RECOMMON_VIEW) {
                return "推荐";
            }
            if (type == BookShelfAdapter.TYPE_HAS_BUY_VIEW) {
                return "已购";
            }
            if (type == 0) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position < 0 || adapter.getItemViewType(position) == BookShelfAdapter.TYPE_RECOMMON_VIEW
                || adapter.getItemViewType(position) == BookShelfAdapter.TYPE_HAS_BUY_VIEW) {
            return;
        }
        String title = titleOf(adapter, position);
        if (title == null) {
            return;
        }
        // The band is 32dp, converted to pixels: 64 px at density 2.0. Text is height/2.2 in size,
        // about 29 px there, with its baseline at 68% of the band's height.
        int height = (int) (32 * parent.getResources().getDisplayMetrics().density);
        int top = 0;
        View next = parent.getChildAt(1);
        if (next != null) {
            int nextType = adapter.getItemViewType(parent.getChildAdapterPosition(next));
            if ((nextType == BookShelfAdapter.TYPE_RECOMMON_VIEW || nextType == BookShelfAdapter.TYPE_HAS_BUY_VIEW) && next.getTop() < height) {
                top = next.getTop() - height;
            }
        }
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, bandPaint);
        textPaint.setTextSize(height / 2.2f);
        c.drawText(title, parent.getPaddingLeft() + height / 2f, top + height * 0.68f, textPaint);
    }
}
