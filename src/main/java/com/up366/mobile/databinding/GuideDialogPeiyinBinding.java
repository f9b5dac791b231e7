/*
 * Holds typed references to the TextView and ImageView of the guide_dialog_peiyin layout and
 * offers static factories that inflate it or attach to a view already made from it. Overloads
 * without a component add DataBindingUtil.getDefaultComponent() and call the deprecated ones,
 * which pass the layout id to the ViewDataBinding base.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class GuideDialogPeiyinBinding extends ViewDataBinding {
    @NonNull
    public final TextView focus;

    @NonNull
    public final ImageView tipImage;

    /**
     * Sets the two final view fields, binding them to one inflated tree for the life of this
     * object.
     */
    protected GuideDialogPeiyinBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView focus, ImageView tipImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.focus = focus;
        this.tipImage = tipImage;
    }

    @NonNull
    public static GuideDialogPeiyinBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the result is not added to root; root only provides layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideDialogPeiyinBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.guide_dialog_peiyin and returns the binding built for
        // it.
        return ViewDataBinding.<GuideDialogPeiyinBinding>inflateInternal(inflater, R.layout.guide_dialog_peiyin, root, attachToRoot, component);
    }

    @NonNull
    public static GuideDialogPeiyinBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the caller must attach the returned root view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideDialogPeiyinBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<GuideDialogPeiyinBinding>inflateInternal(inflater, R.layout.guide_dialog_peiyin, null, false, component);
    }

    public static GuideDialogPeiyinBinding bind(@NonNull View view) {
        // Reuses an existing view tree in place of a fresh inflation.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuideDialogPeiyinBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view from guide_dialog_peiyin, since the base bind looks up
        // that layout id.
        return (GuideDialogPeiyinBinding)bind(component, view, R.layout.guide_dialog_peiyin);
    }
}
