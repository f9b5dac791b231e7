/*
 * Adds a goods row type to the shared recycler adapter: view type 1 builds a LearningResItemView
 * and binds a GoodsInfo to it. Every other type, such as the footer and empty-state rows, goes to
 * the base class handlers.
 */
package com.up366.mobile.me.market;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.market.GoodsInfo;

public class LearningResAdapter extends USV5RecyclerAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new BaseRecyclerAdapter.BaseViewHolder(new LearningResItemView(parent.getContext()));
            default:
                return defaultHandler(parent, viewType);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For type 1, data.o must be a GoodsInfo, which matches the DataHolder(1, item) rows the
        // list fragment adds.
        BaseRecyclerAdapter.DataHolder data = datas.get(position);
        switch (data.viewType) {
            case 1:
                ((LearningResItemView) holder.itemView).setResourceItemInfo((GoodsInfo) data.o);
                break;
            default:
                defaultHandler(holder, position);
        }
    }
}
