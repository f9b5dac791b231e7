/*
 * Holds the views of account_activity_select_reset_option_layout: three AppMenuItemView buttons
 * and two plain View fields named lineQq and lineWeixin. As in the other bindings of the package,
 * the component-free inflate and bind methods supply DataBindingUtil.getDefaultComponent() and
 * forward to the deprecated overloads. Those overloads call ViewDataBinding.inflateInternal or
 * bind with this layout id. All five fields are final and set only in the constructor.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.AppMenuItemView;

/**
 * Exposes views only; it declares no data variables or setters.
 */
public abstract class AccountActivitySelectResetOptionLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppMenuItemView btnQq;

  @NonNull
  public final AppMenuItemView btnSms;

  @NonNull
  public final AppMenuItemView btnWeixin;

  /**
   * Typed as a plain View, so only View methods such as setVisibility are available on it without
   * a cast.
   */
  @NonNull
  public final View lineQq;

  @NonNull
  public final View lineWeixin;

  protected AccountActivitySelectResetOptionLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppMenuItemView btnQq, AppMenuItemView btnSms,
      AppMenuItemView btnWeixin, View lineQq, View lineWeixin) {
    // Passes the component, root and observable-field count on to the base class before any field
    // is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnQq = btnQq;
    this.btnSms = btnSms;
    this.btnWeixin = btnWeixin;
    this.lineQq = lineQq;
    this.lineWeixin = lineWeixin;
  }

  @NonNull
  public static AccountActivitySelectResetOptionLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil.getDefaultComponent(); otherwise identical to the four-argument
    // form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountActivitySelectResetOptionLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates account_activity_select_reset_option_layout into root when attachToRoot is true, or
    // only uses root for layout parameters when it is false.
    return ViewDataBinding.<AccountActivitySelectResetOptionLayoutBinding>inflateInternal(inflater, R.layout.account_activity_select_reset_option_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountActivitySelectResetOptionLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation with the default component, for callers that add the root themselves.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountActivitySelectResetOptionLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // null and false mean the root view is returned without a parent.
    return ViewDataBinding.<AccountActivitySelectResetOptionLayoutBinding>inflateInternal(inflater, R.layout.account_activity_select_reset_option_layout, null, false, component);
  }

  public static AccountActivitySelectResetOptionLayoutBinding bind(@NonNull View view) {
    // Looks up the binding for an existing root view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountActivitySelectResetOptionLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is sound only when view is the root of this layout id.
    return (AccountActivitySelectResetOptionLayoutBinding)bind(component, view, R.layout.account_activity_select_reset_option_layout);
  }
}
