/*
 * Feeds the head photo grid: rows of view type 1 become HeadPhotoItemView cells bound to their
 * UserPhoto, and every other view type is created by the base class's defaultHandler.
 */
package com.up366.mobile.me.userinfo;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.logic.model.UserPhoto;
import com.up366.mobile.common.views.me.HeadPhotoItemView;

public class MeSwitchHeadPhotoActivityAdapter extends USV5RecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new BaseRecyclerAdapter.BaseViewHolder(new HeadPhotoItemView(parent.getContext()));
            default:
                return defaultHandler(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerAdapter.DataHolder data = datas.get(position);
        // Rows of any other type get no binding here.
        switch (data.viewType) {
            case 1:
                HeadPhotoItemView view = (HeadPhotoItemView)holder.itemView;
                view.setData((UserPhoto) data.o);
                break;
        }
    }

}
