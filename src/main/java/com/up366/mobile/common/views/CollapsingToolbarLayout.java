/*
 * Extends the material CollapsingToolbarLayout to read a light-mode flag from XML. The flag sets
 * the status bar's system UI flags and picks the expanded title colour.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.up366.mobile.R;

public class CollapsingToolbarLayout extends com.google.android.material.appbar.CollapsingToolbarLayout {
    public CollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boolean lightMode = false;
        if (attrs != null) {
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CollapsingToolbarLayout);
            // Reads the boolean at index 3 of the CollapsingToolbarLayout styleable array; false
            // when it is not set.
            lightMode = mTypedArray.getBoolean(3, false);
            mTypedArray.recycle();
        }

        setUpStatusBarLightMode(lightMode);
        // Light mode uses font_c4 for the expanded title; otherwise c9.
        setExpandedTitleColor(getResources().getColor(lightMode ? R.color.font_c4 : R.color.c9));
    }

    public void setUpStatusBarLightMode(boolean light) {
        // System UI flags are skipped in the layout preview.
        if (isInEditMode()) {
            return;
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older versions keep the default
        // flags. LAYOUT_FULLSCREEN lets content draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (light) { // 黑色字,需要状态栏颜色为白色
                flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            setSystemUiVisibility(flag);
        }
    }
}
