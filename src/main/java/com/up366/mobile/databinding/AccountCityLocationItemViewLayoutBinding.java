/*
 * Exposes the views of account_city_location_item_view_layout: a TextView named text, a TextView
 * named reLocation and an ImageView named reLocationIv. The three fields are final and set once in
 * the constructor. Inflation adds DataBindingUtil.getDefaultComponent() where none is given and
 * calls ViewDataBinding.inflateInternal with this layout id. Binding an existing view uses
 * ViewDataBinding.bind with the same id.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

/**
 * Only view references; it keeps no other state, so all display logic is left to the caller.
 */
public abstract class AccountCityLocationItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView reLocation;

  @NonNull
  public final ImageView reLocationIv;

  @NonNull
  public final TextView text;

  protected AccountCityLocationItemViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView reLocation, ImageView reLocationIv, TextView text) {
    // The base class records the component, root and observable-field count before the three
    // references are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.reLocation = reLocation;
    this.reLocationIv = reLocationIv;
    this.text = text;
  }

  @NonNull
  public static AccountCityLocationItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountCityLocationItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both root and the attach flag come from the caller; with a parent and false, the parent only
    // supplies layout parameters.
    return ViewDataBinding.<AccountCityLocationItemViewLayoutBinding>inflateInternal(inflater, R.layout.account_city_location_item_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountCityLocationItemViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortest entry point: default component, no parent, not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountCityLocationItemViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // The root comes back detached, with no parent layout parameters applied.
    return ViewDataBinding.<AccountCityLocationItemViewLayoutBinding>inflateInternal(inflater, R.layout.account_city_location_item_view_layout, null, false, component);
  }

  public static AccountCityLocationItemViewLayoutBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, for example in a recycled list row.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountCityLocationItemViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the view matching account_city_location_item_view_layout.
    return (AccountCityLocationItemViewLayoutBinding)bind(component, view, R.layout.account_city_location_item_view_layout);
  }
}
