/*
 * Shows a clickable menu row built from XML attributes: a title, a subtitle and an optional icon.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.databinding.AppMenuItemViewLayoutBinding;

public class AppMenuItemView extends FrameLayout {
    /**
     * The field initializer runs after the superclass constructor and before the constructor body,
     * so getContext() is valid here and b is ready when the attributes are applied.
     */
    private AppMenuItemViewLayoutBinding b = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.app_menu_item_view_layout, this, true);
    public AppMenuItemView(Context context) {
        this(context, null);
    }

    public AppMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.AppMenuItemView);
            String title = mTypedArray.getString(R.styleable.AppMenuItemView_title);
            String subTitle = mTypedArray.getString(R.styleable.AppMenuItemView_subTitle);
            Drawable drawable = mTypedArray.getDrawable(R.styleable.AppMenuItemView_src);
            mTypedArray.recycle();

            b.title.setText(title);
            b.subTitle.setText(subTitle);
            // Without a src attribute, the icon is hidden rather than left blank, so it takes no
            // space.
            if(drawable != null)
                b.icon.setImageDrawable(drawable);
            else
                b.icon.setVisibility(GONE);
            // The view becomes clickable only when attributes are present; rows created in code
            // are not clickable unless set otherwise.
            setClickable(true);
        }
    }
}
