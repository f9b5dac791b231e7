/*
 * Wraps account_activity_reset_password_layout: a reset Button, two AppEditTextView fields and a
 * tip TextView. Inflation passes through the default component and then
 * ViewDataBinding.inflateInternal with the layout id. The bind methods look up the binding of a
 * view that is already inflated by the same id. No state is kept beyond the four final view
 * references and what the base class stores.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.AppEditTextView;

/**
 * Abstract; the concrete binding comes from the data binding library through the factory methods
 * below.
 */
public abstract class AccountActivityResetPasswordLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button btnReset;

  @NonNull
  public final AppEditTextView password;

  @NonNull
  public final AppEditTextView passwordAgain;

  @NonNull
  public final TextView tip;

  protected AccountActivityResetPasswordLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnReset, AppEditTextView password,
      AppEditTextView passwordAgain, TextView tip) {
    // Must run before the field assignments, since a Java constructor calls super first.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReset = btnReset;
    this.password = password;
    this.passwordAgain = passwordAgain;
    // tip is the last of the four references; all four are fixed for the life of the binding.
    this.tip = tip;
  }

  @NonNull
  public static AccountActivityResetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with DataBindingUtil.getDefaultComponent() as the
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountActivityResetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Here root and attachToRoot are passed through unchanged, so the caller controls whether the
    // views join the parent now or later.
    return ViewDataBinding.<AccountActivityResetPasswordLayoutBinding>inflateInternal(inflater, R.layout.account_activity_reset_password_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountActivityResetPasswordLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // One-argument entry point: default component, no parent, not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountActivityResetPasswordLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Returns a binding whose root has no parent, with the component the caller passed.
    return ViewDataBinding.<AccountActivityResetPasswordLayoutBinding>inflateInternal(inflater, R.layout.account_activity_reset_password_layout, null, false, component);
  }

  public static AccountActivityResetPasswordLayoutBinding bind(@NonNull View view) {
    // For a view that was inflated elsewhere; it does not inflate a new view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountActivityResetPasswordLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // View and layout id must agree, or the result cannot be cast to this type.
    return (AccountActivityResetPasswordLayoutBinding)bind(component, view, R.layout.account_activity_reset_password_layout);
  }
}
