/*
 * Frame layout that only inflates me_binding_parent_view_layout into itself. The binding is
 * created in the field initializer, which runs after the superclass constructor, and the class has
 * no further logic.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.databinding.MeBindingParentViewLayoutBinding;

public class UserParentView extends FrameLayout {
    private final MeBindingParentViewLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.me_binding_parent_view_layout, this, true);

    public UserParentView(Context context) {
        this(context, null);
    }

    public UserParentView(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserParentView(Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
