/*
 * Starts view animations, either loaded from animation resources or built in code. Each helper
 * loads the animation with the view's own context and calls startAnimation, which replaces
 * whatever animation the view was running. fadeOutAndGone and the popIn/popOut overloads attach a
 * listener; AnimationAdapter lets those callers override only the callbacks they need.
 * showAnimation and cancelAnimation work as a pair for an icon that spins without end, and
 * cancelAnimation is what stops it.
 */
package com.up366.mobile.common.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.up366.mobile.R;

public class AnimUtils {

    public static void delay2sHide(final View view) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.delay_2sec_hide);
        view.startAnimation(anim);
    }

    /**
     * Each view gets its own freshly loaded Animation instance. Passing no views does nothing.
     */
    public static void delay2sHideAnimFullAfter(final View... views) {
        for (View view : views) {
            Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.delay_2sec_hide_full_after);
            view.startAnimation(anim);
        }
    }

    public static void fadeOut(final View view) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_out);
        view.startAnimation(anim);
    }

    public static void fadeOutAndGone(final View view) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_out);
        view.startAnimation(anim);
        // The listener is attached after startAnimation. On end the view is set to GONE, so it
        // also stops taking layout space. Plain fadeOut leaves visibility as it was.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public static void fadeIn(final View view) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
        view.startAnimation(anim);
    }


    public static void inFromRight(final View view) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.in_from_right);
        view.startAnimation(anim);
    }

    public static void inFromBottom(final View view) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.in_from_bottom_with_alpha);
        view.startAnimation(anim);
    }

    public static void outToTop(final View view) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.out_to_bottom_with_alpha);
        view.startAnimation(anim);
    }

    public static void outToBottom(final View view) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.out_to_bottom_with_alpha);
        view.startAnimation(anim);
    }

    public static void outToRight(final View view) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.out_to_right);
        view.startAnimation(anim);
    }

    public static void popIn(final View v) {
        Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.pop_in);
        v.startAnimation(anim);
    }

    /**
     * The listener is set before the animation starts, so the caller's onAnimationStart override
     * is also delivered.
     */
    public static void popIn(final View v, AnimationAdapter animationListener) {
        Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.pop_in);
        anim.setAnimationListener(animationListener);
        v.startAnimation(anim);
    }

    public static void popOut(final View v) {
        Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.pop_out);
        v.startAnimation(anim);
    }

    public static void popOut(final View v, AnimationAdapter animationListener) {
        Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.pop_out);
        anim.setAnimationListener(animationListener);
        // Drops whatever animation the view is running, such as a pop-in, before the pop-out
        // begins.
        v.clearAnimation();
        v.startAnimation(anim);
    }

    /**
     * rotate
     */
    public static void roate1(final View v) {
        Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.roate_180_full_after_1);
        v.startAnimation(anim);
    }

    /**
     * 旋转90度
     */
    public static void roate90(final View v) {
        Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.roate_90_full_after_1);
        v.startAnimation(anim);
    }

    /**
     * rotate
     */
    public static void roate2(final View v) {
        Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.roate_180_full_after_2);
        v.startAnimation(anim);
    }

    /**
     * Generic form for any animation resource. loadAnimation throws Resources.NotFoundException if
     * animResId does not name an animation.
     */
    public static void start(final View v, int animResId) {
        Animation anim = AnimationUtils.loadAnimation(v.getContext(), animResId);
        v.startAnimation(anim);
    }

    /**
     * Implements all three listener callbacks as no-ops. A caller can subclass it and override
     * just one, for example onAnimationEnd.
     */
    public static class AnimationAdapter implements Animation.AnimationListener {

        public void onAnimationStart(Animation animation) {

        }

        public void onAnimationEnd(Animation animation) {

        }

        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * 展示动画
     */
    public static void showAnimation(ImageView icon) {
        // Pivot values of 0.5f relative to self put the pivot at the icon's centre. One full turn
        // of 360 degrees takes 1200 ms, which is 0.3 degrees per ms.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1200);
        // INFINITE repeat means the spin lasts until cancelAnimation or another animation replaces
        // it.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // With fillAfter false, the icon goes back to its unrotated state once the animation is
        // cancelled.
        rotateAnimation.setFillAfter(false);
        icon.startAnimation(rotateAnimation);
    }

    public static void cancelAnimation(ImageView view) {
        // A null view, or a view with no running animation, has nothing to cancel, so the method
        // returns quietly.
        if (view == null || view.getAnimation() == null) {
            return;
        }
        view.getAnimation().cancel();
    }
}
