/*
 * Renders the rows built by MeOrderActivity. View type 1 becomes a MeOrderItemView bound to a
 * MeOrderItemData. Every other type, including the no-data row and the -9994 header row, goes to
 * the base class's defaultHandler for both creating and binding.
 */
package com.up366.mobile.me.balanceorder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.views.me.MeOrderItemView;

public class MeOrderActivityAdapter extends USV5RecyclerAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:{
                BaseRecyclerAdapter.BaseViewHolder viewHolder = new BaseRecyclerAdapter.BaseViewHolder(new MeOrderItemView(parent.getContext()));
                return viewHolder;
            }
            default:{
                return defaultHandler(parent, viewType);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's viewType decides the cast, so a type-1 holder must carry a MeOrderItemData.
        BaseRecyclerAdapter.DataHolder dataHolder = datas.get(position);
        switch (dataHolder.viewType) {
            case 1:{
                ((MeOrderItemView)holder.itemView).setData((MeOrderItemData) dataHolder.o);
                break;
            }
            default:{
                defaultHandler(holder, position);
            }
        }
    }
}
