/*
 * Exposes the three views of the guide_dialog_live layout, one TextView and two ImageViews, and
 * provides static factories that inflate that layout or wrap a view already inflated from it.
 * Every overload without a component passes DataBindingUtil.getDefaultComponent() on to its
 * deprecated counterpart, and the counterparts give the layout id to the ViewDataBinding base.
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

public abstract class GuideDialogLiveBinding extends ViewDataBinding {
    @NonNull
    public final TextView focus;

    @NonNull
    public final ImageView tipImage;

    @NonNull
    public final ImageView tipLiveItem;

    /**
     * The three view references are final, so this binding always refers to the views of one
     * inflation.
     */
    protected GuideDialogLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView focus, ImageView tipImage, ImageView tipLiveItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.focus = focus;
        this.tipImage = tipImage;
        this.tipLiveItem = tipLiveItem;
    }

    @NonNull
    public static GuideDialogLiveBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing attachToRoot true adds the new tree to root; false leaves it detached, with root
        // used only for layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideDialogLiveBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<GuideDialogLiveBinding>inflateInternal(inflater, R.layout.guide_dialog_live, root, attachToRoot, component);
    }

    @NonNull
    public static GuideDialogLiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideDialogLiveBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Null parent and no attach: the caller must insert the returned root view into a
        // hierarchy.
        return ViewDataBinding.<GuideDialogLiveBinding>inflateInternal(inflater, R.layout.guide_dialog_live, null, false, component);
    }

    public static GuideDialogLiveBinding bind(@NonNull View view) {
        // Reuses a view tree that already exists rather than inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuideDialogLiveBinding bind(@NonNull View view, @Nullable Object component) {
        // Assumes view was inflated from guide_dialog_live; the base bind finds the binding for
        // that layout id and the result is cast to this type.
        return (GuideDialogLiveBinding)bind(component, view, R.layout.guide_dialog_live);
    }
}
