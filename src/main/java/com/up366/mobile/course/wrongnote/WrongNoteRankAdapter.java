/*
 * Builds rows for the wrong-note rank list. View type 0 becomes a WrongNoteRankHeadView and type 1
 * a WrongNoteRankItemView. Every other type, such as the no-data, error and footer rows added by
 * the activity, is created and bound by the inherited defaultHandler.
 */
package com.up366.mobile.course.wrongnote;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.views.WrongNoteRankHeadView;
import com.up366.mobile.common.views.WrongNoteRankItemView;
import com.up366.mobile.course.wrongnote.modle.WrongNoteRankInfo;

public class WrongNoteRankAdapter extends USV5RecyclerAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                WrongNoteRankHeadView headView = new WrongNoteRankHeadView(parent.getContext());
                return new BaseRecyclerAdapter.BaseViewHolder(headView);
            case 1:
                WrongNoteRankItemView itemView = new WrongNoteRankItemView(parent.getContext());
                return new BaseRecyclerAdapter.BaseViewHolder(itemView);
            default:
                return defaultHandler(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerAdapter.DataHolder dataHolder = datas.get(position);
        // Only type 1 gets data bound here; the type-0 head row carries no data object and falls
        // through to defaultHandler, like the shared row types.
        switch (dataHolder.viewType) {
            case 1:
                WrongNoteRankItemView itemView = (WrongNoteRankItemView) holder.itemView;
                // The adapter position is passed along with the WrongNoteRankInfo, so the item
                // view receives its row index, counting any head row above it.
                itemView.setWrongNoteRankInfo((WrongNoteRankInfo) dataHolder.o, position);
                break;
            default:
                defaultHandler(holder, position);
                break;
        }
    }
}
