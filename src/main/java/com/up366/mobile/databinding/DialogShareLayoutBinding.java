/*
 * Exposes the views of the dialog_share_layout layout as typed fields: a ClipCornerLayout, an
 * ImageView and a ShareView. Each field is final and set once by the constructor, so a binding
 * always refers to the same view instances. The inflate overloads that take no component argument
 * fill in DataBindingUtil's default component and delegate to the ones that do. Those then call
 * ViewDataBinding.inflateInternal with this layout id, and bind wraps a view tree that was already
 * inflated from the same layout.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.ClipCornerLayout;
import com.up366.mobile.common.views.ShareView;

/**
 * 分享view
 */
public abstract class DialogShareLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ClipCornerLayout cornerLayout;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ShareView shareView;

  /**
   * Stores the three views the library resolved from the layout. The component and local field
   * count go to ViewDataBinding unchanged.
   */
  protected DialogShareLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClipCornerLayout cornerLayout, ImageView img, ShareView shareView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cornerLayout = cornerLayout;
    this.img = img;
    this.shareView = shareView;
  }

  @NonNull
  public static DialogShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.dialog_share_layout under the given parent and attaches it only when
    // attachToRoot is true; with false, the parent only supplies layout parameters.
    return ViewDataBinding.<DialogShareLayoutBinding>inflateInternal(inflater, R.layout.dialog_share_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DialogShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null as parent and false for attachToRoot, so the returned root view is detached and
    // carries no parent layout parameters until the caller adds it somewhere.
    return ViewDataBinding.<DialogShareLayoutBinding>inflateInternal(inflater, R.layout.dialog_share_layout, null, false, component);
  }

  public static DialogShareLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogShareLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because passing the dialog_share_layout id tells the library which binding
    // type to return for this view.
    return (DialogShareLayoutBinding)bind(component, view, R.layout.dialog_share_layout);
  }
}
