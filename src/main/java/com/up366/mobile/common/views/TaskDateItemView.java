/*
 * Date row for the homework list that also offers a Q&A entry for that date. setData keeps only
 * the tasks whose begin time formats to the given MM-dd date and that have a non-empty statement,
 * removes duplicates by assign id, and shows the Q&A entry and tips icon only when any remain.
 * Tapping the entry posts a ShowTaskAskEvent with that filtered list.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.event.ShowTaskAskEvent;
import com.up366.mobile.course.task.TaskInfoV2;
import com.up366.mobile.databinding.ViewHomeworkItemDateBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 答疑列表Date布局
 *
 */

public class TaskDateItemView extends FrameLayout {
    private ViewHomeworkItemDateBinding binding;
    private BaseRecyclerAdapter.DataHolder dataHolder;

    /**
     * The same list object is reused across setData calls and cleared at the start of each one.
     */
    private List<TaskInfoV2> askTasks = new ArrayList<>();

    public TaskDateItemView(Context context) {
        this(context, null);
    }

    public TaskDateItemView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public TaskDateItemView(Context context, AttributeSet attrs,int defStyleAttr){
        super(context, attrs,defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.view_homework_item_date, this, true);
        binding.flTaskAsk.setOnClickListener(v -> EventBusUtilsUp.post(new ShowTaskAskEvent(askTasks)));
    }

    public void setData(String date, List<TaskInfoV2> taskInfoV2s) {
       // An empty or null date leaves the previous text. A null date also matches no formatted
       // begin time, so every task is filtered out.
       if (!StringUtils.isEmptyOrNull(date))
           binding.tvItemHomeworkTime.setText(date);

       askTasks.clear();
       // The filter removes items from a copy so the caller's list is left unchanged.
       List<TaskInfoV2> tempTasks = new ArrayList<>(taskInfoV2s);
       Iterator<TaskInfoV2> iterator = tempTasks.iterator();
        while (iterator.hasNext()) {
            TaskInfoV2 info = iterator.next();
            // The match is on month and day only; with date 03-05, a task beginning on March 5 of
            // any year is kept.
            if (!TextUtils.equals(date, TimeUtils.formatTime(info.getBeginTime(), "MM-dd")) ||
                    StringUtils.isEmptyOrNull(info.getStatement()))
                iterator.remove();
        }

        // For repeated assign ids the first task in input order is kept.
        for (TaskInfoV2 info : tempTasks) {
            boolean needAdd = true;
            for (TaskInfoV2 infoV2 : askTasks) {
                if (info.getAssignId() == infoV2.getAssignId()) {
                    needAdd = false;
                }
            }
            if (needAdd)
                askTasks.add(info);
        }

        // The entry and its tips icon are shown or hidden together.
        binding.flTaskAsk.setVisibility(askTasks.isEmpty() ? GONE : VISIBLE);
        binding.ivTaskAskTips.setVisibility(askTasks.isEmpty() ? GONE : VISIBLE);
    }
}
