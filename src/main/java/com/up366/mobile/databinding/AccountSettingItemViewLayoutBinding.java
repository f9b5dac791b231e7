/*
 * Binds R.layout.account_setting_item_view_layout and keeps its title and subTitle text views and
 * arrow image as final fields. inflate creates a new tree through inflateInternal, and bind wraps
 * one that exists. Both finish in the constructor that stores the three views. Calls without a
 * component use DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads.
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

public abstract class AccountSettingItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * Stores arrow, subTitle and title exactly as received; the superclass keeps the root and local
   * field count.
   */
  protected AccountSettingItemViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView arrow, TextView subTitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.subTitle = subTitle;
    this.title = title;
  }

  /**
   * root only affects parenting and the layout parameters of the top view; the views bound are the
   * same either way.
   */
  @NonNull
  public static AccountSettingItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountSettingItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccountSettingItemViewLayoutBinding>inflateInternal(inflater, R.layout.account_setting_item_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountSettingItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountSettingItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false so the item is returned unattached.
    return ViewDataBinding.<AccountSettingItemViewLayoutBinding>inflateInternal(inflater, R.layout.account_setting_item_view_layout, null, false, component);
  }

  /**
   * The three fields refer to the children of view, so view must be the root of a setting item
   * layout.
   */
  public static AccountSettingItemViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static AccountSettingItemViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AccountSettingItemViewLayoutBinding)bind(component, view, R.layout.account_setting_item_view_layout);
  }
}
