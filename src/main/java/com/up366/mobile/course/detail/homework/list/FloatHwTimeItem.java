/*
 * Reads the adapter's data list to decide, row by row, whether a row starts a new day. A day is
 * the first ten characters of a Homework's end time. getItemOffsets makes room above the first row
 * of each day. onDrawOver paints a band for the first visible child whenever it is a Homework, and
 * for later children only when they start a day.
 */
package com.up366.mobile.course.detail.homework.list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.logic.homework.db.homework.Homework;

import java.util.List;

/**
 * Groups the homework list by deadline day: the first homework of each day gets a band above it
 * with the day, and the band of the day at the top of the list stays there while its rows scroll
 * under it.
 */
public class FloatHwTimeItem extends RecyclerView.ItemDecoration {
    private final Paint bandPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatHwTimeItem() {
        bandPaint.setColor(0xfff0f0f0);
        textPaint.setColor(0xff717171);
    }

    private static String dayOf(List<?> datas, int position) {
        if (position < 0 || position >= datas.size() || !(datas.get(position) instanceof Homework)) {
            return null;
        }
        String end = ((Homework) datas.get(position)).getEndTime();
        // An end time shorter than ten characters is compared whole; a null one gives no band.
        return end == null || end.length() < 10 ? end : end.substring(0, 10);
    }

    private static boolean startsDay(List<?> datas, int position) {
        String day = dayOf(datas, position);
        // Position 0 always starts a day. Any other row starts one when its day differs from the
        // previous row's, which includes a previous row that is not a Homework.
        return day != null && (position == 0 || !day.equals(dayOf(datas, position - 1)));
    }

    private static int bandHeight(View view) {
        // 28 density-independent pixels; at a density of 2 that is 56 pixels.
        return (int) (28 * view.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof RecyclerCommonAdpter)) {
            return;
        }
        List<?> datas = ((RecyclerCommonAdpter<?>) parent.getAdapter()).getDatas();
        int position = parent.getChildAdapterPosition(view);
        if (startsDay(datas, position)) {
            outRect.top = bandHeight(view);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof RecyclerCommonAdpter) || parent.getChildCount() == 0) {
            return;
        }
        List<?> datas = ((RecyclerCommonAdpter<?>) parent.getAdapter()).getDatas();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String day = dayOf(datas, position);
            if (day == null) {
                continue;
            }
            int height = bandHeight(child);
            int top;
            if (i == 0) {
                top = 0;
                View next = parent.getChildAt(1);
                // If the next child's own band, which starts at next.getTop() - height, would
                // begin inside the sticky band, the sticky band is pushed up to end where that
                // band begins. With height 56 and next.getTop() 90, the next band starts at 34, so
                // the sticky band is drawn from -22 to 34.
                if (next != null && startsDay(datas, parent.getChildAdapterPosition(next)) && next.getTop() - height < height) {
                    top = next.getTop() - 2 * height;
                }
            } else if (startsDay(datas, position)) {
                top = child.getTop() - height;
            } else {
                continue;
            }
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, bandPaint);
            textPaint.setTextSize(height / 2f);
            c.drawText(day, parent.getPaddingLeft() + height / 2f, top + height * 0.7f, textPaint);
        }
    }
}
