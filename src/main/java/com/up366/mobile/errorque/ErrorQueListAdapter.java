/*
 * Adapts the combined subject list to the shared recycler adapter base. An empty or null input is
 * replaced by a single placeholder item of view type 3. Each row's view type is read from the
 * item's own viewType field. Type 3 gets a plain holder, and every other type gets a holder with
 * four counter fields, filled by viewBindData for types 0 and 1.
 */
package com.up366.mobile.errorque;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.logic.common.ui.ViewUtil;
import com.up366.logic.errorque.model.ErrorQueSubjectData;
import com.up366.mobile.R;

import java.util.ArrayList;
import java.util.List;

class ErrorQueListAdapter extends RecyclerCommonAdpter<ErrorQueSubjectData> {

    public ErrorQueListAdapter(Context context) {
        super(context, R.layout.is_error_que_list_fragment_item);
        // Sets layout ids kept by the base class; the row layout itself is passed to super.
        this.noDataLayoutId = R.layout.error_que_no_que;
        this.headerLayoutId = R.layout.word_note_list_fragment_item;
    }

    @Override
    public void setDatas(List<ErrorQueSubjectData> newDatas) {
        // A new list is built, so the base adapter never holds the caller's list, which the
        // fragment clears on each rebuild.
        List<ErrorQueSubjectData> list = new ArrayList<>();
        if (newDatas == null || newDatas.size() == 0) {
            // placeholder item shown as the "no data" view
            ErrorQueSubjectData nodata = new ErrorQueSubjectData();
            nodata.setViewType(3);
            list.add(nodata);
        } else {
            list.addAll(newDatas);
        }
        super.setDatas(list);
    }

    @Override
    public int getItemViewType(int position) {
        // The value comes straight from the item: 0 word note, 1 subject, 3 placeholder.
        return datas.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        RecyclerCommonAdpter.BaseViewHolder holder;
        switch (viewType) {
            case 3:
               // The placeholder has nothing to bind, so the base holder is enough.
               holder = new BaseViewHolder(view);
                break;
            default:
                holder = new ErrorQueHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void viewBindData(RecyclerView.ViewHolder viewHolder, ErrorQueSubjectData data, int value) {
        // The casts rely on getViewHolder making an ErrorQueHolder for every type but 3. Type 0
        // shows a fixed title and the word count, and type 1 shows the subject name and wrong
        // count. Both also show the killed and recent killed counts, and type 3 binds nothing.
        switch (data.getViewType()) {
            case 0:
                ErrorQueHolder wdHolder = (ErrorQueHolder) viewHolder;
                wdHolder.title.setText("英语生词本");
                wdHolder.remain.setText(String.valueOf(data.getWordCount()));
                wdHolder.kill.setText(String.valueOf(data.getKilledCount()));
                wdHolder.killYesterday.setText(String.valueOf(data.getKilledCountLately()));
                break;
            case 1:
                ErrorQueHolder holder = (ErrorQueHolder) viewHolder;
                holder.title.setText(data.getSubjectName());
                holder.remain.setText(String.valueOf(data.getWrongCount()));
                holder.kill.setText(String.valueOf(data.getKilledCount()));
                holder.killYesterday.setText(String.valueOf(data.getKilledCountLately()));
                break;
        }
    }

    /**
     * Only the first four fields are written by viewBindData.
     */
    private class ErrorQueHolder extends RecyclerCommonAdpter.BaseViewHolder<ErrorQueSubjectData> {
        @ViewInject(R.id.kill)
        private TextView kill;
        @ViewInject(R.id.remain)
        private TextView remain;
        @ViewInject(R.id.title)
        private TextView title;
        @ViewInject(R.id.kill_yesterday)
        private TextView killYesterday;
        @ViewInject(R.id.card_view_ll)
        private LinearLayout cardViewLL;
        @ViewInject(R.id.textView9)
        private TextView tvRemain;
        @ViewInject(R.id.textView10)
        private TextView tvKill;
        @ViewInject(R.id.textView11)
        private TextView tvTodayKill;

        public ErrorQueHolder(View view) {
            super(view);
            // Each row gets the shared touch listener from ViewUtil.
            itemView.setOnTouchListener(ViewUtil.getTouchTranslationZFeedBack());
        }
    }
}
