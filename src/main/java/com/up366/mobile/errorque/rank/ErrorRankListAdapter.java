/*
 * Shows a ranking of users in a RecyclerView: a header row of sortable column titles, then one row
 * per user with wrong, killed and recently killed counts, or a placeholder row when the list is
 * empty. setDatas prepends a synthetic header item and tags every item with a view type that
 * getItemViewType and getViewHolder use to pick a holder. The header holder keeps the selected
 * column and direction and sorts the adapter's datas list in place, header first, with equal
 * counts ordered by pinyin name. When bound, the current user's row is highlighted, and the
 * constructor's from value chooses the wrong-count title's label.
 */
package com.up366.mobile.errorque.rank;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.logic.errorque.model.ErrorQueRankData;
import com.up366.logic.errorque.model.ErrorQueStatData;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ErrorRankListAdapter extends RecyclerCommonAdpter<ErrorQueRankData> {
    /**
     * 1 selects the first wrong-count label in the header; any other value selects the second.
     * Overwritten by the constructor.
     */
    private int from = 1;

    public ErrorRankListAdapter(Activity context, int from) {
        super(context, R.layout.error_list_item);
        headerLayoutId = R.layout.error_main_headview;
        noDataLayoutId = R.layout.error_que_no_que_rank;
        this.from = from;
    }

    /**
     * Index 0 is a fresh item tagged 0 (header), followed either by one item tagged 3 for null or
     * empty input or by all input items tagged 1. Example: 3 users give a 4-item list with users
     * at positions 1 to 3.
     */
    @Override
    public void setDatas(List<ErrorQueRankData> datas) {
        List<ErrorQueRankData> queList = new ArrayList<ErrorQueRankData>();
        ErrorQueRankData data = new ErrorQueRankData();
        data.setViewType(0);
        queList.add(data);
        if(datas == null || datas.size() == 0){
            ErrorQueRankData nodata = new ErrorQueRankData();
            nodata.setViewType(3);
            queList.add(nodata);
        }else {
            queList.addAll(datas);
            for (ErrorQueRankData data1 : datas) {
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
     * Tag 0 maps to the header holder, 1 to the user row holder, 3 to a plain holder for the
     * empty-state layout; tag 2 and unknown tags return null.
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
                holder = new BaseViewHolder<ErrorQueRankData>(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void viewBindData(RecyclerView.ViewHolder baseHolder, ErrorQueRankData data, int position) {
        switch (data.getViewType()){
            case 0:
                HeadViewHolder headViewHolder = (HeadViewHolder) baseHolder;
                // Re-applies the current sort each time the header is bound, so a newly set list
                // is ordered before its rows are shown.
                headViewHolder.orderDatasByType();
                headViewHolder.rankWrongCount.setText(from == 1 ? "剩余错题" : "剩余生词");
                break;
            case 1:
                ItemViewHolder holder = (ItemViewHolder) baseHolder;
                // The rank shown is the adapter position; since the header sits at 0, the first
                // user shows 1. After a re-sort and notifyItemRangeChanged the numbers follow the
                // new order.
                holder.num.setText("" + position );
                holder.rankName.setText(data.getRealname());
                holder.wrongCount.setText(String.valueOf(data.getWrongCount()));
                holder.killedCount.setText(String.valueOf(data.getKilledCount()));
                holder.killedCountLateLy.setText(String.valueOf((data.getRecentKilledCount())));
                // Rows whose uid equals the logged-in user's id from AuthInfo get blue_rank_bg;
                // every other row is set back to white, which matters because holders are reused
                // for different rows.
                if(data.getUid() == AuthInfo.getUID()){
                    holder.rankLL.setBackgroundColor(context.getResources().getColor(R.color.blue_rank_bg));
                }else{
                    holder.rankLL.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
                break;
            case 2:
                break;
        }
    }

    public class ItemViewHolder extends BaseViewHolder<ErrorQueStatData> {
        @ViewInject(R.id.rank_num)
        private TextView num;
        @ViewInject(R.id.rank_name)
        private TextView rankName;
        @ViewInject(R.id.rank_wrongCount)
        private TextView wrongCount;
        @ViewInject(R.id.rank_killedCount)
        private TextView killedCount;
        @ViewInject(R.id.rank_killedCountLately)
        private TextView killedCountLateLy;
        @ViewInject(R.id.rank_ll)
        private LinearLayout rankLL;
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the sort state, curSelId for the selected column title and orderDesc for the
     * direction, recolors the titles and sorts the rows of the outer adapter.
     */
    @NBSInstrumented
    public class HeadViewHolder extends BaseViewHolder<ErrorQueStatData>{
        @ViewInject(R.id.type_rank_name)
        private TextView rankName;
        @ViewInject(R.id.type_rank_wrongCount)
        private TextView rankWrongCount;
        @ViewInject(R.id.type_rank_killedCount)
        private TextView rankKilledCount;
        @ViewInject(R.id.type_rank_killedCountLately)
        private TextView rankKilledCountLately;

        boolean orderDesc = true;
        int noSelectColor = 0xff717171;
        int selectColor = 0xff10a4ff;
        int curSelId;
        Drawable dNone, dUp, dDown;
        public HeadViewHolder(View view) {
            super(view);
            // Context.getDrawable(int) exists only from API 21; older devices use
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
            // Bounds must be set here because setCompoundDrawables draws only within them.
            dNone.setBounds(0, 0, dNone.getMinimumWidth(), dNone.getMinimumHeight());
            dUp.setBounds(0, 0, dUp.getMinimumWidth(), dUp.getMinimumHeight());
            dDown.setBounds(0, 0, dDown.getMinimumWidth(), dDown.getMinimumHeight());
            // Default column is wrong count; with orderDesc true that sorts fewest wrong first and
            // shows dUp.
            curSelId = rankWrongCount.getId();
        }

        @OnClick({R.id.type_rank_wrongCount, R.id.type_rank_killedCount , R.id.type_rank_killedCountLately})
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Direction becomes false only when the selected title is clicked again while
            // orderDesc is true; any other click sets it true.
            orderDesc = v.getId() == curSelId && orderDesc ? false : true;
            curSelId = v.getId();
            // A view id of 0 skips sorting and only clears the titles' highlight.
            if(curSelId != 0){
                orderDatasByType();
            }else{
                resetDrawables();
            }
            // Refreshes positions 1 through size minus 1, leaving the header out; with 4 items
            // positions 1 to 3 rebind and pick up new rank numbers.
            notifyItemRangeChanged(1, datas.size() - 1);
            NBSEventTraceEngine.onClickEventExit();
        }

        /**
         * Each comparator puts the tag-0 header first, orders equal counts by pinyin name
         * ascending in either direction, and otherwise sorts the count ascending when orderDesc is
         * true (p1 minus p2) and descending when false. The icon follows the same rule: dUp for
         * true, dDown for false.
         */
        private void orderDatasByType() {
            resetDrawables();
            switch (curSelId) {
                case R.id.type_rank_wrongCount :
                // The name title id shares the wrong-count ordering.
                case R.id.type_rank_name :
                    rankWrongCount.setTextColor(selectColor);
                    rankWrongCount.setCompoundDrawables(null, null, orderDesc ? dUp : dDown, null);
                    if (datas != null)
                        Collections.sort(datas, new Comparator<ErrorQueRankData>() {
                            public int compare(ErrorQueRankData p1, ErrorQueRankData p2) {
                                // Example: wrong counts 5, 2, 2 with orderDesc true become the two
                                // 2s, ordered by pinyin name, then 5; with orderDesc false 5 comes
                                // first, then the two 2s still by pinyin name.
                                return p1.getViewType() == 0 ? -1 : p2.getViewType() == 0 ? 1 :
                                        p1.getWrongCount() == p2.getWrongCount() ? p1.getRankNamePinYin().compareTo(p2.getRankNamePinYin()) :
                                        orderDesc ?
                                        p1.getWrongCount() - p2.getWrongCount() : p2.getWrongCount() - p1.getWrongCount();
                            }
                        });
                    break;
                case R.id.type_rank_killedCount :
                    rankKilledCount.setTextColor(selectColor);
                    rankKilledCount.setCompoundDrawables(null, null, orderDesc ? dUp : dDown, null);
                    if (datas != null)
                        Collections.sort(datas, new Comparator<ErrorQueRankData>() {
                            public int compare(ErrorQueRankData p1, ErrorQueRankData p2) {
                                return p1.getViewType() == 0 ? -1 : p2.getViewType() == 0 ? 1 :
                                        p1.getKilledCount() == p2.getKilledCount() ? p1.getRankNamePinYin().compareTo(p2.getRankNamePinYin()):
                                        orderDesc ?
                                        p1.getKilledCount() - p2.getKilledCount() : p2.getKilledCount() - p1.getKilledCount();
                            }
                        });
                    break;
                case R.id.type_rank_killedCountLately :
                    rankKilledCountLately.setTextColor(selectColor);
                    rankKilledCountLately.setCompoundDrawables(null, null, orderDesc ? dUp : dDown, null);
                    if (datas != null)
                        Collections.sort(datas, new Comparator<ErrorQueRankData>() {
                            public int compare(ErrorQueRankData p1, ErrorQueRankData p2) {
                                return p1.getViewType() == 0 ? -1 : p2.getViewType() == 0 ? 1 :
                                        p1.getRecentKilledCount() == p2.getRecentKilledCount() ? p1.getRankNamePinYin().compareTo(p2.getRankNamePinYin()) :
                                        orderDesc ?
                                        p1.getRecentKilledCount() - p2.getRecentKilledCount() : p2.getRecentKilledCount() - p1.getRecentKilledCount();
                            }
                        });
                    break;
                default :
                    break;
            }
        }

        /**
         * Clears all three titles to the unselected color and the neutral icon before one is
         * highlighted.
         */
        private void resetDrawables(){
            rankWrongCount.setTextColor(noSelectColor);
            rankKilledCount.setTextColor(noSelectColor);
            rankKilledCountLately.setTextColor(noSelectColor);
            rankWrongCount.setCompoundDrawables(null, null, dNone, null);
            rankKilledCount.setCompoundDrawables(null, null, dNone, null);
            rankKilledCountLately.setCompoundDrawables(null, null, dNone, null);
        }
    }
}
