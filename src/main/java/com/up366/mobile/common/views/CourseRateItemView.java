/*
 * Shows the monthly growth card with an average and a best percentage, plus a tip comparing them
 * with the previous result and a global figure. setData fills the numbers from a
 * CoursePageCountHolder and builds the tip text, and each bind recomputes the month label from
 * network time. A tap on the inner layout, wired once in the constructor, logs the event and opens
 * LearnTrailActivity.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.course.LearnTrailActivity;
import com.up366.mobile.course.task.model.CoursePageCountHolder;
import com.up366.mobile.databinding.CourseRateItemViewLayoutBinding;

public class CourseRateItemView extends FrameLayout {

    private final CourseRateItemViewLayoutBinding rateBinding = DataBindingUtil
            .inflate(LayoutInflater.from(getContext()), R.layout.course_rate_item_view_layout, this, true);
    private CoursePageCountHolder holder;

    public CourseRateItemView(Context context) {
        this(context, null);
    }

    public CourseRateItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseRateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rateBinding.clRateItem.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.智能课堂_成长模块);
            context.startActivity(new Intent(context,LearnTrailActivity.class));
        });
    }

    public void setData(CoursePageCountHolder data) {
        holder = data;
        // A percent of exactly 101 is shown as no data: both figures read '--' and the tip and its
        // arrow are hidden.
        if (data.getPercent() == 101.0f){
            ViewUtil.invisible(rateBinding.rateTip, rateBinding.rateTipArrow);
            rateBinding.scoreAvg.setText("--");
            rateBinding.scoreMax.setText("--");
        }else {
            // Casting truncates toward zero, so 87.9 is shown as 87.
            rateBinding.scoreAvg.setText(String.valueOf((int)data.getPercent()));
            rateBinding.scoreMax.setText(String.valueOf((int)data.getMaxPercent()));
            int last = (int) data.getCompareLast();
            int global = (int) data.getCompareGlobal();
            // Zero also gets '-', but zero values are dropped below, so only negatives ever show
            // it next to Math.abs.
            String b = last > 0 ? "+" : "-";
            String g = global > 0 ? "+" : "-";
            String tip = "";
            // Each comparison appears only when it is neither 0 nor 101, and the comma is added
            // only when a global part follows. Example: last 3 and global -2 give 比上次+3%，比全球-2%,
            // while last 0 and global 5 give only 比全球+5%.
            if (last != 101.0f && last != 0){
                tip = "比上次" + b + Math.abs(last) + "%"
                        + ((global == 101.0f || global == 0) ? "" : "，");
            }
            if (global != 101.0f && global != 0){
                tip += "比全球" + g + Math.abs(global) + "%";
            }
            if (StringUtils.isEmptyOrNull(tip)){
                ViewUtil.invisible(rateBinding.rateTip, rateBinding.rateTipArrow);
            }else {
                ViewUtil.visible(rateBinding.rateTip, rateBinding.rateTipArrow);
                rateBinding.rateTip.setText(tip);
            }
        }
        rateBinding.month.setText(TimeUtils.formatTime(TimeUtils.getCurrentNtpTimeInMillisecond(),"M月"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (holder == null){
            return;
        }
    }


}
