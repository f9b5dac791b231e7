/*
 * Draws one row of the wrong-note ranking list: the rank, the person's name, and the wrong, killed
 * and recently killed counts. The row belonging to the logged-in user is highlighted. Every
 * constructor funnels into init, which inflates the layout and caches the context later used for
 * the default background color. setWrongNoteRankInfo sets every displayed field on each call, so
 * each bind fully replaces the previous content.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.course.wrongnote.modle.WrongNoteRankInfo;
import com.up366.mobile.databinding.CourseWordNoteRankItemViewBinding;

public class WrongNoteRankItemView extends FrameLayout {

    private CourseWordNoteRankItemViewBinding binding;
    private Context context;

    public WrongNoteRankItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public WrongNoteRankItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WrongNoteRankItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.context = getContext();
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.course_word_note_rank_item_view, this, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Width is forced to fill the parent after attachment, and requestLayout applies the
        // changed params.
        getLayoutParams().width = LayoutParams.MATCH_PARENT;
        requestLayout();
    }

    public void setWrongNoteRankInfo(WrongNoteRankInfo wrongNoteRankInfo, int index) {
        // Ranks 1 to 3 show a medal image and hide the number text, while any other index, such as
        // 4 or 0, shows the index as text instead. Every branch sets both views' visibility, so a
        // row rebound with a new rank never shows both.
        if (index == 1) {
            binding.ivRankNo.setVisibility(VISIBLE);
            binding.tvNo.setVisibility(GONE);
            binding.ivRankNo.setImageResource(R.drawable.ranking_list_first);
        } else if (index == 2) {
            binding.ivRankNo.setVisibility(VISIBLE);
            binding.tvNo.setVisibility(GONE);
            binding.ivRankNo.setImageResource(R.drawable.ranking_list_second);
        } else if (index == 3) {
            binding.ivRankNo.setVisibility(VISIBLE);
            binding.tvNo.setVisibility(GONE);
            binding.ivRankNo.setImageResource(R.drawable.ranking_list_third);
        } else {
            binding.ivRankNo.setVisibility(GONE);
            binding.tvNo.setVisibility(VISIBLE);
            binding.tvNo.setText(String.valueOf(index));
        }

        binding.tvName.setText(wrongNoteRankInfo.getRealname());
        binding.tvWrongCount.setText(String.valueOf(wrongNoteRankInfo.getWrongCount()));
        binding.tvKilledCount.setText(String.valueOf(wrongNoteRankInfo.getKilledCount()));
        binding.tvKilledCountLately.setText(String.valueOf(wrongNoteRankInfo.getRecentKilledCount()));
        // Compares the row's UID with the logged-in user's. The else branch resets the background
        // to white, so a row rebound to another person loses the highlight.
        if (wrongNoteRankInfo.getUid() == Auth.getUserInfo().getUid()) {
            binding.rankLL.setBackgroundResource(R.drawable.bg_wrong_rank_own_shape);
        } else
            binding.rankLL.setBackgroundColor(context.getResources().getColor(R.color.white));
    }
}
