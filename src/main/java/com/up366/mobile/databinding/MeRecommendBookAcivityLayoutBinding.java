/*
 * Binds me_recommend_book_acivity_layout and exposes nine views: an AppBarLayout, the app's
 * CollapsingToolbarLayout, a Toolbar, a RecyclerView, TextViews named titlebar, closeBtn and
 * tipText, an ImageView tipImage and a LinearLayout tipLayout. The static factories differ only in
 * their defaults. A missing component becomes DataBindingUtil.getDefaultComponent(), and a missing
 * parent becomes a null root with attachToRoot false. All of them end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's resource id, and a
 * concrete subclass supplies the views through the protected constructor.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;

public abstract class MeRecommendBookAcivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView closeBtn;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final ImageView tipImage;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView titlebar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * This is the app's own class from com.up366.mobile.common.views, not the Material library's
   * CollapsingToolbarLayout.
   */
  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * The nine views arrive by position after the three ViewDataBinding arguments. Several share the
   * TextView type, so a reordered argument would still compile but land in the wrong field.
   */
  protected MeRecommendBookAcivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, TextView closeBtn, RecyclerView recycleView,
      ImageView tipImage, LinearLayout tipLayout, TextView tipText, TextView titlebar,
      Toolbar toolbar, CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.closeBtn = closeBtn;
    this.recycleView = recycleView;
    this.tipImage = tipImage;
    this.tipLayout = tipLayout;
    this.tipText = tipText;
    this.titlebar = titlebar;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public static MeRecommendBookAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeRecommendBookAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.me_recommend_book_acivity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeRecommendBookAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeRecommendBookAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the returned root has no layout parameters from a container until the
    // caller adds it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.me_recommend_book_acivity_layout, null, false, component);
  }

  public static MeRecommendBookAcivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeRecommendBookAcivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout.
    return (MeRecommendBookAcivityLayoutBinding)bind(component, view, R.layout.me_recommend_book_acivity_layout);
  }
}
