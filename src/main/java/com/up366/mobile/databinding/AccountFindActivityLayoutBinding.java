/*
 * Holds typed references to six views of one screen layout: an AppBarLayout, two custom title
 * views, a FrameLayout, a TextView and a custom collapsing toolbar. All six are final and
 * non-null, assigned once in the constructor. The static inflate overloads create the view tree
 * and binding in one step, and the bind overloads wrap a tree that already exists. Every factory
 * path ends in a ViewDataBinding helper with the same layout id, and overloads without a component
 * use DataBindingUtil.getDefaultComponent().
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.TitleBackView;
import com.up366.mobile.common.views.TitleCloseGroupView;

public abstract class AccountFindActivityLayoutBinding extends ViewDataBinding {
  /**
   * Material AppBarLayout that sits at the top of this layout's view tree.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TitleBackView back;

  @NonNull
  public final TitleCloseGroupView close;

  @NonNull
  public final FrameLayout content;

  /**
   * Despite its name this is a plain TextView, not a ViewPager.
   */
  @NonNull
  public final TextView pager;

  /**
   * The type is the app's own CollapsingToolbarLayout from com.up366.mobile.common.views, not the
   * Material one, so its API is whatever that class defines.
   */
  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * The six views arrive in the same order as the fields are declared; a caller building this
   * binding must pass them in exactly that order.
   */
  protected AccountFindActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, TitleBackView back, TitleCloseGroupView close,
      FrameLayout content, TextView pager, CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.back = back;
    this.close = close;
    this.content = content;
    this.pager = pager;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public static AccountFindActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<AccountFindActivityLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountFindActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false give a detached tree that the caller must add to a container itself.
    return ViewDataBinding.<AccountFindActivityLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_layout, null, false, component);
  }

  public static AccountFindActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountFindActivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Works only on a view that is the root of this same layout; the cast assumes the returned
    // binding is of this class.
    return (AccountFindActivityLayoutBinding)bind(component, view, R.layout.account_find_activity_layout);
  }
}
