/*
 * Gives typed access to the two views of the guide_dialog_head_photo layout, a TextView and an
 * ImageView. It also supplies static factories that either inflate that layout or attach to a view
 * already built from it. The short inflate and bind overloads add
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, which pass the layout
 * id to the ViewDataBinding base.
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

public abstract class GuideDialogHeadPhotoBinding extends ViewDataBinding {
    @NonNull
    public final TextView focus;

    @NonNull
    public final ImageView tipImage;

    /**
     * Both references are fixed here, so they stay tied to the tree this binding was made for.
     */
    protected GuideDialogHeadPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView focus, ImageView tipImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.focus = focus;
        this.tipImage = tipImage;
    }

    @NonNull
    public static GuideDialogHeadPhotoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only lends layout parameters and the caller adds the
        // returned root view itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideDialogHeadPhotoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<GuideDialogHeadPhotoBinding>inflateInternal(inflater, R.layout.guide_dialog_head_photo, root, attachToRoot, component);
    }

    @NonNull
    public static GuideDialogHeadPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideDialogHeadPhotoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent, so the root view gets no layout parameters from a container.
        return ViewDataBinding.<GuideDialogHeadPhotoBinding>inflateInternal(inflater, R.layout.guide_dialog_head_photo, null, false, component);
    }

    public static GuideDialogHeadPhotoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuideDialogHeadPhotoBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on view having been inflated from guide_dialog_head_photo; the base bind
        // looks the binding up by that layout id.
        return (GuideDialogHeadPhotoBinding)bind(component, view, R.layout.guide_dialog_head_photo);
    }
}
