/*
 * Exposes the guide_dialog_my_book layout's TextView and two ImageViews as typed fields, and
 * offers static factories that either inflate the layout or wrap a view already inflated from it.
 * Overloads without a component fall through with DataBindingUtil.getDefaultComponent() to the
 * deprecated versions, which hand the layout id to the ViewDataBinding base.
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

public abstract class GuideDialogMyBookBinding extends ViewDataBinding {
    @NonNull
    public final TextView focus;

    @NonNull
    public final ImageView tipImage;

    @NonNull
    public final ImageView tipItem;

    /**
     * All three view fields are assigned here and are final afterwards.
     */
    protected GuideDialogMyBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView focus, ImageView tipImage, ImageView tipItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.focus = focus;
        this.tipImage = tipImage;
        this.tipItem = tipItem;
    }

    @NonNull
    public static GuideDialogMyBookBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the new views are added to root; when false root only supplies
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideDialogMyBookBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.guide_dialog_my_book and returns the binding made for
        // it.
        return ViewDataBinding.<GuideDialogMyBookBinding>inflateInternal(inflater, R.layout.guide_dialog_my_book, root, attachToRoot, component);
    }

    @NonNull
    public static GuideDialogMyBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideDialogMyBookBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Null root with attachToRoot false leaves the inflated tree unattached.
        return ViewDataBinding.<GuideDialogMyBookBinding>inflateInternal(inflater, R.layout.guide_dialog_my_book, null, false, component);
    }

    public static GuideDialogMyBookBinding bind(@NonNull View view) {
        // Reuses an existing view tree rather than building a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuideDialogMyBookBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects view to come from guide_dialog_my_book; the base bind resolves the
        // binding through that layout id.
        return (GuideDialogMyBookBinding)bind(component, view, R.layout.guide_dialog_my_book);
    }
}
