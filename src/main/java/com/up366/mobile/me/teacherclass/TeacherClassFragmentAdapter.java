/*
 * Recycler adapter that draws view type 1 as a MeTeachingClassView showing a MeTeachingClass.
 * Every other view type is created and bound by the base class's defaultHandler.
 */
package com.up366.mobile.me.teacherclass;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.views.me.MeTeachingClassView;
import com.up366.mobile.user.setting.MeTeachingClass;

public class TeacherClassFragmentAdapter extends USV5RecyclerAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new BaseRecyclerAdapter.BaseViewHolder(new MeTeachingClassView(parent.getContext()));
            default:
                return defaultHandler(parent, viewType);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type-1 rows are bound here and return early, so defaultHandler handles only the other
        // types, such as separators and the no-data row.
        BaseRecyclerAdapter.DataHolder dataHolder = datas.get(position);
        switch (dataHolder.viewType) {
            case 1:
                MeTeachingClass meTeachingClass = (MeTeachingClass) datas.get(position).o;
                MeTeachingClassView meTeachingClassView = (MeTeachingClassView) holder.itemView;
                meTeachingClassView.setData(meTeachingClass);
                return;
        }
        defaultHandler(holder, position);
    }
}
