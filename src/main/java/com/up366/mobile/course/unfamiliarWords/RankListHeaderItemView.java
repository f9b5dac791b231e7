/*
 * Shows the three sortable column headers of the rank list: remaining words, words destroyed so
 * far, and words destroyed today. It keeps one RankListSortStateModel that starts as ascending by
 * remaining words. A header click updates that model, then refreshState recolours all three
 * headers and sets their arrows, and then a WordNoteRankOrderStateChangeEvent carrying the model
 * is posted on the event bus. Exactly one header is highlighted after each refresh, as long as the
 * model's field is one of the three known keys.
 */
package com.up366.mobile.course.unfamiliarWords;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.event.WordNoteRankOrderStateChangeEvent;
import com.up366.mobile.databinding.RankListHeaderItemBinding;

public class RankListHeaderItemView extends FrameLayout implements View.OnClickListener {
    private RankListHeaderItemBinding binding;

    /**
     * Arrow icons: dNone marks unsorted columns, dUp marks ascending and dDown marks descending.
     */
    private Drawable dNone;
    private Drawable dUp;
    private Drawable dDown;

    private Context context;

    private int mTextSelectColor;
    private int mTextUnSelectColor;

    /**
     * The current sort column and direction; only onClick changes it after init.
     */
    private RankListSortStateModel model;

    public RankListHeaderItemView(Context context) {
        this(context, null);
    }

    public RankListHeaderItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankListHeaderItemView(Context context, AttributeSet attrs, int defDynamicCode) {
        super(context, attrs, defDynamicCode);

        binding = (RankListHeaderItemBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.rank_list_header_item, this, true);

        this.context = context;

        init();
    }

    private void init() {
        dNone = ContextCompat.getDrawable(context, R.drawable.detail_icon_no_sel);
        dUp = ContextCompat.getDrawable(context, R.drawable.detail_icon_sel_up);
        dDown = ContextCompat.getDrawable(context, R.drawable.detail_icon_sel_down);

        // setCompoundDrawables draws each drawable within its own bounds, so without these calls
        // the icons would have zero size and would not show.
        dNone.setBounds(0, 0, dNone.getMinimumWidth(), dNone.getMinimumHeight());
        dUp.setBounds(0, 0, dUp.getMinimumWidth(), dUp.getMinimumHeight());
        dDown.setBounds(0, 0, dDown.getMinimumWidth(), dDown.getMinimumHeight());

        mTextSelectColor = ContextCompat.getColor(context, R.color.c1);
        mTextUnSelectColor = ContextCompat.getColor(context, R.color.c5);

        // The default sort is remaining word count, ascending.
        model = new RankListSortStateModel(false, RankListSortStateModel.TYPE_REMAIN_WORD_COUNT);

        // Draws the default state before any click can happen, so the headers match the model from
        // the first frame.
        refreshState();

        binding.flRemainWord.setOnClickListener(this);
        binding.flHasDestroyWord.setOnClickListener(this);
        binding.flTodayDestroyWord.setOnClickListener(this);
    }

    /**
     * Highlights the column named by the model and gives it the up or down arrow from isOrderDesc;
     * the other two get the unselected colour and the neutral icon. If the field matches no case,
     * nothing changes and the previous look stays.
     */
    private void refreshState() {
        switch (model.getOrderField()) {
            case RankListSortStateModel.TYPE_REMAIN_WORD_COUNT:
                binding.tvRemainWord.setTextColor(mTextSelectColor);
                binding.tvRemainWord.setCompoundDrawables(null, null, model.isOrderDesc() ? dDown : dUp, null);
                unSelectOrderField(binding.tvHasDestroyWord, binding.tvTodayDestroyWord);
                break;
            case RankListSortStateModel.TYPE_HAS_KILLED_COUNT:
                binding.tvHasDestroyWord.setTextColor(mTextSelectColor);
                binding.tvHasDestroyWord.setCompoundDrawables(null, null, model.isOrderDesc() ? dDown : dUp, null);
                unSelectOrderField(binding.tvRemainWord, binding.tvTodayDestroyWord);
                break;
            case RankListSortStateModel.TYPE_TODAY_KILLED_COUNT:
                binding.tvTodayDestroyWord.setTextColor(mTextSelectColor);
                binding.tvTodayDestroyWord.setCompoundDrawables(null, null, model.isOrderDesc() ? dDown : dUp, null);
                unSelectOrderField(binding.tvHasDestroyWord, binding.tvRemainWord);
                break;
        }

    }

    /**
     * Resets each given header to the unselected colour and the neutral icon; the order of the
     * arguments does not matter.
     */
    private void unSelectOrderField(TextView... tvs) {
        for (TextView itm : tvs) {
            itm.setTextColor(mTextUnSelectColor);
            itm.setCompoundDrawables(null, null, dNone, null);
        }
    }

    /**
     * Clicking the column that is already sorted flips the direction; clicking another column
     * selects it with that column's default direction. For example, from ascending
     * remaining-words, a tap on destroyed-so-far gives descending destroyed-so-far, and a second
     * tap gives ascending. The view is refreshed before the event is posted.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fl_has_destroy_word:
                if (TextUtils.equals(RankListSortStateModel.TYPE_HAS_KILLED_COUNT, model.getOrderField())) {
                    model.setOrderDesc(!model.isOrderDesc());
                } else {
                    // A newly chosen destroyed-so-far column starts descending, so the highest
                    // counts come first.
                    model.setOrderField(RankListSortStateModel.TYPE_HAS_KILLED_COUNT);
                    model.setOrderDesc(true);
                }

                refreshState();// 刷新排序状态

                EventBusUtilsUp.post(new WordNoteRankOrderStateChangeEvent(model));// 刷新排行榜列表

                break;
            case R.id.fl_remain_word:
                if (TextUtils.equals(RankListSortStateModel.TYPE_REMAIN_WORD_COUNT, model.getOrderField())) {
                    model.setOrderDesc(!model.isOrderDesc());
                } else {
                    model.setOrderField(RankListSortStateModel.TYPE_REMAIN_WORD_COUNT);
                    // Unlike the two destroyed columns, remaining words starts ascending when it
                    // is newly chosen.
                    model.setOrderDesc(false);
                }

                refreshState();// 刷新排序状态

                EventBusUtilsUp.post(new WordNoteRankOrderStateChangeEvent(model));// 刷新排行榜列表

                break;
            case R.id.fl_today_destroy_word:
                if (TextUtils.equals(RankListSortStateModel.TYPE_TODAY_KILLED_COUNT, model.getOrderField())) {
                    model.setOrderDesc(!model.isOrderDesc());
                } else {
                    model.setOrderField(RankListSortStateModel.TYPE_TODAY_KILLED_COUNT);
                    // The today column starts descending, like destroyed-so-far.
                    model.setOrderDesc(true);
                }

                refreshState();// 刷新排序状态

                EventBusUtilsUp.post(new WordNoteRankOrderStateChangeEvent(model));// 刷新排行榜列表

                break;
        }

    }


}
