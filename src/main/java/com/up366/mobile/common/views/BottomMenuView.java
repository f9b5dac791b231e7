/*
 * Renders a bottom tab item as an animated icon over a text label, both configured from XML
 * attributes. setEnabled drives the animation. Enabling stops it and resets it to the first frame.
 * Disabling plays it, or for a course tab on its first disable jumps straight to the last frame.
 * onMeasure fixes the item's height to a tab-bar dimension.
 */
package com.up366.mobile.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.databinding.BottomMenuViewLayoutBinding;

public class BottomMenuView extends FrameLayout {
    private String text;
    private int mJsonPath;
    private boolean mUsedAsCourseTab;
    private BottomMenuViewLayoutBinding binding;
    /**
     * Cleared the first time a course-tab item is disabled. Only that first disable skips playback
     * and shows the final frame.
     */
    private boolean firstComeIn = true;

    public BottomMenuView(Context context) {
        super(context);
        init(context, null);
    }

    public BottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The context must be an Activity, because it is cast to one to get the inflater.
        binding = DataBindingUtil.inflate(((Activity)context).getLayoutInflater(),
                R.layout.bottom_menu_view_layout, this, true);
        if (attrs != null) {
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BottomMenuView);
            mUsedAsCourseTab = mTypedArray.getBoolean(R.styleable.BottomMenuView_usedAsCourseTab, false);
            // Resolves to -1 when the attribute is missing. Without any attributes, the field
            // keeps its default of 0.
            mJsonPath = mTypedArray.getResourceId(R.styleable.BottomMenuView_tabLottieJson, -1);
            text = mTypedArray.getString(R.styleable.BottomMenuView_text);
            mTypedArray.recycle();
        }
        binding.icon.setAnimation(mJsonPath);
        // Makes the icon animation play at one and a half times its normal speed.
        binding.icon.setSpeed(1.5f);
        binding.name.setText(text);
    }


    public void setText(String text){
        binding.name.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        binding.icon.setEnabled(enabled);
        // Enabled means the animation is stopped and rewound to progress 0. Disabled means it
        // plays, except for the first-disable case below.
        if (enabled){
            binding.icon.pauseAnimation();
            binding.icon.setProgress(0);
        }
        else {
            // Example: a course tab disabled at startup shows progress 1 at once. Every later
            // disable plays the animation from its current progress.
            if (mUsedAsCourseTab && firstComeIn){
                binding.icon.setProgress(1);
                firstComeIn = false;
            }
            else {
                binding.icon.playAnimation();
            }
        }
        binding.name.setEnabled(enabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height constraint is replaced by the tab-bar height in UNSPECIFIED mode, so
        // every item is measured to that fixed height whatever space it is offered.
        int rectHeightSpec = MeasureSpec.makeMeasureSpec(getContext().getResources().getDimensionPixelSize(R.dimen.main_bottom_view_tab_bar_height), MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthMeasureSpec, rectHeightSpec);
        setMeasuredDimension(widthMeasureSpec, rectHeightSpec);
    }
}
