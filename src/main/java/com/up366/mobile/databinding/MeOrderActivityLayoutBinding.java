/*
 * Binds the me_order_activity_layout layout and exposes its AppBarLayout, RecyclerView,
 * PullRefreshLayout and the app's own CollapsingToolbarLayout as final fields. Creation ends in
 * one of two ViewDataBinding calls keyed by R.layout.me_order_activity_layout: inflateInternal for
 * new views and bind for an existing view. Overloads without a component argument substitute
 * DataBindingUtil.getDefaultComponent(), so only the deprecated component-taking variants name the
 * layout id.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

public abstract class MeOrderActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  /**
   * This is com.up366.mobile.common.views.CollapsingToolbarLayout from the app, not the Material
   * library class of the same name.
   */
  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  protected MeOrderActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, RecyclerView recycleView,
      PullRefreshLayout refreshLayout, CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public static MeOrderActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated overload with the default component, so both return the same kind
    // of binding for the same arguments.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeOrderActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.me_order_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeOrderActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeOrderActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.me_order_activity_layout, null, false, component);
  }

  public static MeOrderActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeOrderActivityLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // bind(view) also ends here; the cast is to this type because the lookup is keyed by this
    // layout id.
    return (MeOrderActivityLayoutBinding)bind(component, view, R.layout.me_order_activity_layout);
  }
}
