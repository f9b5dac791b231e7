/*
 * Gives typed access to the single TextView named text in account_city_item_title_view_layout. The
 * inflate and bind overloads fill in the default component and then reach
 * ViewDataBinding.inflateInternal or bind with this layout id.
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

import com.up366.mobile.R;

/**
 * One final field, so the binding holds a root view plus this one child reference.
 */
public abstract class AccountCityItemTitleViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView text;

  protected AccountCityItemTitleViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView text) {
    // The base class stores the root and the count of observable local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }

  @NonNull
  public static AccountCityItemTitleViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inside a list adapter, passing the parent with attachToRoot false gives the item layout
    // parameters without attaching it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountCityItemTitleViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload of this binding ends here or in the detached call below, both with
    // account_city_item_title_view_layout.
    return ViewDataBinding.<AccountCityItemTitleViewLayoutBinding>inflateInternal(inflater, R.layout.account_city_item_title_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountCityItemTitleViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the item root gets default layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountCityItemTitleViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached root; the caller adds it to a container.
    return ViewDataBinding.<AccountCityItemTitleViewLayoutBinding>inflateInternal(inflater, R.layout.account_city_item_title_view_layout, null, false, component);
  }

  public static AccountCityItemTitleViewLayoutBinding bind(@NonNull View view) {
    // Wraps an existing item view so text can be read or set without findViewById.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountCityItemTitleViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of account_city_item_title_view_layout for this cast to hold.
    return (AccountCityItemTitleViewLayoutBinding)bind(component, view, R.layout.account_city_item_title_view_layout);
  }
}
