/*
 * Feeds a RecyclerView with task question rows. viewType 0 creates and binds a header view and
 * viewType 1 an item view, and both receive the TaskInfoV2 held in the DataHolder's o field. Any
 * other type is created and bound by defaultHandler.
 */
package com.up366.mobile.course.task;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.views.TaskAskHeaderView;
import com.up366.mobile.common.views.TaskAskItemView;

public class TaskAskAdpater extends USV5RecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                TaskAskHeaderView headerView = new TaskAskHeaderView(parent.getContext());
                return new BaseRecyclerAdapter.BaseViewHolder(headerView);
            }
            case 1: {
                TaskAskItemView taskAskItemView = new TaskAskItemView(parent.getContext());
                return new BaseRecyclerAdapter.BaseViewHolder(taskAskItemView);
            }
        }
        return defaultHandler(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BaseRecyclerAdapter.DataHolder dataHolder = datas.get(position);
        // The switch uses the viewType stored at this position, which must be the type that
        // created this holder, or the cast of itemView throws ClassCastException.
        switch (dataHolder.viewType) {
            case 0:{
                TaskAskHeaderView view = (TaskAskHeaderView) holder.itemView;
                view.setData((TaskInfoV2) dataHolder.o);
                break;
            }
            case 1: {
                TaskAskItemView view = (TaskAskItemView) holder.itemView;
                view.setData((TaskInfoV2) dataHolder.o);
                break;
            }
            default:
                defaultHandler(holder, position);
                break;
        }
    }
}
