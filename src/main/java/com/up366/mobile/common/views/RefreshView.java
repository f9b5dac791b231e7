/*
 * Pull-to-refresh header that drives a Lottie clip. While the user pulls, updatePercent scales the
 * pull percent by step1 onto the start of the clip. toStep2 plays on and loops between step2 and
 * step3 through step3Listener, and toStep4 removes that loop and turns off repeat. toStep1 removes
 * both listeners. initView must run before the other callbacks because each of them reads
 * animationView.
 */
package com.up366.mobile.common.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.up366.mobile.R;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;
import com.ylw.pullrefreshlibrary.refreshview.IRefreshView;

public class RefreshView implements IRefreshView {
    private LottieAnimationView animationView;
    private int state;

    /**
     * Lottie progress runs from 0 to 1, so these values are fractions of the clip.
     */
    private float step1 = 0.03f;
    private float step2 = 0.031f;
    // 循环一个步骤
    private float step3 = 0.954f;


    @Override
    public void init(Context context, PullRefreshLayout pullRefreshLayout) {
        View.inflate(context, R.layout.custom_refresh_head_layout, pullRefreshLayout);

    }

    @Override
    public void initView(View headView) {
        animationView = headView.findViewById(R.id.animationView);
        animationView.setSpeed(1);
    }


    @Override
    public void toStep1(Context context, int previousState, int currentState) {
        state = currentState;

        animationView.removeUpdateListener(step2Listener);

        animationView.removeUpdateListener(step3Listener);
    }

    /**
     * Pauses the clip once its progress passes step2.
     */
    private ValueAnimator.AnimatorUpdateListener step2Listener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (animationView.getProgress() > step2) {
                animationView.pauseAnimation();
            }
        }
    };

    private ValueAnimator.AnimatorUpdateListener step3Listener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Jumping back to step2 at 0.954 loops the middle of the clip and skips the part
            // before 0.031 and the tail after 0.954.
            if (animationView.getProgress() >= step3) {
                animationView.pauseAnimation();
                animationView.setProgress(step2);
                animationView.resumeAnimation();
            }
        }
    };

    @Override
    public void toStep2(Context context, int previousState, int currentState) {
        animationView.addAnimatorUpdateListener(step3Listener);
        animationView.resumeAnimation();
        animationView.setRepeatCount(LottieDrawable.INFINITE);
    }

    @Override
    public void toStep3(Context context, int previousState, int currentState) {

    }

    @Override
    public void toStep4(Context context) {
        animationView.removeUpdateListener(step3Listener);
        // With the loop listener gone and repeat off, the clip runs to its end and stops.
        animationView.setRepeatCount(0);
    }

    @Override
    public void setRefreshTime(String time) {

    }

    /**
     * 更新成比例
     */
    @Override
    public void updatePercent(float percent) {

        // Pausing first stops a running clip from overriding the progress set from the pull.
        if(animationView.isAnimating()){
            animationView.pauseAnimation();
        }
        // Example: percent 0.5 gives progress 0.015.
        float progress = step1 * percent;

        animationView.setProgress(progress);
    }

    public LottieAnimationView getAnimationView() {
        return animationView;
    }
}
