/*
 * Provides the clickable column headers of a wrong-note ranking table and broadcasts which column
 * to sort by and in which direction. curSelId holds the selected header's view ID and orderDesc
 * holds the direction. Each header click updates them, then orderDatasByType repaints every header
 * grey with a neutral icon before highlighting the selected one. It then posts a
 * WrongNoteRankOrderRefresh event carrying a field name and the direction. The view holds no list
 * data itself; listeners learn the sort choice only through that event.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.event.WrongNoteRankOrderRefresh;
import com.up366.mobile.databinding.CourseWrongNoteRankHeadViewBinding;

public class WrongNoteRankHeadView extends FrameLayout implements View.OnClickListener {

    private CourseWrongNoteRankHeadViewBinding binding;
    private Context context;
    /**
     * Starts at 0, but init sets it to the wrong-count header ID, so that column begins selected.
     */
    int curSelId = 0;
    boolean orderDesc = true;
    int noSelectColor = 0xFF999999;
    int selectColor = 0xFF10A4FF;
    Drawable dNone, dUp, dDown;

    public WrongNoteRankHeadView(Context context) {
        super(context);
        init();
    }

    public WrongNoteRankHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WrongNoteRankHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.context = getContext();
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.course_wrong_note_rank_head_view, this, true);
        // The three icons are loaded once and shared by all four headers. setBounds gives them
        // their intrinsic size, which setCompoundDrawables needs because it draws with the bounds
        // already set.
        dNone = context.getDrawable(R.drawable.detail_icon_no_sel);
        dUp = context.getDrawable(R.drawable.detail_icon_sel_up);
        dDown = context.getDrawable(R.drawable.detail_icon_sel_down);
        dNone.setBounds(0, 0, dNone.getMinimumWidth(), dNone.getMinimumHeight());
        dUp.setBounds(0, 0, dUp.getMinimumWidth(), dUp.getMinimumHeight());
        dDown.setBounds(0, 0, dDown.getMinimumWidth(), dDown.getMinimumHeight());
        curSelId = R.id.wrong_count;
        resetDrawables();
        // The starting state shows the up icon on wrong count but leaves its text grey and posts
        // no event, so no sort request goes out until the first click.
        binding.wrongCount.setCompoundDrawables(null, null, dUp, null);
        binding.killCount.setOnClickListener(this);
        binding.killRecentCount.setOnClickListener(this);
        binding.tvRankName.setOnClickListener(this);
        binding.wrongCount.setOnClickListener(this);
    }

    private void resetDrawables() {

        binding.tvRankName.setTextColor(noSelectColor);
        binding.wrongCount.setTextColor(noSelectColor);
        binding.killCount.setTextColor(noSelectColor);
        binding.killRecentCount.setTextColor(noSelectColor);

        binding.tvRankName.setCompoundDrawables(null, null, dNone, null);
        binding.wrongCount.setCompoundDrawables(null, null, dNone, null);
        binding.killCount.setCompoundDrawables(null, null, dNone, null);
        binding.killRecentCount.setCompoundDrawables(null, null, dNone, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getLayoutParams().width = LayoutParams.MATCH_PARENT;
        requestLayout();
    }

    @Override
    public void onClick(View view) {
        // Clicking the selected header flips the direction, and clicking another header selects it
        // and restarts at descending. For example, from wrong count descending, tapping wrong
        // count gives ascending, and then tapping kill count gives kill count descending.
        if (view.getId() == curSelId) {
            orderDesc = !orderDesc;
        } else {
            curSelId = view.getId();
            orderDesc = true;
        }
        orderDatasByType();
    }

    private void orderDatasByType() {
        resetDrawables();
        // Here descending maps to the up icon and ascending to the down icon. Each case posts its
        // own field-name string, such as killedCount for the kill column. An ID that matches no
        // case leaves every header reset and posts nothing.
        switch (curSelId) {
            case R.id.wrong_count:
                binding.wrongCount.setCompoundDrawables(null, null, orderDesc ? dUp : dDown, null);
                binding.wrongCount.setTextColor(selectColor);
                EventBusUtilsUp.post(new WrongNoteRankOrderRefresh("wrongCount", orderDesc));
                break;
            case R.id.kill_count:
                binding.killCount.setCompoundDrawables(null, null, orderDesc ? dUp : dDown, null);
                binding.killCount.setTextColor(selectColor);
                EventBusUtilsUp.post(new WrongNoteRankOrderRefresh("killedCount", orderDesc));
                break;
            case R.id.kill_recent_count:
                binding.killRecentCount.setCompoundDrawables(null, null, orderDesc ? dUp : dDown, null);
                binding.killRecentCount.setTextColor(selectColor);
                EventBusUtilsUp.post(new WrongNoteRankOrderRefresh("recentKilledCount", orderDesc));
                break;
            case R.id.tv_rank_name:
                binding.tvRankName.setCompoundDrawables(null, null, orderDesc ? dUp : dDown, null);
                binding.tvRankName.setTextColor(selectColor);
                EventBusUtilsUp.post(new WrongNoteRankOrderRefresh("realname", orderDesc));
                break;
        }
    }
}
