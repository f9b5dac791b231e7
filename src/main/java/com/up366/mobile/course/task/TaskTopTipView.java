/*
 * Inflates the current-task top tip layout into this view at full width and wrap-content height.
 * The constructor flag decides whether the tip child is visible or gone. The layout is attached
 * straight into this LinearLayout, so the binding does not need to be kept.
 */
package com.up366.mobile.course.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.TaskCurrentTopTipsLayoutBinding;

public class TaskTopTipView extends LinearLayout {

    public TaskTopTipView(Context context, boolean showTip) {
        super(context);
        final TaskCurrentTopTipsLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context)
                , R.layout.task_current_top_tips_layout
                , this
                , true);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (showTip) {
            ViewUtil.visible(binding.tip);
        } else {
            ViewUtil.gone(binding.tip);
        }
    }
}
