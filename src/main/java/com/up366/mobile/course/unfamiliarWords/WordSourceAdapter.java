/*
 * RecyclerView adapter for the word-source screen. View type 0 becomes a WordSourceHeaderView
 * bound to a WordNoteInfo, type 1 a WordSourceContentItemView bound to a WordNoteFromInfo, and
 * TYPE_WORD_NOT_FOUND an EmptyStateView bound to an EmptyViewModel. Any other type, including the
 * base adapter's no-data row, goes to defaultHandler for both creation and binding.
 */
package com.up366.mobile.course.unfamiliarWords;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.views.EmptyStateView;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.course.wrongnote.modle.WordNoteFromInfo;
import com.up366.mobile.course.wrongnote.modle.WordNoteInfo;

public class WordSourceAdapter extends USV5RecyclerAdapter {

    /**
     * Each row's data holder must carry the object class matching its type, because
     * onBindViewHolder casts dataHolder.o without checking.
     */
    public static final int TYPE_WORD_NOT_FOUND = -7;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_WORD_NOT_FOUND:
                return new BaseRecyclerAdapter.BaseViewHolder(new EmptyStateView(parent.getContext()));
            case 0:
                return new BaseViewHolder(new WordSourceHeaderView(parent.getContext()));
            case 1:
                return new BaseViewHolder(new WordSourceContentItemView(parent.getContext()));
            default:
                return defaultHandler(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row's stored viewType, not the holder, selects the cast. It must agree with the type
        // used when the holder was created.
        final DataHolder dataHolder = datas.get(position);
        switch (dataHolder.viewType) {
            case TYPE_WORD_NOT_FOUND:
                ((EmptyStateView) holder.itemView).setData((EmptyViewModel) dataHolder.o);
                break;
            case 0:
                ((WordSourceHeaderView) holder.itemView).setWordInfo((WordNoteInfo) dataHolder.o);
                break;
            case 1:
                ((WordSourceContentItemView) holder.itemView).setWordInfo((WordNoteFromInfo) dataHolder.o);
                break;
            default:
                defaultHandler(holder, position);
                break;
        }
    }
}
