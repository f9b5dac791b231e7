/*
 * Detects whether the soft keyboard is showing by comparing, on each global layout pass, the
 * bottom of the window's visible frame with the bottom of the root view's first child. Set the
 * listener with onChange before calling watch. Every layout pass reports the previous and current
 * state, even when nothing changed.
 */
package com.up366.mobile.common.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class SoftKeyboardChangeHelper {
    private final static String TAG = "SoftKeyboardChangeHelper";
    /**
     * 观察的View
     */
    private final View container;

    /**
     * 观察视图可见大小回调。
     */
    private IOnChangeListener listener;

    private final Rect rect = new Rect();
    private final Rect rectView = new Rect();

    public SoftKeyboardChangeHelper(View container) {
        this.container = container;
    }

    public SoftKeyboardChangeHelper onChange(IOnChangeListener onChangeListener) {
        listener = onChangeListener;
        return this;
    }

    /**
     * Stays null until the first layout pass. That first report uses the opposite of the current
     * state as the old value, so it always looks like a change.
     */
    private Boolean oldIsKeyboardShow = null;

    public void watch() {
        container.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // 计算出可见屏幕的区域
            container.getWindowVisibleDisplayFrame(rect);
            ViewGroup rootView = (ViewGroup) container.getRootView();
            boolean isKeyboardShow = false;
            View child0 = rootView.getChildAt(0);
            child0.getGlobalVisibleRect(rectView);
            // The keyboard counts as shown whenever the two bottoms differ. Example: frame bottom
            // 1200 and child bottom 2000 mean shown, with an offset of 800 pixels.
            isKeyboardShow = rect.bottom != rectView.bottom;

            boolean defaultVal = !isKeyboardShow;
            boolean oldVal = oldIsKeyboardShow == null ? defaultVal : oldIsKeyboardShow;
            // The offset and height passed here are raw Rect values in pixels.
            listener.onChange(oldVal, isKeyboardShow, rectView.bottom - rect.bottom, rect.height());
            oldIsKeyboardShow = isKeyboardShow;
        });
    }

    /**
     * 输入法状态变化监听器
     */
    public interface IOnChangeListener{
        /**
         * 回调储存IME的状态
         *
         * @param oldShow                  旧IME的状态
         * @param newShow                  新IME的状态
         * @param imeOffsetBottomOffsetDp  IME偏移底部的高度
         * @param heightDp                 可见区域的高度
         */
        void onChange(boolean oldShow, boolean newShow, int imeOffsetBottomOffsetDp, int heightDp);
    }


}
