/*
 * Adapter for a RecyclerView list of word-note source entries. setDatas tags each entry with a
 * view type, getItemViewType and getViewHolder map that type to a holder, and viewBindData fills
 * entry rows with the memo and a formatted add time. A null or empty input becomes a single
 * placeholder row of type 3, bound with the plain base holder.
 */
package com.up366.mobile.wordnote.fromlist;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.errorque.model.ErrorQueKnowledgeData;
import com.up366.logic.wordnote.model.WordNoteFromData;
import com.up366.mobile.R;

import java.util.ArrayList;
import java.util.List;

class WordNoteFromAdapter extends RecyclerCommonAdpter<WordNoteFromData> {

    public WordNoteFromAdapter(Activity context) {
        super(context, R.layout.word_note_from_list_adapter);
        super.noDataLayoutId = R.layout.error_que_no_que;
    }

    /**
     * Builds a fresh list, so the caller's list itself is not stored, though the caller's entries
     * are marked type 1 in place. Example: two entries give two rows of type 1; null or empty
     * gives one row of type 3.
     */
    @Override
    public void setDatas(List<WordNoteFromData> datas) {
        List<WordNoteFromData> queList = new ArrayList<WordNoteFromData>();
        if (datas == null || datas.size() == 0) {
            WordNoteFromData nodata = new WordNoteFromData();
            nodata.setViewType(3);
            queList.add(nodata);
        } else {
            queList.addAll(datas);
            for (WordNoteFromData data : datas) {
                data.setViewType(1);
            }
        }
        super.setDatas(queList);
    }

    /**
     * Returns the type that setDatas assigned to the row at this position.
     */
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        RecyclerCommonAdpter.BaseViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                viewHolder = new ItemViewHolder(view);
                break;
            case 3:
                viewHolder = new RecyclerCommonAdpter.BaseViewHolder<WordNoteFromData>(view);
                break;

            default:
                break;
        }
        return viewHolder;
    }


    @Override
    public void viewBindData(RecyclerView.ViewHolder viewHolder, WordNoteFromData data, final int position) {
        switch (data.getViewType()) {
            case 1:
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                holder.tvExample.setText("摘要：" + data.getFromMemo());
                holder.tvTime.setText(TimeUtils.getTimeStringByMill(data.getAddTime(), "yyyy-MM-dd HH:mm"));
                break;
            default:
                break;

        }
    }

    private class ItemViewHolder extends RecyclerCommonAdpter.BaseViewHolder<ErrorQueKnowledgeData> {
        @ViewInject(R.id.word_from_adapter_point_iv)
        private ImageView ivPoint;
        @ViewInject(R.id.word_from_adapter_example_tv)
        private TextView tvExample;
        @ViewInject(R.id.word_from_adapter_time_tv)
        private TextView tvTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
