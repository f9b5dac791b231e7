/*
 * Wraps the guide_dialog_live_history layout's TextView and ImageView in typed fields and offers
 * static factories that inflate the layout or bind to an existing view made from it. Convenience
 * overloads fill in DataBindingUtil.getDefaultComponent() and call the deprecated overloads, which
 * send the layout id to the ViewDataBinding base.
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

public abstract class GuideDialogLiveHistoryBinding extends ViewDataBinding {
    @NonNull
    public final TextView focus;

    @NonNull
    public final ImageView tipImage;

    /**
     * Sets both view fields once; they cannot be pointed at another tree afterwards.
     */
    protected GuideDialogLiveHistoryBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView focus, ImageView tipImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.focus = focus;
        this.tipImage = tipImage;
    }

    @NonNull
    public static GuideDialogLiveHistoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated tree is added to root or only takes root's
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideDialogLiveHistoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates guide_dialog_live_history and returns the matching binding,
        // typed as this class.
        return ViewDataBinding.<GuideDialogLiveHistoryBinding>inflateInternal(inflater, R.layout.guide_dialog_live_history, root, attachToRoot, component);
    }

    @NonNull
    public static GuideDialogLiveHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent; the returned root view still has to be attached by the
        // caller.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideDialogLiveHistoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<GuideDialogLiveHistoryBinding>inflateInternal(inflater, R.layout.guide_dialog_live_history, null, false, component);
    }

    public static GuideDialogLiveHistoryBinding bind(@NonNull View view) {
        // Binds to views already present instead of inflating the layout again.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuideDialogLiveHistoryBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Only works when view was inflated from guide_dialog_live_history, since the base bind
        // uses that layout id.
        return (GuideDialogLiveHistoryBinding)bind(component, view, R.layout.guide_dialog_live_history);
    }
}
