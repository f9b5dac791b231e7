/*
 * Binds one layout to typed handles for four views: a custom letter picker, a list, a
 * pull-to-refresh container from an outside library and a text view. The views are final and
 * assigned once, after the superclass constructor runs. Inflate overloads build the tree and
 * binding together; bind overloads attach a binding to an existing tree. Both routes end in
 * ViewDataBinding helpers with the same layout id, and overloads that omit a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.R;
import com.up366.mobile.common.views.LetterSelectView;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

public abstract class AccountFindActivitySelectCityLayoutBinding extends ViewDataBinding {
  /**
   * LetterSelectView comes from com.up366.mobile.common.views; this class only holds the reference
   * and wires up no listener.
   */
  @NonNull
  public final LetterSelectView letterSelect;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * PullRefreshLayout comes from the com.ylw.pullrefreshlibrary package, not from AndroidX, so its
   * refresh callbacks follow that library's API.
   */
  @NonNull
  public final PullRefreshLayout refreshLayout;

  /**
   * A plain TextView despite the name; no selection logic lives here.
   */
  @NonNull
  public final TextView select;

  /**
   * Views arrive in declaration order (letterSelect, recycleView, refreshLayout, select), and
   * callers must keep that order.
   */
  protected AccountFindActivitySelectCityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LetterSelectView letterSelect, RecyclerView recycleView,
      PullRefreshLayout refreshLayout, TextView select) {
    super(_bindingComponent, _root, _localFieldCount);
    this.letterSelect = letterSelect;
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
    this.select = select;
  }

  @NonNull
  public static AccountFindActivitySelectCityLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was registered globally with DataBindingUtil, or null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivitySelectCityLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot true the tree joins root; with false it is returned detached.
    return ViewDataBinding.<AccountFindActivitySelectCityLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_select_city_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountFindActivitySelectCityLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivitySelectCityLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent gives no parent-derived layout parameters, so the XML root's layout attributes
    // may be ignored until the view is added somewhere.
    return ViewDataBinding.<AccountFindActivitySelectCityLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_select_city_layout, null, false, component);
  }

  public static AccountFindActivitySelectCityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountFindActivitySelectCityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Only valid for a view that roots this same layout, because the result is cast to this class.
    return (AccountFindActivitySelectCityLayoutBinding)bind(component, view, R.layout.account_find_activity_select_city_layout);
  }
}
