/*
 * Gives typed access to the views of the me_switch_head_photo_activity_layout layout and builds
 * them through static factories. Overloads without a component argument substitute
 * DataBindingUtil.getDefaultComponent() and forward to the overload that takes one. That overload
 * passes the layout id to ViewDataBinding.inflateInternal, while bind wraps a hierarchy that
 * already exists. The class is abstract, so the object returned is a concrete subclass that the
 * data binding library picks from the layout id, and it fills the seven final view fields through
 * the protected constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CircleImageView;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.EmptyStateView;

public abstract class MeSwitchHeadPhotoActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final EmptyStateView emptyView;

  @NonNull
  public final ImageView headPhotoBg;

  @NonNull
  public final CircleImageView mePhotoImg;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView saveHeadPhoto;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which sizes its array of listeners for
   * observed variables from it. The views arrive already located inside the hierarchy rooted at
   * _root.
   */
  protected MeSwitchHeadPhotoActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, EmptyStateView emptyView, ImageView headPhotoBg,
      CircleImageView mePhotoImg, RecyclerView recycleView, TextView saveHeadPhoto,
      CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.emptyView = emptyView;
    this.headPhotoBg = headPhotoBg;
    this.mePhotoImg = mePhotoImg;
    this.recycleView = recycleView;
    this.saveHeadPhoto = saveHeadPhoto;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * As with LayoutInflater, root supplies layout parameters for the new hierarchy and receives it
   * as a child only when attachToRoot is true.
   */
  @NonNull
  public static MeSwitchHeadPhotoActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.me_switch_head_photo_activity_layout, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MeSwitchHeadPhotoActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MeSwitchHeadPhotoActivityLayoutBinding>inflateInternal(inflater, R.layout.me_switch_head_photo_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeSwitchHeadPhotoActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.me_switch_head_photo_activity_layout, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MeSwitchHeadPhotoActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached hierarchy whose root element gets no
    // parent layout parameters.
    return ViewDataBinding.<MeSwitchHeadPhotoActivityLayoutBinding>inflateInternal(inflater, R.layout.me_switch_head_photo_activity_layout, null, false, component);
  }

  public static MeSwitchHeadPhotoActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static MeSwitchHeadPhotoActivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of a hierarchy built from this same layout,
    // because the library picks the binding class from the layout id given here.
    return (MeSwitchHeadPhotoActivityLayoutBinding)bind(component, view, R.layout.me_switch_head_photo_activity_layout);
  }
}
