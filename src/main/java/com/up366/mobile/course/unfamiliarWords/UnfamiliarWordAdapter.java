/*
 * Builds and binds the rows of the word list in a RecyclerView, using the view type of each
 * DataHolder in datas. Type 0 is the summary header, type 1 is a word row, and TYPE_HIDE_EN is the
 * sort bar. Any other type goes to the base class defaultHandler for both creation and binding.
 * curPage is passed to word rows and the sort bar at bind time.
 */
package com.up366.mobile.course.unfamiliarWords;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.course.wrongnote.modle.WordNoteInfo;
import com.up366.mobile.course.wrongnote.modle.WrongNoteStatInfo;

public class UnfamiliarWordAdapter extends USV5RecyclerAdapter {

    /**
     * Changing curPage affects only rows bound after the change, so rows already on screen need a
     * rebind to pick it up.
     */
    private int curPage;

    public final static int TYPE_HIDE_EN = -7;

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new BaseRecyclerAdapter.BaseViewHolder(new WordNoteListHeaderView(parent.getContext()));
            case 1:
                return new BaseRecyclerAdapter.BaseViewHolder(new WordNoteListItemView(parent.getContext()));
            case TYPE_HIDE_EN:
                return new BaseRecyclerAdapter.BaseViewHolder(new WordNoteListSortItemView(parent.getContext()));
            default:
                return defaultHandler(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemView, int position) {
        BaseRecyclerAdapter.DataHolder data = datas.get(position);
        switch (data.viewType) {
            case 0:
                ((WordNoteListHeaderView) itemView.itemView).setWordNoteStateInfo((WrongNoteStatInfo) data.o);
                break;
            case 1:
                ((WordNoteListItemView) itemView.itemView).setCurPage(curPage);
                ((WordNoteListItemView) itemView.itemView).setWordNoteInfo((WordNoteInfo) data.o);
                break;
            case TYPE_HIDE_EN:
                ((WordNoteListSortItemView) itemView.itemView).setCurPage(curPage);
                break;
            default:
                defaultHandler(itemView, position);
                break;
        }
    }

}
