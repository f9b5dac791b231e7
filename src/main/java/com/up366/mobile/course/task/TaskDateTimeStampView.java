/*
 * A full-width, wrap-content row that inflates the day time-stamp layout into itself through data
 * binding and shows the given text in its weekTimeStamp view.
 */
package com.up366.mobile.course.task;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.databinding.TaskItemDayTimeStampLayoutBinding;

public class TaskDateTimeStampView extends LinearLayout {

    TaskItemDayTimeStampLayoutBinding binding;

    public TaskDateTimeStampView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The context is cast to Activity to get its inflater, so this view must be built with an
        // Activity context.
        binding = DataBindingUtil.inflate(((Activity)getContext()).getLayoutInflater(), R.layout.task_item_day_time_stamp_layout, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTimeStamp(String timeStamp) {
        binding.weekTimeStamp.setText(timeStamp);
    }
}
