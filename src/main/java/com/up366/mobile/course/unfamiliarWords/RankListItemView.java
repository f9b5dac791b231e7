/*
 * Binds one row of the rank list. It shows the rank as a medal image or a two-digit number, the
 * user's name, and the three counts. The row of the logged-in user gets a highlighted background.
 */
package com.up366.mobile.course.unfamiliarWords;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.course.wrongnote.modle.WordNoteRankInfo;
import com.up366.mobile.databinding.RankListItemViewBinding;

public class RankListItemView extends FrameLayout {

    private RankListItemViewBinding binding;

    private Context context;

    public RankListItemView(Context context) {
        this(context, null);
    }

    public RankListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankListItemView(Context context, AttributeSet attrs, int defDynamicCode) {
        super(context, attrs, defDynamicCode);

        binding = (RankListItemViewBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.rank_list_item_view, this, true);

        this.context = context;
    }

    /**
     * pos is the zero-based list position. Positions 0 to 2 show a medal image and hide the
     * number; every other position hides the image and shows pos + 1 as text. The visibility of
     * both views is set in every branch, so a recycled row never keeps the previous row's state.
     */
    public void setWordNoteRankInfo(WordNoteRankInfo model, int pos) {
        switch (pos) {
            case 0:
                binding.ivRank.setImageResource(R.drawable.rank_1);
                binding.ivRank.setVisibility(VISIBLE);
                binding.tvRank.setVisibility(GONE);
                break;
            case 1:
                binding.ivRank.setImageResource(R.drawable.rank_2);
                binding.ivRank.setVisibility(VISIBLE);
                binding.tvRank.setVisibility(GONE);
                break;
            case 2:
                binding.ivRank.setImageResource(R.drawable.rank_3);
                binding.ivRank.setVisibility(VISIBLE);
                binding.tvRank.setVisibility(GONE);
                break;
            default:
                binding.ivRank.setVisibility(GONE);
                binding.tvRank.setVisibility(VISIBLE);

                // The number is padded to two digits. For example, pos 3 shows "04", pos 8 shows
                // "09", and pos 9 shows "10" with no padding.
                if (pos < 9) {
                    binding.tvRank.setText("0" + (pos + 1));
                } else {
                    binding.tvRank.setText(String.valueOf(pos + 1));
                }

                break;
        }

        binding.tvRankName.setText(model.getRealname());

        binding.tvRemainCount.setText(String.valueOf(model.getWordCount()));

        binding.tvHasDestroyCount.setText(String.valueOf(model.getKilledCount()));

        binding.tvTodayDestroyCount.setText(String.valueOf(model.getKilledCountLately()));

        // Both branches set the background, so a reused row loses the highlight when it moves to
        // another user.
        if (model.getUid() == Auth.getUserInfo().getUid()) {// 当前用户自己
            binding.bgLayout.setBackgroundResource(R.drawable.bg_wrong_rank_own_shape);
        } else {
            binding.bgLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }


}
