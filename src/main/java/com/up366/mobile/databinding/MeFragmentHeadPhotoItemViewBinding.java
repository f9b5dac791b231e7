/*
 * Exposes five views of me_fragment_head_photo_item_view as final typed fields: a ConstraintLayout
 * container, a circular photo, name and account texts, and an ImageView. The constructor stores
 * each view once. Every inflate or bind method hands this layout's resource id to ViewDataBinding.
 * The overloads without a component supply DataBindingUtil's default and forward to the deprecated
 * overloads that accept one.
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
import com.up366.mobile.common.views.CircleImageView;

public abstract class MeFragmentHeadPhotoItemViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView account;

  @NonNull
  public final ImageView imageEnter;

  /**
   * A ConstraintLayout reference, so the whole header area can be handled as one view, for example
   * for clicks or visibility.
   */
  @NonNull
  public final ConstraintLayout meHeadView;

  /**
   * Typed as the CircleImageView from com.up366.mobile.common.views, so that class's own methods
   * are available without a cast.
   */
  @NonNull
  public final CircleImageView mePhoto;

  @NonNull
  public final TextView name;

  /**
   * account and name are both TextViews, so a swap between them still compiles but binds them to
   * the wrong fields.
   */
  protected MeFragmentHeadPhotoItemViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView account, ImageView imageEnter, ConstraintLayout meHeadView,
      CircleImageView mePhoto, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.account = account;
    this.imageEnter = imageEnter;
    this.meHeadView = meHeadView;
    this.mePhoto = mePhoto;
    this.name = name;
  }

  @NonNull
  public static MeFragmentHeadPhotoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; root only supplies layout params unless
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} with {@link
   *     DataBindingUtil#getDefaultComponent()}
   */
  @NonNull
  @Deprecated
  public static MeFragmentHeadPhotoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.me_fragment_head_photo_item_view and returns it typed
    // through the explicit type argument.
    return ViewDataBinding.<MeFragmentHeadPhotoItemViewBinding>inflateInternal(inflater, R.layout.me_fragment_head_photo_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static MeFragmentHeadPhotoItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets container layout params only once added.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} with {@link
   *     DataBindingUtil#getDefaultComponent()}
   */
  @NonNull
  @Deprecated
  public static MeFragmentHeadPhotoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root null and attachToRoot false, otherwise the same as the four-argument inflate.
    return ViewDataBinding.<MeFragmentHeadPhotoItemViewBinding>inflateInternal(inflater, R.layout.me_fragment_head_photo_item_view, null, false, component);
  }

  @NonNull
  public static MeFragmentHeadPhotoItemViewBinding bind(@NonNull View view) {
    // Reuses an already inflated view rather than inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} with {@link DataBindingUtil#getDefaultComponent()}
   */
  @Deprecated
  public static MeFragmentHeadPhotoItemViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when view is the root of me_fragment_head_photo_item_view, because
    // the layout id selects the binding.
    return (MeFragmentHeadPhotoItemViewBinding)bind(component, view, R.layout.me_fragment_head_photo_item_view);
  }
}
