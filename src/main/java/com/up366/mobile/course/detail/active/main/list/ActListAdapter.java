/*
 * Feeds a recycler list of course activities, marking each item with a view type so the base
 * adapter can choose between an activity row and a single placeholder row for an empty list.
 */
package com.up366.mobile.course.detail.active.main.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.logic.course.db.CourseAct;
import com.up366.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A course's activities, one row each in the order given (the rows match the fragment's list one
 * to one): the kind (a vote for type 2, else a show), the name and the end time. No activity
 * shows one empty row.
 */
public class ActListAdapter extends RecyclerCommonAdpter<CourseAct> {

    public ActListAdapter(Context context) {
        super(context, R.layout.is_act_list_item);
        // The layout used for the TYPE_NODATA row.
        noDataLayoutId = R.layout.is_act_list_no_act;
    }

    @Override
    public void setDatas(List<CourseAct> acts) {
        List<CourseAct> list = new ArrayList<CourseAct>();
        // Null or empty input becomes one blank CourseAct of type TYPE_NODATA, so the list shows
        // the no-activity layout instead of nothing.
        if (acts == null || acts.isEmpty()) {
            CourseAct none = new CourseAct();
            none.setViewType(TYPE_NODATA);
            list.add(none);
        } else {
            for (CourseAct act : acts) {
                // This sets the type on the caller's own objects; the list passed on is a new list
                // holding the same items.
                act.setViewType(TYPE_NORMAL);
            }
            list.addAll(acts);
        }
        super.setDatas(list);
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        // The placeholder gets the plain holder and activities get an ActHolder; the cast in
        // viewBindData relies on this pairing.
        return viewType == TYPE_NODATA ? new BaseViewHolder<CourseAct>(view) : new ActHolder(view);
    }

    @Override
    public void viewBindData(RecyclerView.ViewHolder viewHolder, CourseAct act, int position) {
        // The placeholder row has nothing to fill.
        if (act.getViewType() != TYPE_NORMAL) {
            return;
        }
        ActHolder holder = (ActHolder) viewHolder;
        holder.type.setText(act.getActivityType() == 2 ? "投票" : "展示");
        holder.name.setText(act.getName());
        holder.endTime.setText("结束时间：" + act.getEndTime());
    }

    private class ActHolder extends BaseViewHolder<CourseAct> {
        @ViewInject(R.id.is_act_item_type)
        TextView type;
        @ViewInject(R.id.is_act_item_name)
        TextView name;
        @ViewInject(R.id.is_act_item_end_time)
        TextView endTime;

        ActHolder(View view) {
            super(view);
        }
    }
}
