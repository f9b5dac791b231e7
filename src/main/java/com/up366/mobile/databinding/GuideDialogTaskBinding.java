/*
 * Exposes the guide_dialog_task layout's TextView and ImageView as typed fields and supplies
 * static factories that inflate the layout or wrap a view already inflated from it. Each short
 * overload passes DataBindingUtil.getDefaultComponent() to a deprecated overload, which forwards
 * the layout id to the ViewDataBinding base.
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

public abstract class GuideDialogTaskBinding extends ViewDataBinding {
    @NonNull
    public final TextView focus;

    @NonNull
    public final ImageView tipImage;

    /**
     * Both view references are final and set only here.
     */
    protected GuideDialogTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView focus, ImageView tipImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.focus = focus;
        this.tipImage = tipImage;
    }

    @NonNull
    public static GuideDialogTaskBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot chooses between adding the new tree to root and using root only for layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideDialogTaskBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates guide_dialog_task and returns the matching binding.
        return ViewDataBinding.<GuideDialogTaskBinding>inflateInternal(inflater, R.layout.guide_dialog_task, root, attachToRoot, component);
    }

    @NonNull
    public static GuideDialogTaskBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent; the returned root stays detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideDialogTaskBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<GuideDialogTaskBinding>inflateInternal(inflater, R.layout.guide_dialog_task, null, false, component);
    }

    public static GuideDialogTaskBinding bind(@NonNull View view) {
        // Binds to existing views instead of inflating the layout again.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuideDialogTaskBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects view to come from guide_dialog_task; the base bind finds the binding for that
        // layout id.
        return (GuideDialogTaskBinding)bind(component, view, R.layout.guide_dialog_task);
    }
}
