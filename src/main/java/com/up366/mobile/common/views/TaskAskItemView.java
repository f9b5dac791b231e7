/*
 * Single Q&A list row that inflates its layout once and, on setData, shows the task's begin time
 * and statement.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.course.task.TaskInfoV2;
import com.up366.mobile.databinding.TaskAskItemViewBinding;

/**
 * 答疑列表item布局
 *
 */

public class TaskAskItemView extends FrameLayout {
    private TaskAskItemViewBinding binding;

    public TaskAskItemView(Context context) {
        this(context, null);
    }

    public TaskAskItemView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public TaskAskItemView(Context context, AttributeSet attrs,int defStyleAttr){
        super(context, attrs,defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.task_ask_item_view, this, true);
    }

    public void setData(TaskInfoV2 taskInfoV2){
        // Leading zeros are kept here, for example 03.05 09:30, unlike the header row, which
        // removes them.
        binding.tvAskTime.setText(TimeUtils.formatTime(taskInfoV2.getBeginTime(), "MM.dd HH:mm"));
        binding.tvTaskAskMessage.setText(taskInfoV2.getStatement());
    }

}
