/*
 * Holds typed references to the views of the course_main_fragment_layout resource and offers
 * static factories that create them. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or the base bind, both keyed on
 * R.layout.course_main_fragment_layout, so the view tree and the binding type always match. The
 * class is abstract and its constructor protected, so a concrete subclass must locate each view
 * and pass it in once.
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
import com.up366.mobile.common.views.TitleMessageView;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

public abstract class CourseMainFragmentLayoutBinding extends ViewDataBinding {
  /**
   * Each view field is final and set only in the constructor, so a binding never swaps a view; a
   * fresh view tree needs a fresh binding.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView ivPrivateCloudState;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TitleMessageView message;

  @NonNull
  public final TitleMessageView messageToolbar;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleNo;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Passes the component, root and local field count to ViewDataBinding before storing the views;
   * the eleven view arguments arrive in the same order as the fields are declared.
   */
  protected CourseMainFragmentLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, ImageView ivPrivateCloudState,
      LinearLayout llTitle, TitleMessageView message, TitleMessageView messageToolbar,
      RecyclerView recycleView, PullRefreshLayout refreshLayout, TextView title,
      TextView titleNo, Toolbar toolbar, CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.ivPrivateCloudState = ivPrivateCloudState;
    this.llTitle = llTitle;
    this.message = message;
    this.messageToolbar = messageToolbar;
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
    this.title = title;
    this.titleNo = titleNo;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * With attachToRoot true the inflated root is added to root; with false, root only supplies
   * layout parameters and may be null. The component comes from
   * DataBindingUtil.getDefaultComponent, which is null unless the app set one.
   */
  @NonNull
  public static CourseMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload with an explicit component; the three-argument inflate delegates here with the
   * default component.
   */
  @Deprecated
  @NonNull
  public static CourseMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CourseMainFragmentLayoutBinding>inflateInternal(inflater, R.layout.course_main_fragment_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and without attaching, so the caller must add getRoot() to a view
   * hierarchy itself.
   */
  @NonNull
  public static CourseMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CourseMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CourseMainFragmentLayoutBinding>inflateInternal(inflater, R.layout.course_main_fragment_layout, null, false, component);
  }

  /**
   * For a view already inflated from course_main_fragment_layout; the view passed must be that
   * layout's root.
   */
  @NonNull
  public static CourseMainFragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CourseMainFragmentLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (CourseMainFragmentLayoutBinding)bind(component, view, R.layout.course_main_fragment_layout);
  }
}
