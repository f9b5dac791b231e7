/*
 * Maps rank list row types to views. Type 0 is the header item, type 1 a rank entry,
 * TYPE_HEADER_PIC an inflated picture header, and any other type goes to the base handler.
 */
package com.up366.mobile.course.unfamiliarWords;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.R;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.course.wrongnote.modle.WordNoteRankInfo;

public class UnfamiliarWordRankAdapter extends USV5RecyclerAdapter {

    public static final int TYPE_HEADER_PIC = -7;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                return new BaseViewHolder(new RankListHeaderItemView(parent.getContext()));
            }
            case 1: {
                return new BaseViewHolder(new RankListItemView(parent.getContext()));
            }
            case TYPE_HEADER_PIC: {
                return new BaseViewHolder(inflate(R.layout.rank_list_header_pic_item));
            }
            default: {
                return defaultHandler(parent, viewType);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataHolder _holder = datas.get(position);
        switch (_holder.viewType) {
            // The rank index is position minus 2 because the activity puts the picture header and
            // header item first; the first entry, at position 2, gets index 0.
            case 1: {
                ((RankListItemView) holder.itemView).setWordNoteRankInfo((WordNoteRankInfo) _holder.o, (position - 2));
                break;
            }
            default: {
                defaultHandler(holder, position);
                break;
            }
        }
    }
}
