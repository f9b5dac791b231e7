/*
 * Shows a subject's wrong-question breakdown in a RecyclerView: a header row with three totals and
 * three sortable column titles, then one row per knowledge point, or a placeholder row when there
 * are none. setDatas wraps the incoming list with a synthetic header item and tags every element
 * with a view type, which getItemViewType and getViewHolder read to choose a holder, and
 * viewBindData then fills it. The header holder owns the sort state (selected column and
 * direction) and sorts the adapter's shared datas list in place, keeping the header first.
 * setSubjectData has to be called before the header is bound, because binding reads its counts.
 */
package com.up366.mobile.errorque.errorquedetail;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.logic.errorque.model.ErrorQueKnowledgeData;
import com.up366.logic.errorque.model.ErrorQueStatData;
import com.up366.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class ErrorQueDetailAdapter extends RecyclerCommonAdpter<ErrorQueKnowledgeData> {
    /**
     * Totals shown in the header row; null until setSubjectData is called, and the header bind
     * dereferences it.
     */
    private ErrorQueStatData numData;

    public ErrorQueDetailAdapter(Activity context) {
        super(context, R.layout.error_que_detail_adapter);
        headerLayoutId = R.layout.error_que_detail_adapter_head;
        noDataLayoutId = R.layout.error_que_no_que;
    }

    public void setSubjectData(ErrorQueStatData data) {
        numData = data;
    }

    /**
     * Builds the list that is shown: index 0 is always a fresh item tagged 0 (header); null or
     * empty input adds one item tagged 3 (placeholder), otherwise every input item is appended and
     * tagged 1. Example: 4 knowledge points give a 5-item list with the header at 0 and items at 1
     * to 4. Tagging after addAll still works because the list holds the same objects.
     */
    @Override
    public void setDatas(List<ErrorQueKnowledgeData> datas) {
        List<ErrorQueKnowledgeData> queList = new ArrayList<ErrorQueKnowledgeData>();
        ErrorQueKnowledgeData data = new ErrorQueKnowledgeData();
        data.setViewType(0);
        queList.add(data);
        if(datas == null || datas.size() == 0){
            ErrorQueKnowledgeData nodata = new ErrorQueKnowledgeData();
            nodata.setViewType(3);
            queList.add(nodata);
        }else {
            queList.addAll(datas);
            for (ErrorQueKnowledgeData data1 : datas) {
                data1.setViewType(1);
            }
        }
        super.setDatas(queList);
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getViewType();
    }

    /**
     * Tag 0 gets the sortable header holder, 1 the row holder, 3 a plain base holder for the
     * empty-state layout; tag 2 and unknown tags leave the holder null.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType){
            case 0:
                holder = new HeadViewHolder(view);
                break;
            case 1:
                holder = new ItemViewHolder(view);
                break;
            case 2:
                break;
            case 3:
                holder = new BaseViewHolder<ErrorQueKnowledgeData>(view);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the item's tag, not on the holder class. Binding the header also re-runs the
     * current sort, so a newly set list is put in the selected column's order (initially wrong
     * count, descending) whenever the header is bound.
     */
    @Override
    public void viewBindData(RecyclerView.ViewHolder baseHolder, ErrorQueKnowledgeData data, int position) {
        switch (data.getViewType()){
            case 0:
                HeadViewHolder holder = (HeadViewHolder) baseHolder;
                holder.remainCount.setText(String.valueOf(numData.getWrongCount()));
                holder.killCount.setText(String.valueOf(numData.getKilledCount()));
                holder.lastKillCount.setText(String.valueOf(numData.getKilledCountLately()));
                holder.orderDatasByType();
                break;
            case 1:
                ItemViewHolder holderItem = (ItemViewHolder) baseHolder;
                holderItem.knowledgeName.setText(data.getKnowledgeName());
                holderItem.typeName.setText(data.getqTypeName());
                holderItem.wrongCount.setText(String.valueOf(data.getWrongTimes()));
                break;
            case 2:
                break;
        }
    }

    private class ItemViewHolder extends BaseViewHolder<ErrorQueKnowledgeData>{
        @ViewInject(R.id.knowledge_name)
        private TextView knowledgeName;
        @ViewInject(R.id.type_name)
        private TextView typeName;
        @ViewInject(R.id.wrong_count)
        private TextView wrongCount;
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps which column title is selected (curSelId) and the direction (orderDesc), recolors the
     * titles, sets their arrow icons and sorts the rows of the outer adapter.
     */
    @NBSInstrumented
    private class HeadViewHolder extends BaseViewHolder<ErrorQueKnowledgeData>{
        @ViewInject(R.id.que_type)
        private TextView queType;
        @ViewInject(R.id.knowledge)
        private TextView knowledge;
        @ViewInject(R.id.wrongCount)
        private TextView wrongCount;
        @ViewInject(R.id.remainCount)
        private TextView remainCount;
        @ViewInject(R.id.killCount)
        private TextView killCount;
        @ViewInject(R.id.lastKillCount)
        private TextView lastKillCount;
        int curSelId = 0;
        boolean orderDesc = true;
        int noSelectColor = 0xff717171;
        int selectColor = 0xff10a4ff;
        Drawable dNone, dUp, dDown;
        public HeadViewHolder(View view) {
            super(view);
            // Context.getDrawable(int) exists only from API 21, so older devices load through
            // Resources.getDrawable.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                dNone = context.getDrawable(R.drawable.detail_icon_no_sel);
                dUp = context.getDrawable(R.drawable.detail_icon_sel_up);
                dDown = context.getDrawable(R.drawable.detail_icon_sel_down);
            }else{
                dNone = context.getResources().getDrawable(R.drawable.detail_icon_no_sel);
                dUp = context.getResources().getDrawable(R.drawable.detail_icon_sel_up);
                dDown = context.getResources().getDrawable(R.drawable.detail_icon_sel_down);
            }
            // setCompoundDrawables draws a drawable only within its bounds, so each icon is sized
            // to its minimum dimensions once here.
            dNone.setBounds(0, 0, dNone.getMinimumWidth(), dNone.getMinimumHeight());
            dUp.setBounds(0, 0, dUp.getMinimumWidth(), dUp.getMinimumHeight());
            dDown.setBounds(0, 0, dDown.getMinimumWidth(), dDown.getMinimumHeight());
            // Default sort column is wrong count, which with orderDesc true means highest count
            // first.
            curSelId = wrongCount.getId();
        }

        /**
         * Direction becomes false only when the already-selected title is clicked while
         * descending; every other click sets it true. Example: wrong count selected and
         * descending, a click gives ascending, another click descending, and clicking knowledge
         * selects knowledge with orderDesc true.
         */
        @OnClick({R.id.wrongCount, R.id.que_type, R.id.knowledge})
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            orderDesc = v.getId() == curSelId && orderDesc ? false : true;
            curSelId = v.getId();
            orderDatasByType();
            // Rebinds every row after the header; with a header and 5 rows, size is 6 and
            // positions 1 to 5 refresh. The header itself was already updated by orderDatasByType.
            notifyItemRangeChanged(1, datas.size() - 1);
            NBSEventTraceEngine.onClickEventExit();
        }

        /**
         * Resets all three titles first so only the selected one ends up highlighted. Each
         * comparator returns -1 when p1 is the header and 1 when p2 is, so the tag-0 item stays at
         * index 0 ahead of the rows.
         */
        private void orderDatasByType() {
            resetDrawables();
            switch (curSelId) {
                // For wrong count, orderDesc true sorts getWrongTimes descending (p2 minus p1) and
                // shows dDown; false sorts ascending and shows dUp.
                case R.id.wrongCount :
                    wrongCount.setTextColor(selectColor);
                    wrongCount.setCompoundDrawables(null, null, orderDesc ? dDown : dUp, null);
                    if (datas != null)
                        Collections.sort(datas, new Comparator<ErrorQueKnowledgeData>() {
                            public int compare(ErrorQueKnowledgeData p1, ErrorQueKnowledgeData p2) {
                                return p1.getViewType() == 0 ? -1 : p2.getViewType() == 0 ? 1 : !orderDesc ?
                                        p1.getWrongTimes() - p2.getWrongTimes() : p2.getWrongTimes() - p1.getWrongTimes();
                            }
                        });
                    break;
                // For the two text columns the mapping is reversed: orderDesc true sorts the
                // pinyin name ascending with compareTo and shows dUp, false negates the comparison
                // and shows dDown.
                case R.id.knowledge :
                    knowledge.setTextColor(selectColor);
                    knowledge.setCompoundDrawables(null, null, orderDesc ? dUp : dDown, null);
                    if (datas != null)
                        Collections.sort(datas, new Comparator<ErrorQueKnowledgeData>() {
                            public int compare(ErrorQueKnowledgeData p1, ErrorQueKnowledgeData p2) {
                                return p1.getViewType() == 0 ? -1 : p2.getViewType() == 0 ? 1 : orderDesc ?
                                        p1.getKnowledgeNamePinYin().compareTo(p2.getKnowledgeNamePinYin()) :
                                        -p1.getKnowledgeNamePinYin().compareTo(p2.getKnowledgeNamePinYin());
                            }
                        });
                    break;
                case R.id.que_type :
                    queType.setTextColor(selectColor);
                    queType.setCompoundDrawables(null, null, orderDesc ? dUp : dDown, null);
                    if (datas != null)
                        Collections.sort(datas, new Comparator<ErrorQueKnowledgeData>() {
                            public int compare(ErrorQueKnowledgeData p1, ErrorQueKnowledgeData p2) {
                                return p1.getViewType() == 0 ? -1 : p2.getViewType() == 0 ? 1 : orderDesc ?
                                        p1.getQtypeNamePinYin().compareTo(p2.getQtypeNamePinYin()) :
                                        -p1.getQtypeNamePinYin().compareTo(p2.getQtypeNamePinYin());
                            }
                        });
                    break;
                default :
                    break;
            }
        }

        /**
         * Puts every title back to the unselected color and the neutral icon.
         */
        private void resetDrawables(){
            queType.setTextColor(noSelectColor);
            knowledge.setTextColor(noSelectColor);
            wrongCount.setTextColor(noSelectColor);
            queType.setCompoundDrawables(null, null, dNone, null);
            knowledge.setCompoundDrawables(null, null, dNone, null);
            wrongCount.setCompoundDrawables(null, null, dNone, null);
        }
    }

}
