/*
 * Shows one course choice for interest settings: the course name and its checked state from a
 * CourseInfo, with a click anywhere on the item passed to a callback. The two shorter constructors
 * chain to the three-argument one with defStyle 0, which inflates the layout once.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.mobile.R;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.databinding.InterestSelectCourseItemViewLayoutBinding;

/**
 * 兴趣设置课程选择项
 */
public class InterestSelectCourseItemView extends FrameLayout {

    private final InterestSelectCourseItemViewLayoutBinding layoutBinding;

    public InterestSelectCourseItemView(@NonNull Context context) {
        this(context, null);
    }

    public InterestSelectCourseItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public InterestSelectCourseItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.interest_select_course_item_view_layout, this, true);
    }

    public void setData(CourseInfo info, ICallbackCodeInfoObj<CourseInfo> callback) {
        layoutBinding.text.setText(info.getCourseName());
        layoutBinding.check.setChecked(info.isCheck());
        // Each call replaces the click listener; the callback gets code 0, null info and this
        // CourseInfo. The check box is not toggled here, so the shown state changes only when
        // setData is called again.
        setOnClickListener(v -> callback.onResult(0, null, info));
    }
}
