/*
 * Wraps a single text view from its own layout as a reusable course section title that is set
 * through setData.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.databinding.CourseTitleTextViewLayoutBinding;

public class CourseTitleTextView extends FrameLayout {

    /**
     * Inflated and attached while fields initialize, after super() returns, so getContext() is
     * already set when the layout is built.
     */
    private final CourseTitleTextViewLayoutBinding titleBinding = DataBindingUtil
            .inflate(LayoutInflater.from(getContext()), R.layout.course_title_text_view_layout, this, true);

    public CourseTitleTextView(Context context) {
        this(context, null);
    }

    public CourseTitleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public void setData(String text) {
        titleBinding.text.setText(text);
    }
}
