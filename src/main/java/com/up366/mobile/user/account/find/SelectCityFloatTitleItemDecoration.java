/*
 * Item decoration that draws after the rows, reading section titles from the adapter's data
 * holders. Each frame it walks back from the first visible position to find the current title. It
 * then lays out one reused title view at the list's width and shifts it up by how far the next
 * visible title row has moved into it.
 */
package com.up366.mobile.user.account.find;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.views.AccountCityItemTitleView;

import java.util.List;

/**
 * Keeps the title of the group in view: the title row (type -9995) that heads the first visible row
 * is drawn over the top of the list, and the next group's title pushes it up as it arrives. A list
 * without title rows draws nothing.
 */
public class SelectCityFloatTitleItemDecoration extends RecyclerView.ItemDecoration {
    private static final int TYPE_TITLE = -9995;
    private AccountCityItemTitleView titleView;

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only a BaseRecyclerAdapter exposes the data holders read here; an empty list draws
        // nothing.
        if (parent.getChildCount() == 0 || !(parent.getAdapter() instanceof BaseRecyclerAdapter)) {
            return;
        }
        List<BaseRecyclerAdapter.DataHolder> datas = ((BaseRecyclerAdapter) parent.getAdapter()).getDatas();
        String title = null;
        // Starts at the first child's adapter position, capped at the last index, and walks back
        // to the nearest title. A child with no adapter position gives -1, so the loop does not
        // run and nothing is drawn.
        for (int i = Math.min(parent.getChildAdapterPosition(parent.getChildAt(0)), datas.size() - 1); i >= 0 && title == null; i--) {
            if (datas.get(i).viewType == TYPE_TITLE) {
                title = (String) datas.get(i).o;
            }
        }
        if (title == null) {
            return;
        }
        if (titleView == null) {
            // Created once and reused. It is never attached to the list, so it is measured and
            // laid out here by hand before drawing.
            titleView = new AccountCityItemTitleView(parent.getContext());
        }
        titleView.setData(title);
        titleView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        titleView.layout(0, 0, parent.getWidth(), titleView.getMeasuredHeight());
        int offset = 0;
        // Starts at the second child, because the first child's title is the one being drawn.
        // Example: the title is 60 high and the next title row's top is at 40, so offset = min(0,
        // 40 - 60) = -20 and the drawn title moves up 20; a top at 100 gives 0.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position >= 0 && position < datas.size() && datas.get(position).viewType == TYPE_TITLE) {
                offset = Math.min(0, child.getTop() - titleView.getMeasuredHeight());
                break;
            }
        }
        // Save and restore keep the translation from reaching any later drawing on the canvas.
        c.save();
        c.translate(0, offset);
        titleView.draw(c);
        c.restore();
    }
}
