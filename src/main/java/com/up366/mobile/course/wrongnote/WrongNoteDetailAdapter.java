/*
 * Maps the activity's row viewTypes to views: 1 to a knowledge item, 0 to the stat header, 5 to
 * the sort bar, and anything else to the base class's defaultHandler, which handles the empty and
 * error rows. Binding sets data only on item and header rows; sort rows and unlisted types are
 * passed to defaultHandler, and each DataHolder's object is cast to the model of its type.
 */
package com.up366.mobile.course.wrongnote;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.views.WrongDetailHeadView;
import com.up366.mobile.common.views.WrongDetailItemView;
import com.up366.mobile.common.views.WrongNoteSortTypeView;
import com.up366.mobile.course.wrongnote.modle.WrongNoteKnowledgeInfo;
import com.up366.mobile.course.wrongnote.modle.WrongNoteStatInfo;

public class WrongNoteDetailAdapter extends USV5RecyclerAdapter {

    /**
     * Sort-bar row type, distinct from the header (0) and item (1) types that the activity uses.
     */
    public static final int TYPE_WRONG_SORT = 5;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new BaseRecyclerAdapter.BaseViewHolder(new WrongDetailItemView(parent.getContext()));
            case 0:
                return new BaseRecyclerAdapter.BaseViewHolder(new WrongDetailHeadView(parent.getContext()));
            case TYPE_WRONG_SORT:
                return new BaseRecyclerAdapter.BaseViewHolder(new WrongNoteSortTypeView(parent.getContext()));
        }
        return defaultHandler(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // datas is the row list from the base adapter, replaced whenever the activity calls
        // setDatas.
        BaseRecyclerAdapter.DataHolder dataHolder = datas.get(position);
        switch (dataHolder.viewType) {
            case 1:
                ((WrongDetailItemView) holder.itemView).setInfo((WrongNoteKnowledgeInfo) dataHolder.o);
                return;
            case 0:
                ((WrongDetailHeadView) holder.itemView).setWrongNoteStatInfo(((WrongNoteStatInfo) dataHolder.o));
                return;
        }
        defaultHandler(holder, position);
    }

}
