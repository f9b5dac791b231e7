/*
 * Row adapter shared by the three book screens. View type 1 gets a MeMyBookItemView bound to the
 * MyBook in that row's holder. Every other type, such as the -9994 header, the no-data row and the
 * refresh footer, goes to USV5RecyclerAdapter's defaultHandler.
 */
package com.up366.mobile.me.book;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.logic.model.MyBook;
import com.up366.mobile.common.views.me.MeMyBookItemView;

public class MeMyBookActivityAdapter extends USV5RecyclerAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 must match the type that the screens' setDataView callbacks give to book rows.
        switch (viewType) {
            case 1:
                return new BaseRecyclerAdapter.BaseViewHolder(new MeMyBookItemView(parent.getContext()));
        }
        return defaultHandler(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerAdapter.DataHolder data = datas.get(position);
        switch (data.viewType) {
            case 1:
                ((MeMyBookItemView) (holder.itemView)).setData((MyBook) datas.get(position).o);
                break;
            default:
                defaultHandler(holder, position);
        }

    }
}
