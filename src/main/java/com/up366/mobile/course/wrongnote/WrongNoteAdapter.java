/*
 * Builds the rows of the wrong-note list. View type 1 rows are WrongNoteItemView cards bound to a
 * WrongNoteSubjectInfo, and every other type, such as the -9988, no-data and error rows, is left
 * to the base class's defaultHandler.
 */
package com.up366.mobile.course.wrongnote;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.views.WrongNoteItemView;
import com.up366.mobile.course.wrongnote.modle.WrongNoteSubjectInfo;

public class WrongNoteAdapter extends USV5RecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                WrongNoteItemView item = new WrongNoteItemView(parent.getContext());
                return new BaseRecyclerAdapter.BaseViewHolder(item);
            default:
                return defaultHandler(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows of view type 1 must carry a WrongNoteSubjectInfo, or the cast below throws.
        BaseRecyclerAdapter.DataHolder data = datas.get(position);
        switch (data.viewType) {
            case 1:
                WrongNoteSubjectInfo o = (WrongNoteSubjectInfo) data.o;
                ((WrongNoteItemView) holder.itemView).setData(o);
                break;
            default:
                defaultHandler(holder, position);
        }
    }
}
