/*
 * Gives typed access to a list view and a text view in one layout through final fields assigned in
 * the constructor. The inflate overloads create the view tree and binding in one step, while the
 * bind overloads wrap an already inflated tree. Every overload reaches a ViewDataBinding helper
 * with the same layout id, and those without a component argument use the globally registered
 * default.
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

public abstract class AccountFindActivitySelectClassLayoutBinding extends ViewDataBinding {
  /**
   * Final RecyclerView; its adapter is left for the caller to set.
   */
  @NonNull
  public final RecyclerView recycleView;

  /**
   * Typed as TextView, so only TextView methods apply, whatever the name suggests.
   */
  @NonNull
  public final TextView titlePadding;

  protected AccountFindActivitySelectClassLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recycleView, TextView titlePadding) {
    // The superclass constructor runs before the fields are stored, as Java requires for the super
    // call.
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleView = recycleView;
    this.titlePadding = titlePadding;
  }

  @NonNull
  public static AccountFindActivitySelectClassLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil.getDefaultComponent(), which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivitySelectClassLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // attachToRoot controls whether the inflated tree is added to root or only measured against it
    // for layout parameters.
    return ViewDataBinding.<AccountFindActivitySelectClassLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_select_class_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountFindActivitySelectClassLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivitySelectClassLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Detached result: the caller is responsible for placing the returned root in a container.
    return ViewDataBinding.<AccountFindActivitySelectClassLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_select_class_layout, null, false, component);
  }

  public static AccountFindActivitySelectClassLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountFindActivitySelectClassLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of this layout.
    return (AccountFindActivitySelectClassLayoutBinding)bind(component, view, R.layout.account_find_activity_select_class_layout);
  }
}
