/*
 * Declares the typed view set for me_main_fragment_layout: a CoordinatorLayout root, an
 * AppBarLayout with a CollapsingToolbarLayout and Toolbar, a head photo view, a PullRefreshLayout,
 * a MeCourseBookView, a divider View and eight MeItemView rows. MeMainFragmentLayoutBindingImpl
 * supplies these views to the constructor from the array built when the layout is mapped. The
 * static inflate and bind methods ask the library for the binding of this layout id, and overloads
 * without a component argument forward DataBindingUtil's default component to the deprecated ones
 * that do the actual work.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.me.MeCourseBookView;
import com.up366.mobile.common.views.me.MeItemView;
import com.up366.mobile.me.views.MeFragmentHeadPhotoItemView;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

public abstract class MeMainFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MeFragmentHeadPhotoItemView headView;

  @NonNull
  public final MeItemView meBalance;

  @NonNull
  public final MeItemView meBoundParents;

  @NonNull
  public final MeCourseBookView meCourseView;

  @NonNull
  public final View meDivider;

  @NonNull
  public final MeItemView meHelp;

  @NonNull
  public final MeItemView meLearningResources;

  @NonNull
  public final MeItemView meLive;

  @NonNull
  public final MeItemView meScanIt;

  @NonNull
  public final MeItemView meSetUp;

  @NonNull
  public final MeItemView meTeachingClass;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  /**
   * rootView comes from slot 0 of the mapped array, which holds the layout's root view itself.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Parameters follow alphabetical field order, not layout order, so the subclass must pass its
   * array slots in this same sequence; swapping two of the eight MeItemView arguments would still
   * compile but bind the wrong rows.
   */
  protected MeMainFragmentLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, MeFragmentHeadPhotoItemView headView,
      MeItemView meBalance, MeItemView meBoundParents, MeCourseBookView meCourseView, View meDivider,
      MeItemView meHelp, MeItemView meLearningResources, MeItemView meLive, MeItemView meScanIt,
      MeItemView meSetUp, MeItemView meTeachingClass, PullRefreshLayout refreshLayout,
      CoordinatorLayout rootView, Toolbar toolbar, CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.headView = headView;
    this.meBalance = meBalance;
    this.meBoundParents = meBoundParents;
    this.meCourseView = meCourseView;
    this.meDivider = meDivider;
    this.meHelp = meHelp;
    this.meLearningResources = meLearningResources;
    this.meLive = meLive;
    this.meScanIt = meScanIt;
    this.meSetUp = meSetUp;
    this.meTeachingClass = meTeachingClass;
    this.refreshLayout = refreshLayout;
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public static MeMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates me_main_fragment_layout and returns the binding for its root; root and attachToRoot
    // behave as in LayoutInflater.inflate.
    return ViewDataBinding.<MeMainFragmentLayoutBinding>inflateInternal(inflater, R.layout.me_main_fragment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the fragment's root view stays detached until the caller adds or
    // returns it.
    return ViewDataBinding.<MeMainFragmentLayoutBinding>inflateInternal(inflater, R.layout.me_main_fragment_layout, null, false, component);
  }

  public static MeMainFragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeMainFragmentLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for view under this layout id and casts it to this type.
    return (MeMainFragmentLayoutBinding)bind(component, view, R.layout.me_main_fragment_layout);
  }
}
