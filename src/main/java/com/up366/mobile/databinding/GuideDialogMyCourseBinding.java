/*
 * Provides typed fields for the TextView and ImageView of the guide_dialog_my_course layout, with
 * static factories that inflate the layout or bind an existing view built from it. The short
 * overloads supply DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, which
 * give the layout id to the ViewDataBinding base.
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

public abstract class GuideDialogMyCourseBinding extends ViewDataBinding {
    @NonNull
    public final TextView focus;

    @NonNull
    public final ImageView tipImage;

    /**
     * Both view fields are assigned once, so they keep pointing at the tree of this binding.
     */
    protected GuideDialogMyCourseBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView focus, ImageView tipImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.focus = focus;
        this.tipImage = tipImage;
    }

    @NonNull
    public static GuideDialogMyCourseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true puts the inflated tree into root; false only borrows root's layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideDialogMyCourseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates guide_dialog_my_course and returns its binding, typed as this
        // class.
        return ViewDataBinding.<GuideDialogMyCourseBinding>inflateInternal(inflater, R.layout.guide_dialog_my_course, root, attachToRoot, component);
    }

    @NonNull
    public static GuideDialogMyCourseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so attaching the result is left to the caller.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideDialogMyCourseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<GuideDialogMyCourseBinding>inflateInternal(inflater, R.layout.guide_dialog_my_course, null, false, component);
    }

    public static GuideDialogMyCourseBinding bind(@NonNull View view) {
        // Wraps views that already exist instead of inflating new ones.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuideDialogMyCourseBinding bind(@NonNull View view, @Nullable Object component) {
        // Relies on view having been inflated from guide_dialog_my_course, whose layout id the
        // base bind uses.
        return (GuideDialogMyCourseBinding)bind(component, view, R.layout.guide_dialog_my_course);
    }
}
