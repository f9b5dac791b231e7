/*
 * Header row for the task Q&A list that shows a task's begin date as a month-day label with
 * leading zeros removed.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.course.task.TaskInfoV2;
import com.up366.mobile.databinding.TaskTeacherAskHeaderItemViewBinding;

/**
 * 答疑列表Date布局
 *
 */

public class TaskAskHeaderView extends FrameLayout {
    private TaskTeacherAskHeaderItemViewBinding binding;

    public TaskAskHeaderView(Context context) {
        this(context, null);
    }

    public TaskAskHeaderView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public TaskAskHeaderView(Context context, AttributeSet attrs,int defStyleAttr){
        super(context, attrs,defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.task_teacher_ask_header_item_view, this, true);
    }

    public void setData(TaskInfoV2 taskInfoV2){
        // Month and day are formatted separately from the same timestamp so that each can lose its
        // leading zero; for example, 03 and 05 become 3月5日, while 10 stays 10.
        String month = TimeUtils.formatTime(taskInfoV2.getBeginTime(), "MM");
        if (month.startsWith("0"))
            month = month.substring(1);
        String day = TimeUtils.formatTime(taskInfoV2.getBeginTime(), "dd");
        if (day.startsWith("0"))
            day = day.substring(1);
        binding.tvTaskAskDay.setText(StringUtils.format("%s月%s日的作业", month, day));
    }

}
