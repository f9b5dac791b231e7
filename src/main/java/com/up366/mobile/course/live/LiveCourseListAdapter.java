/*
 * Adds two live-class view types to the shared recycler adapter and leaves every other type, such
 * as the error and no-data holders, to the base class's defaultHandler. Creation and binding
 * switch on the same type values, so a new type needs a case in both methods.
 */
package com.up366.mobile.course.live;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.views.LiveCourseHistoryItemView;
import com.up366.mobile.common.views.LiveCourseItemView;

public class LiveCourseListAdapter extends USV5RecyclerAdapter {

    /**
     * The activity picks 16 or 17 from its show mode, and it also sets the recycled-view pool size
     * for 17.
     */
    static final int TYPE_LIVE_COURSE = 16;
    static final int TYPE_LIVE_COURSE_HISTORY = 17;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_LIVE_COURSE:
                holder = new BaseRecyclerAdapter.BaseViewHolder(new LiveCourseItemView(parent.getContext()));
                break;
            case TYPE_LIVE_COURSE_HISTORY:
                holder = new BaseRecyclerAdapter.BaseViewHolder(new LiveCourseHistoryItemView(parent.getContext()));
                break;
            default:
                holder = defaultHandler(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type is read from the stored holder, so the cast of itemView matches the view
        // made in onCreateViewHolder for that type.
        DataHolder dataHolder = datas.get(position);
        int viewType = dataHolder.viewType;
        switch (viewType) {
            case TYPE_LIVE_COURSE:
                ((LiveCourseItemView) holder.itemView).setData((LiveInfo) dataHolder.o);
                break;
            case TYPE_LIVE_COURSE_HISTORY:
                ((LiveCourseHistoryItemView) holder.itemView).setData((LiveInfo) dataHolder.o);
                break;
            default:
                defaultHandler(holder, position);
        }
    }

}
