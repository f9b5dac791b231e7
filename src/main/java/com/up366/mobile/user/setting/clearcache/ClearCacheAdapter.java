/*
 * Turns the activity's row items into views: homework and the whole-book total use the small item
 * view, and each single book uses the large one. Any other view type goes to defaultHandler.
 * Binding casts the item's object to CacheInfo and passes it to the view.
 */
package com.up366.mobile.user.setting.clearcache;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;

public class ClearCacheAdapter extends USV5RecyclerAdapter {
    /**
     * These numbers are separate from CacheInfo's cache types; adding a row kind needs a case in
     * both switches here.
     */
    public final static int VIEW_TYPE_HOMEWORK = 8;
    public final static int VIEW_TYPE_SINGLE_BOOK = 9;
    public final static int VIEW_TYPE_TOTAL_BOOK = 10;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case VIEW_TYPE_HOMEWORK:
                return new BaseRecyclerAdapter.BaseViewHolder(new ClearCacheLittleItemView(parent.getContext()));
            case VIEW_TYPE_SINGLE_BOOK:
                return new BaseRecyclerAdapter.BaseViewHolder(new ClearCacheBigItemView(parent.getContext()));
            case VIEW_TYPE_TOTAL_BOOK:
                return new BaseRecyclerAdapter.BaseViewHolder(new ClearCacheLittleItemView(parent.getContext()));
            default:
                return defaultHandler(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerAdapter.DataHolder dataHolder = datas.get(position);

        // The casts to CacheInfo rely on the activity giving these view types only to items built
        // around a CacheInfo.
        switch (getItemViewType(position)){
            case VIEW_TYPE_HOMEWORK:
                ((ClearCacheLittleItemView)holder.itemView).setData((CacheInfo)dataHolder.o);
                break;

            case VIEW_TYPE_SINGLE_BOOK:
                ((ClearCacheBigItemView)holder.itemView).setData((CacheInfo)dataHolder.o);
                break;

            case VIEW_TYPE_TOTAL_BOOK:
                ((ClearCacheLittleItemView)holder.itemView).setData((CacheInfo)dataHolder.o);
                break;

            default:
                defaultHandler(holder, position);
        }
    }
}
