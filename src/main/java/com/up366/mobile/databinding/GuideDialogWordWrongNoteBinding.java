/*
 * Gives typed access to the TextView and ImageView of the guide_dialog_word_wrong_note layout,
 * with static factories that inflate that layout or bind to a view already built from it. The
 * overloads lacking a component fill in DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated overloads, which hand the layout id to the ViewDataBinding base.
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

public abstract class GuideDialogWordWrongNoteBinding extends ViewDataBinding {
    @NonNull
    public final TextView focus;

    @NonNull
    public final ImageView tipImage;

    /**
     * Assigns both view fields once; they stay tied to the tree this binding was created for.
     */
    protected GuideDialogWordWrongNoteBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView focus, ImageView tipImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.focus = focus;
        this.tipImage = tipImage;
    }

    @NonNull
    public static GuideDialogWordWrongNoteBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root lends only layout parameters and the caller attaches
        // the returned view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideDialogWordWrongNoteBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.guide_dialog_word_wrong_note and returns the binding
        // created for it.
        return ViewDataBinding.<GuideDialogWordWrongNoteBinding>inflateInternal(inflater, R.layout.guide_dialog_word_wrong_note, root, attachToRoot, component);
    }

    @NonNull
    public static GuideDialogWordWrongNoteBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the new tree detached for the caller to place.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideDialogWordWrongNoteBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<GuideDialogWordWrongNoteBinding>inflateInternal(inflater, R.layout.guide_dialog_word_wrong_note, null, false, component);
    }

    public static GuideDialogWordWrongNoteBinding bind(@NonNull View view) {
        // Wraps views that already exist rather than inflating the layout again.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuideDialogWordWrongNoteBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast assumes view was inflated from guide_dialog_word_wrong_note, whose layout id
        // the base bind uses to find the binding.
        return (GuideDialogWordWrongNoteBinding)bind(component, view, R.layout.guide_dialog_word_wrong_note);
    }
}
