/*
 * Drives a Lottie header animation inside a pull-to-refresh layout. The layout first calls init to
 * add the header and bottom views to itself, then initView so the animation view can be found,
 * then updatePercent while the user drags, then the toStep methods as the refresh moves through
 * its stages. While dragging, the animation is scrubbed in proportion to the pull. Once the
 * refresh runs, the animation resumes from that point and loops until toStep4 turns looping off.
 */
package com.up366.mobile.market.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.up366.mobile.R;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;
import com.ylw.pullrefreshlibrary.refreshview.IRefreshView;

public class RefreshView implements IRefreshView {

    private LottieAnimationView animationView;

    private int state;

    /**
     * Progress ceiling for dragging: a full pull (percent 1.0) shows progress 0.03, and a half
     * pull shows 0.015.
     */
    private float step1 = 0.03f;
    private float step2 = 0.031f;
    private float step3 = 0.954f;

    @Override
    public void init(Context context, PullRefreshLayout pullRefreshLayout) {
        // Both layouts are inflated with the refresh layout as parent, so they are attached to it
        // as children, header first.
        View.inflate(context, R.layout.custom_bookshelf_refresh_head_layout, pullRefreshLayout);
        View.inflate(context, R.layout.drop_down_menu_item, pullRefreshLayout);
    }

    @Override
    public void initView(View headView, View bottomView) {
        animationView = (LottieAnimationView) headView.findViewById(R.id.animationView);
    }

    @Override
    public void toStep1(Context context, int lastState, int state) {
        this.state = state;
        // Removing both segment listeners lets a new pull start without either one pausing or
        // rewinding the animation.
        animationView.removeUpdateListener(step2Listener);
        animationView.removeUpdateListener(step3Listener);
    }

    @Override
    public void toStep2(Context context, int lastState, int state) {
        // Resumes from the progress left by updatePercent instead of restarting at zero.
        animationView.resumeAnimation();
        animationView.loop(true);
    }

    @Override
    public void toStep3(Context context, int lastState, int state) {
    }

    @Override
    public void toStep4(Context context) {
        // With looping off, the current cycle plays to its end and then stops.
        animationView.loop(false);
    }

    @Override
    public void setRefreshTime(String time) {

    }

    @Override
    public void updatePercent(float percent) {
        // Pausing first stops a running animation from overwriting the progress set below.
        if (animationView.isAnimating()) {
            animationView.pauseAnimation();
        }

        float progress = step1 * percent;
        animationView.setProgress(progress);
    }

    private ValueAnimator.AnimatorUpdateListener step2Listener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Pauses the animation as soon as its progress passes step2.
            if (animationView.getProgress() > step2) {
                animationView.pauseAnimation();
            }
        }
    };

    private ValueAnimator.AnimatorUpdateListener step3Listener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // On reaching step3, jumps back to step2 and keeps playing, so the span between step2
            // and step3 repeats.
            if (animationView.getProgress() >= step3) {
                animationView.pauseAnimation();
                animationView.setProgress(step2);
                animationView.resumeAnimation();
            }
        }
    };
}
