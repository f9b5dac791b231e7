/*
 * Recycler adapter for the "my books" rows on the me home page. View type 1 becomes a
 * MeHomeMyBookItemView bound to a MyBook; any other type goes to the parent's defaultHandler for
 * both creation and binding.
 */
package com.up366.mobile.me.book;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.logic.model.MyBook;
import com.up366.mobile.common.views.me.MeHomeMyBookItemView;

public class MeHomeMyBookAdpter extends USV5RecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 1:
                return new BaseRecyclerAdapter.BaseViewHolder(new MeHomeMyBookItemView(parent.getContext()));
            default:
                return defaultHandler(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding switches on the DataHolder's viewType, which must match the type used at
        // creation. A type-1 holder's o must be a MyBook.
        BaseRecyclerAdapter.DataHolder dataHolder = datas.get(position);
        switch (dataHolder.viewType){
            default:
                defaultHandler(holder, position);
                break;
            case 1:
                MeHomeMyBookItemView itemView = (MeHomeMyBookItemView) holder.itemView;
                itemView.setData((MyBook) datas.get(position).o);
                break;
        }
    }
}
