/*
 * Wraps one layout resource in a typed binding that exposes a list view and a text view as final
 * fields, set once when the binding is built. The inflate overloads build the view tree and the
 * binding together, while the bind overloads attach a binding to a view tree that already exists.
 * Each path ends in a ViewDataBinding helper that receives the same layout id, and overloads
 * without a component argument pass the registered default component.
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

public abstract class AccountFindActivityFindSuccessLayoutBinding extends ViewDataBinding {
  /**
   * Non-null, and because it is final it stays the same RecyclerView for the binding's lifetime;
   * adapters and layout managers are left for the caller to set.
   */
  @NonNull
  public final RecyclerView recycleView;

  /**
   * Plain TextView from the same layout; its text is not set anywhere in this class.
   */
  @NonNull
  public final TextView tip;

  protected AccountFindActivityFindSuccessLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recycleView, TextView tip) {
    // The superclass must be set up before the views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleView = recycleView;
    this.tip = tip;
  }

  @NonNull
  public static AccountFindActivityFindSuccessLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was registered through
    // DataBindingUtil.setDefaultComponent, and is null if nothing was.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivityFindSuccessLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<AccountFindActivityFindSuccessLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_find_success_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountFindActivityFindSuccessLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivityFindSuccessLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent means the returned root is detached and has no parent-derived layout
    // parameters.
    return ViewDataBinding.<AccountFindActivityFindSuccessLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_find_success_layout, null, false, component);
  }

  public static AccountFindActivityFindSuccessLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountFindActivityFindSuccessLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id here must match the layout the view came from, or the cast fails.
    return (AccountFindActivityFindSuccessLayoutBinding)bind(component, view, R.layout.account_find_activity_find_success_layout);
  }
}
