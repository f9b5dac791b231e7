/*
 * Shows the live-course entry card: setData marks whether any live course is running and makes a
 * tap log the event and open the live course list.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.course.live.LiveCourseListActivity;
import com.up366.mobile.course.task.model.CoursePageCountHolder;
import com.up366.mobile.databinding.CourseLiveTipItemViewLayoutBinding;

public class CourseLiveTipItemView extends FrameLayout {

    private final CourseLiveTipItemViewLayoutBinding liveTipBinding = DataBindingUtil
            .inflate(LayoutInflater.from(getContext()), R.layout.course_live_tip_item_view_layout, this, true);

    public CourseLiveTipItemView(Context context) {
        this(context, null);
    }

    public CourseLiveTipItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseLiveTipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(CoursePageCountHolder data) {
        // INVISIBLE rather than GONE keeps the playing indicator's space, so the card layout does
        // not shift when no live course is running.
        if (data.getCurrentLiveNum() > 0){
            liveTipBinding.playing.setVisibility(VISIBLE);
        }else {
            liveTipBinding.playing.setVisibility(INVISIBLE);
        }
        // Each bind replaces the previous listener, so repeated setData calls leave a single tap
        // action.
        setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.智能课堂_直播课);
            LiveCourseListActivity.startLiveCourseListActivity(getContext());
        });
    }
}
