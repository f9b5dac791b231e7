/*
 * Binds account_city_item_view_layout and exposes its single TextView, text. Each inflate overload
 * ends in ViewDataBinding.inflateInternal with this layout id, and the bind pair goes through
 * ViewDataBinding.bind with the same id.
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
 * Same shape as the title item binding but tied to a different layout id, so the two are not
 * interchangeable.
 */
public abstract class AccountCityItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView text;

  protected AccountCityItemViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView text) {
    // The root view handed to the base class is what getRoot returns later.
    super(_bindingComponent, _root, _localFieldCount);
    // Final, so text points to one TextView for the life of the binding.
    this.text = text;
  }

  @NonNull
  public static AccountCityItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; parent and attach flag pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountCityItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the views are added to root as they are inflated.
    return ViewDataBinding.<AccountCityItemViewLayoutBinding>inflateInternal(inflater, R.layout.account_city_item_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountCityItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountCityItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent gives the root no parent layout parameters.
    return ViewDataBinding.<AccountCityItemViewLayoutBinding>inflateInternal(inflater, R.layout.account_city_item_view_layout, null, false, component);
  }

  public static AccountCityItemViewLayoutBinding bind(@NonNull View view) {
    // Finds the binding for an already inflated item view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountCityItemViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from account_city_item_view_layout.
    return (AccountCityItemViewLayoutBinding)bind(component, view, R.layout.account_city_item_view_layout);
  }
}
