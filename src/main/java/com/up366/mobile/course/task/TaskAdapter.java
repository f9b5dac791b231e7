/*
 * Builds and binds the rows of a task list in a RecyclerView: date headers, task cards, a top-tips
 * view and a 2dp spacer. onCreateViewHolder picks the view for a viewType and wraps it in a
 * BaseViewHolder, and onBindViewHolder reads the DataHolder at that position from datas and casts
 * itemView to the view made for that holder's viewType. The type stored with each data entry must
 * therefore match the view created for it. Types not matched here are passed to defaultHandler.
 */
package com.up366.mobile.course.task;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.views.TaskDateItemView;

import java.util.List;

public class TaskAdapter extends USV5RecyclerAdapter {

    /**
     * Row type ids handled here, alongside the literal 1 used for task cards; they must stay
     * distinct from each other and from any other type put into datas.
     */
    public static final int TYPE_TASK_DATE = 5;
    public static final int TYPE_CURRENT_TOP_TIPS = 6;
    public static final int TYPE_SPACE_2DP = 7;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TASK_DATE: {
                TaskDateItemView root = new TaskDateItemView(parent.getContext());
                return new BaseRecyclerAdapter.BaseViewHolder(root);
            }
            case 1: {
                TaskItemViewV2 root = new TaskItemViewV2(parent.getContext());
                return new BaseRecyclerAdapter.BaseViewHolder(root);
            }
            case TYPE_CURRENT_TOP_TIPS: {
                TaskTopTipView currentTopTips = new TaskTopTipView(parent.getContext(), true);
                return new BaseRecyclerAdapter.BaseViewHolder(currentTopTips);
            }
            case TYPE_SPACE_2DP: {
                View root = inflate(R.layout.adapter_snippets_space_2dp);
                return new BaseRecyclerAdapter.BaseViewHolder(root);
            }
        }
        return defaultHandler(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BaseRecyclerAdapter.DataHolder dataHolder = datas.get(position);
        switch (dataHolder.viewType) {
            case TYPE_TASK_DATE:{
                TaskDateItemView root = (TaskDateItemView) holder.itemView;
                // The date view takes its label from o and its list from o2.
                root.setData((String)dataHolder.o, (List)dataHolder.o2);
                break;
            }
            case 1: {
                TaskItemViewV2 workItemView = (TaskItemViewV2) holder.itemView;
                workItemView.setTaskInfo((TaskInfoV2) dataHolder.o);
                break;
            }
            // Tips and spacer rows are created above but have no case here, so binding them goes
            // to defaultHandler.
            default:
                defaultHandler(holder, position);
                break;
        }
    }
}
