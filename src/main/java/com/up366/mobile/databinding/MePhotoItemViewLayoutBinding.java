/*
 * Binds me_photo_item_view_layout and exposes a ConstraintLayout named headLayout, an ImageView
 * and a TextView. Each static factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.me_photo_item_view_layout. Those without a component argument
 * first fetch DataBindingUtil.getDefaultComponent(). Instances are concrete subclasses that pass
 * the three views to the protected constructor.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class MePhotoItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout headLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  protected MePhotoItemViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout headLayout, ImageView image, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headLayout = headLayout;
    this.image = image;
    this.text = text;
  }

  @NonNull
  public static MePhotoItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps one code path, because only the deprecated overload names the layout resource.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MePhotoItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null, in which case LayoutInflater ignores attachToRoot.
    return ViewDataBinding.inflateInternal(inflater, R.layout.me_photo_item_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MePhotoItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MePhotoItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.me_photo_item_view_layout, null, false, component);
  }

  public static MePhotoItemViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MePhotoItemViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Creates no views; it only wraps an existing hierarchy inflated from this layout.
    return (MePhotoItemViewLayoutBinding)bind(component, view, R.layout.me_photo_item_view_layout);
  }
}
