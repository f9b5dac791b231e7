/*
 * Ranking list adapter with one header row above the ranked people, used for either the
 * wrong-question ranking or the new-word ranking depending on from. setDatas puts a header
 * placeholder at position 0, followed by the records or by one no-data row; rows are bound by view
 * type, and the current user's row gets a highlight colour. The header holder owns the sort state:
 * tapping a column label picks that column or flips its direction, re-sorts the shared datas list
 * in place with the header pinned at index 0, and refreshes every row below it. Binding the header
 * also re-applies the current sort.
 */
package com.up366.mobile.wordnote.rank;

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

public class WordRankListAdapter extends RecyclerCommonAdpter<ErrorQueRankData> {

    //来源 1：错题排行，其他：生词排行
    private int from = 1;

    public WordRankListAdapter(Activity context, int from) {
        super(context, R.layout.error_list_item);
        super.headerLayoutId = R.layout.error_main_headview;
        super.noDataLayoutId = R.layout.error_que_no_que_rank;

        this.from = from;
    }

    /**
     * The header placeholder is always first, so record rows start at position 1. Example: three
     * records give four rows of types 0, 1, 1, 1; null or empty gives types 0 and 3. The list is
     * new, but the caller's records are marked type 1 in place.
     */
    @Override
    public void setDatas(List<ErrorQueRankData> datas) {
        List<ErrorQueRankData> queList = new ArrayList<ErrorQueRankData>();
        ErrorQueRankData data = new ErrorQueRankData();
        data.setViewType(0);
        queList.add(data);
        if (datas == null || datas.size() == 0) {
            ErrorQueRankData nodata = new ErrorQueRankData();
            nodata.setViewType(3);
            queList.add(nodata);
        } else {
            queList.addAll(datas);
            for (ErrorQueRankData entity : datas) {
                entity.setViewType(1);
            }
        }
        super.setDatas(queList);
    }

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
            case 0:
                viewHolder = new HeadViewHolder(view);
                break;
            case 3:
                viewHolder = new RecyclerCommonAdpter.BaseViewHolder<ErrorQueRankData>(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void viewBindData(RecyclerView.ViewHolder viewHolder, ErrorQueRankData data, final int position) {
        switch (data.getViewType()) {
            case 1:
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                holder.num.setText(position + "");
                holder.rankName.setText(data.getRealname());
                holder.wrongCount.setText(String.valueOf(data.getWordCount()));
                holder.killedCount.setText(String.valueOf(data.getKilledCount()));
                holder.killedCountLateLy.setText(String.valueOf(data.getKilledCountLately()));
                //当前人突出显示
                if (data.getUid() == AuthInfo.getUID()) {
                    holder.rankLL.setBackgroundColor(context.getResources().getColor(R.color.blue_rank_bg));
                } else {
                    holder.rankLL.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
                break;
            case 0:
                //表头
                HeadViewHolder headViewHolder = (HeadViewHolder) viewHolder;
                // Re-sorting on every header bind puts newly set data in the selected order as
                // soon as the header is bound. The label wording follows from.
                headViewHolder.orderDatasByType();
                headViewHolder.rankWrongCount.setText(from==1?"剩余错题" : "剩余生词");
                break;
            default:
                break;

        }
    }

    /**
     * Views of one ranked record, injected by annotation; viewBindData casts to this holder by
     * view type.
     */
    public class ItemViewHolder extends RecyclerCommonAdpter.BaseViewHolder<ErrorQueStatData> {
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
     * Header row that holds the sort state for the whole adapter: the chosen column, its
     * direction, and the arrow icons shown beside the column labels.
     */
    @NBSInstrumented
    public class HeadViewHolder extends RecyclerCommonAdpter.BaseViewHolder<ErrorQueStatData> {
        @ViewInject(R.id.type_rank_name) private TextView rankName;
        @ViewInject(R.id.type_rank_wrongCount) private TextView rankWrongCount;
        @ViewInject(R.id.type_rank_killedCount) private TextView rankKilledCount;
        @ViewInject(R.id.type_rank_killedCountLately) private TextView rankKilledCountLately;

        /**
         * Direction flag read by every comparator; it starts true and is reset to true whenever a
         * different column is chosen.
         */
        boolean orderDesc = true;
        /**
         * ARGB text colours for unselected and selected column labels.
         */
        int noSelectColor = 0xFF717171;
        int selectColor = 0xFF10A4FF;
        Drawable dNone, dUp, dDown;
        /**
         * Starts as the remaining-count column, so the first header bind sorts by word count.
         */
        int curSelId; //选中了哪个排序

        public HeadViewHolder(View view) {
            super(view);

            // Context.getDrawable exists only from API 21, so older versions go through
            // Resources.getDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                dNone = context.getDrawable(R.drawable.detail_icon_no_sel);
                dUp = context.getDrawable(R.drawable.detail_icon_sel_up);
                dDown = context.getDrawable(R.drawable.detail_icon_sel_down);
            } else {
                dNone = context.getResources().getDrawable(R.drawable.detail_icon_no_sel);
                dUp = context.getResources().getDrawable(R.drawable.detail_icon_sel_up);
                dDown = context.getResources().getDrawable(R.drawable.detail_icon_sel_down);
            }
            // setCompoundDrawables uses the drawable's own bounds, so each icon is given its
            // minimum size once here.
            dNone.setBounds(0, 0, dNone.getMinimumWidth(), dNone.getMinimumHeight());
            dUp.setBounds(0, 0, dUp.getMinimumWidth(), dUp.getMinimumHeight());
            dDown.setBounds(0, 0, dDown.getMinimumWidth(), dDown.getMinimumHeight());

            // rankWrongCount is read right after super(view), so the injected views must already
            // be bound when the base constructor returns.
            curSelId = rankWrongCount.getId();
        }

        @OnClick({ R.id.type_rank_wrongCount,
                R.id.type_rank_killedCount,
                R.id.type_rank_killedCountLately})
        public void onClick(View view){
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Tapping the selected column flips the direction; tapping another column selects it
            // with orderDesc true. Example: with word count selected and orderDesc true, a second
            // tap gives false, and a tap on killed count then gives true again.
            orderDesc = view.getId() == curSelId ? !orderDesc : true;
            curSelId = view.getId();
            // With an id of 0, the labels are only reset and nothing is sorted.
            if(curSelId != 0) {
                orderDatasByType();
            } else {
                resetDrawables();
            }
            // The count is size minus one because the header row at 0 is left out, e.g. 4 rows
            // refresh positions 1 to 3.
            notifyItemRangeChanged(1, datas.size()-1);
            NBSEventTraceEngine.onClickEventExit();
        }

        /**
         * Resets all labels, then colours the chosen column, shows its arrow (up when orderDesc is
         * true, down otherwise) and sorts datas in place. The name column id shares the word-count
         * branch.
         */
        private void orderDatasByType() {
            resetDrawables();
            switch (curSelId) {
                case R.id.type_rank_name:
                case R.id.type_rank_wrongCount://生词，错题
                    rankWrongCount.setTextColor(selectColor);
                    rankWrongCount.setCompoundDrawables(null, null, orderDesc ? dUp : dDown, null);
                    if (datas != null) {
                        // Any row of type 0 compares as smaller, which keeps the header at index
                        // 0, and equal counts are ordered by the pinyin name text. With orderDesc
                        // true the result is o1 minus o2, so smaller counts come first: counts 5
                        // and 2 give 3, placing 2 before 5. False reverses this.
                        Collections.sort(datas, new Comparator<ErrorQueRankData>() {
                            @Override
                            public int compare(ErrorQueRankData o1, ErrorQueRankData o2) {
                                if (o1.getViewType() == 0) {
                                    return -1;
                                } else if (o2.getViewType() == 0) {
                                    return 1;
                                }
                                if (o1.getWordCount() == o2.getWordCount()) {
                                    return o1.getRankNamePinYin().compareTo(o2.getRankNamePinYin());
                                }
                                return orderDesc ? o1.getWordCount() - o2.getWordCount() : o2.getWordCount() - o1.getWordCount();
                            }
                        });
                    }
                    break;
                case R.id.type_rank_killedCount://杀词
                    rankKilledCount.setTextColor(selectColor);
                    rankKilledCount.setCompoundDrawables(null, null, orderDesc ? dUp : dDown, null);
                    if (datas != null) {
                        // Same ordering rules, applied to the killed count.
                        Collections.sort(datas, new Comparator<ErrorQueRankData>() {
                            @Override
                            public int compare(ErrorQueRankData o1, ErrorQueRankData o2) {
                                if (o1.getViewType() == 0) {
                                    return -1;
                                } else if (o2.getViewType() == 0) {
                                    return 1;
                                }
                                if (o1.getKilledCount() == o2.getKilledCount()) {
                                    return o1.getRankNamePinYin().compareTo(o2.getRankNamePinYin());
                                }
                                return orderDesc ? o1.getKilledCount() - o2.getKilledCount() : o2.getKilledCount() - o1.getKilledCount();
                            }
                        });
                    }
                    break;
                case R.id.type_rank_killedCountLately://近期杀词
                    rankKilledCountLately.setTextColor(selectColor);
                    rankKilledCountLately.setCompoundDrawables(null, null, orderDesc ? dUp : dDown, null);
                    if (datas != null) {
                        // Same ordering rules, applied to the recent killed count.
                        Collections.sort(datas, new Comparator<ErrorQueRankData>() {
                            @Override
                            public int compare(ErrorQueRankData o1, ErrorQueRankData o2) {
                                if (o1.getViewType() == 0) {
                                    return -1;
                                } else if (o2.getViewType() == 0) {
                                    return 1;
                                }

                                if (o1.getKilledCountLately() == o2.getKilledCountLately()) {
                                    return o1.getRankNamePinYin().compareTo(o2.getRankNamePinYin());
                                }

                                return orderDesc ? o1.getKilledCountLately() - o2.getKilledCountLately() : o2.getKilledCountLately() - o1.getKilledCountLately();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Returns every sortable column label to the unselected colour with the neutral icon.
         * orderDatasByType calls it first, so only one column shows as selected afterwards.
         */
        private void resetDrawables() {
            rankWrongCount.setTextColor(noSelectColor);
            rankKilledCount.setTextColor(noSelectColor);
            rankKilledCountLately.setTextColor(noSelectColor);

            rankWrongCount.setCompoundDrawables(null, null, dNone, null);
            rankKilledCount.setCompoundDrawables(null, null, dNone, null);
            rankKilledCountLately.setCompoundDrawables(null, null, dNone, null);
        }


    }
}
