/*
 * Sizes itself to the status bar when it sits at the very top of the screen, and sets the status
 * bar's light or dark look for the hosting window. On attach it first measures its screen position
 * and height, then applies light mode. From API 23 it sets the window's decor view flags. Below
 * that it paints its own overlay through a background drawable that reads the shared location and
 * statusBarHeight fields at draw time.
 */
package com.up366.mobile.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import com.up366.common.global.GB;

public class PaddingStatusBarView extends View {

    private int statusBarHeight;
    private boolean lightMode;
    private Window window;
    /**
     * Screen x and y of this view, filled on attach and read again by the older-API background
     * drawable.
     */
    private int[] location = new int[2];

    public PaddingStatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PaddingStatusBarView(Context context) {
        this(context, null);
    }

    public PaddingStatusBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUpPaddingStatusBar();
        setUpStatusBarLightMode(true);
    }

    /**
     * 位于屏幕顶部时，把高度设为状态栏高度
     */
    private void setUpPaddingStatusBar() {
        getLocationOnScreen(location);
        // Only a view whose top edge is at screen y 0 is resized. Elsewhere its height and
        // statusBarHeight keep their earlier values.
        if (location[1] == 0) {
            statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            // Layout is requested only when the height actually changes, so repeated attaches
            // cause no extra passes. If the system dimension is not found, the height becomes 0.
            if (getLayoutParams().height != statusBarHeight) {
                getLayoutParams().height = statusBarHeight;
                requestLayout();
            }
        }
    }

    /**
     * 设置状态栏是否为浅色模式
     */
    public void setUpStatusBarLightMode(boolean light) {
        if (isInEditMode()) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // 表示 layout可以扩展到 statusBar 底下
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (light) {
                flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            if (window == null) {
                window = getActivity().getWindow();
            }
            // setSystemUiVisibility replaces the whole flag set, so passing false clears the
            // light-bar flag and keeps the fullscreen layout flag.
            window.getDecorView().setSystemUiVisibility(flag);
        } else {
            setStatusBarLightMode(light);
        }
    }

    /**
     * 当getActivity取不到合适的Window时，可由外部设置
     */
    public void setWindow(Window window) {
        this.window = window;
    }

    private void setStatusBarLightMode(boolean light) {
        lightMode = light;
        // The overlay drawable is installed only if no background exists. Later calls just update
        // lightMode and redraw, because the drawable reads that field each time it draws.
        if (getBackground() == null) {
            setBackgroundDrawable(new ColorDrawable() {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                @Override
                public void draw(Canvas canvas) {
                    // On this one device model nothing is drawn.
                    if (Build.MODEL.equals("SM-N9008S")) {
                        return;
                    }
                    if (lightMode && location[1] == 0) {
                        paint.setColor(0x33000000);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(0, 0, canvas.getWidth(), statusBarHeight, paint);
                    }
                }
            });
        }
        postInvalidate();
    }

    /**
     * 获取当前Activity
     *
     * @return Activity
     */
    public Activity getActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Wrapper levels are unwrapped until an Activity is found.
            Context base = ((ContextWrapper) context).getBaseContext();
            while (base instanceof ContextWrapper && !(base instanceof Activity)) {
                base = ((ContextWrapper) base).getBaseContext();
            }
            if (base instanceof Activity) {
                return (Activity) base;
            }
        }
        // Reached when no Activity is found in the context chain.
        return GB.get().getCurrentActivity();
    }
}
