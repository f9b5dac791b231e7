/*
 * Slides a child FrameLayout out of or back into its parent by changing one of its margins under a
 * 300 ms ChangeBounds transition. Hiding sets the top or end margin to minus the child's height or
 * width so it moves past that edge, and showing sets the margin back to 0. The only state is the
 * child's layout params, so a margin of 0 means visible, and chatUiShow reads that same margin.
 */
package com.up366.mobile.course.live.tencent

import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.up366.qmui.widget.tab.QMUITabSegment

object TxLIveUIHelper {
    /**
     * title展示隐藏动画
     *
     */
    fun titleShowOrHide(parent: FrameLayout, child: FrameLayout): Boolean {
        // Stays false on the hide branch, so the result is true only when this call brings the
        // child back into view.
        var show = false
        val lp = child.layoutParams as FrameLayout.LayoutParams
        //动画
        val transition: Transition = ChangeBounds()
        transition.duration = 300
        //切换
        if (lp.topMargin == 0) {
            transition.interpolator = OvershootInterpolator()
            // beginDelayedTransition has to run before the params change so it records the old
            // bounds and animates to the new ones.
            TransitionManager.beginDelayedTransition(parent, transition)
            // Example: a child 120 px high gets topMargin -120, which places it entirely above the
            // parent's top edge.
            lp.topMargin = -child.height
            child.layoutParams = lp

        } else {
            // Showing uses the anticipate curve and hiding the overshoot curve.
            transition.interpolator = AnticipateInterpolator()
            TransitionManager.beginDelayedTransition(parent, transition)
            lp.topMargin = 0
            child.layoutParams = lp
            show = true
        }

        return show
    }

    /**
     * chat控制器 展示隐藏动画
     *
     */
    fun chatUsersShowOrHide(parent: FrameLayout, child: FrameLayout) {
        val lp = child.layoutParams as FrameLayout.LayoutParams
        //动画
        val transition: Transition = ChangeBounds()
        transition.duration = 300
        //切换
        if (lp.marginEnd == 0) {
            transition.interpolator = OvershootInterpolator()
            TransitionManager.beginDelayedTransition(parent, transition)
            // Example: a child 300 px wide gets marginEnd -300 and slides fully past the parent's
            // end edge. Unlike the title toggle, nothing is returned.
            lp.marginEnd = -child.width
            child.layoutParams = lp
        } else {
            transition.interpolator = AnticipateInterpolator()
            TransitionManager.beginDelayedTransition(parent, transition)
            lp.marginEnd = 0
            child.layoutParams = lp
        }
    }

    /**
     * 是否能正常显示聊天信息
     * @param chatViewParent
     * @param viewTab
     */
    fun chatUiShow(chatViewParent: FrameLayout, viewTab: QMUITabSegment): Boolean {
        val lp = chatViewParent.layoutParams as FrameLayout.LayoutParams
        // True only when the chat parent's end margin is 0 and the first tab is selected. The cast
        // throws ClassCastException if the params are not FrameLayout.LayoutParams.
        return lp.marginEnd == 0 && viewTab.selectedIndex == 0
    }
}
