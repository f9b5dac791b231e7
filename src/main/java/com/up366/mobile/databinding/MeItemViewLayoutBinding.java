/*
 * Wraps one me_item_view_layout row: two ImageViews, a RedPointImageView and two TextViews held in
 * final, non-null fields, plus static entry points that inflate the layout or bind an already
 * inflated root. Each entry point without a component delegates with DataBindingUtil's default
 * one, so only the deprecated overloads reach the library.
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
import com.up366.mobile.common.views.RedPointImageView;

public abstract class MeItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageEnter;

  @NonNull
  public final RedPointImageView redPoint;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textRight;

  protected MeItemViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, ImageView imageEnter, RedPointImageView redPoint, TextView text,
      TextView textRight) {
    // Every view reference is fixed here; because the fields are final, a binding can never later
    // be pointed at different views.
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.imageEnter = imageEnter;
    this.redPoint = redPoint;
    this.text = text;
    this.textRight = textRight;
  }

  @NonNull
  public static MeItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns a binding whose root is the freshly inflated view; when attachToRoot is true that
    // view is already a child of root.
    return ViewDataBinding.<MeItemViewLayoutBinding>inflateInternal(inflater, R.layout.me_item_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MeItemViewLayoutBinding>inflateInternal(inflater, R.layout.me_item_view_layout, null, false, component);
  }

  public static MeItemViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeItemViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's result to this type; the lookup is keyed by me_item_view_layout.
    return (MeItemViewLayoutBinding)bind(component, view, R.layout.me_item_view_layout);
  }
}
