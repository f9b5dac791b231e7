/*
 * Gives typed access to the five views of the activity_wrongnote layout: an AppBarLayout, a
 * CollapsingToolbarLayout, a TitleBackView, a PullRefreshLayout and a RecyclerView. An instance
 * comes either from inflating the layout or from binding a view already inflated from it. Each
 * overload passes the same layout id to ViewDataBinding, and the overloads without a component
 * argument use DataBindingUtil's default.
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
import com.up366.mobile.common.views.TitleBackView;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

public abstract class ActivityWrongnoteBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final TitleBackView tbvTrailBack;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Passes the component, root and observed field count to ViewDataBinding first, as Java
   * requires, then stores each located view in its final field.
   */
  protected ActivityWrongnoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, RecyclerView recycleView, PullRefreshLayout refreshLayout,
      TitleBackView tbvTrailBack, CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
    this.tbvTrailBack = tbvTrailBack;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public static ActivityWrongnoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWrongnoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, LayoutInflater adds the new root to the given parent during
    // inflation.
    return ViewDataBinding.<ActivityWrongnoteBinding>inflateInternal(inflater, R.layout.activity_wrongnote, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWrongnoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWrongnoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so attachToRoot is false and the caller must add the root to a
    // view tree itself.
    return ViewDataBinding.<ActivityWrongnoteBinding>inflateInternal(inflater, R.layout.activity_wrongnote, null, false, component);
  }

  public static ActivityWrongnoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWrongnoteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_wrongnote.
    return (ActivityWrongnoteBinding)bind(component, view, R.layout.activity_wrongnote);
  }
}
