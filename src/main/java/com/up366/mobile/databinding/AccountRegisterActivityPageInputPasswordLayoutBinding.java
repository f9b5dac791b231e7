/*
 * Exposes the password page of registration as final fields: its register button and two
 * AppEditTextView inputs, password and passwordAgain. The page is either created by
 * inflateInternal from R.layout.account_register_activity_page_input_password_layout or wrapped by
 * bind when already inflated. The constructor stores the views either way. Overloads lacking a
 * component fill in DataBindingUtil.getDefaultComponent().
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.AppEditTextView;

public abstract class AccountRegisterActivityPageInputPasswordLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRegister;

  @NonNull
  public final AppEditTextView password;

  @NonNull
  public final AppEditTextView passwordAgain;

  /**
   * password and passwordAgain arrive as two separate views of the same tree and are stored
   * without any lookup.
   */
  protected AccountRegisterActivityPageInputPasswordLayoutBinding(Object _bindingComponent,
      View _root, int _localFieldCount, Button btnRegister, AppEditTextView password,
      AppEditTextView passwordAgain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRegister = btnRegister;
    this.password = password;
    this.passwordAgain = passwordAgain;
  }

  /**
   * A null root returns the page unattached whatever attachToRoot says; a non-null root with true
   * adds it as a child.
   */
  @NonNull
  public static AccountRegisterActivityPageInputPasswordLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountRegisterActivityPageInputPasswordLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates the layout resource and types the result through the explicit type argument to
    // inflateInternal.
    return ViewDataBinding.<AccountRegisterActivityPageInputPasswordLayoutBinding>inflateInternal(inflater, R.layout.account_register_activity_page_input_password_layout, root, attachToRoot, component);
  }

  /**
   * Shorthand for a detached page with the default component.
   */
  @NonNull
  public static AccountRegisterActivityPageInputPasswordLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountRegisterActivityPageInputPasswordLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AccountRegisterActivityPageInputPasswordLayoutBinding>inflateInternal(inflater, R.layout.account_register_activity_page_input_password_layout, null, false, component);
  }

  /**
   * Does not inflate; view must already be the root of this page's layout.
   */
  public static AccountRegisterActivityPageInputPasswordLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static AccountRegisterActivityPageInputPasswordLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AccountRegisterActivityPageInputPasswordLayoutBinding)bind(component, view, R.layout.account_register_activity_page_input_password_layout);
  }
}
