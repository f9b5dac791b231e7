/*
 * Gives the mobile-number page of registration typed access to its next button, its captcha and
 * mobile AppEditTextView inputs, and the license check box with its text. inflate builds the page
 * from R.layout.account_register_activity_page_input_mobile_layout, and bind attaches to a page
 * already inflated. Each path ends in the constructor, which stores the views. Component-less
 * overloads forward DataBindingUtil's default component to the deprecated forms.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.AppEditTextView;

public abstract class AccountRegisterActivityPageInputMobileLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final AppEditTextView captcha;

  @NonNull
  public final CheckBox license;

  @NonNull
  public final TextView licenseText;

  @NonNull
  public final AppEditTextView mobile;

  /**
   * Each view is stored as passed, after the superclass has taken the component, root and local
   * field count; no lookup or validation happens here.
   */
  protected AccountRegisterActivityPageInputMobileLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnNext, AppEditTextView captcha, CheckBox license,
      TextView licenseText, AppEditTextView mobile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.captcha = captcha;
    this.license = license;
    this.licenseText = licenseText;
    this.mobile = mobile;
  }

  /**
   * Passing a non-null root with attachToRoot false still lets root supply layout parameters for
   * the page's top view without adding it.
   */
  @NonNull
  public static AccountRegisterActivityPageInputMobileLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountRegisterActivityPageInputMobileLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<AccountRegisterActivityPageInputMobileLayoutBinding>inflateInternal(inflater, R.layout.account_register_activity_page_input_mobile_layout, root, attachToRoot, component);
  }

  /**
   * Leaves the page detached by passing no parent, the same as the three-argument form with null
   * and false.
   */
  @NonNull
  public static AccountRegisterActivityPageInputMobileLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountRegisterActivityPageInputMobileLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AccountRegisterActivityPageInputMobileLayoutBinding>inflateInternal(inflater, R.layout.account_register_activity_page_input_mobile_layout, null, false, component);
  }

  /**
   * Expects the root of an inflated mobile-input page and wraps its existing views.
   */
  public static AccountRegisterActivityPageInputMobileLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static AccountRegisterActivityPageInputMobileLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which binding to build for view; the result is cast to this
    // class.
    return (AccountRegisterActivityPageInputMobileLayoutBinding)bind(component, view, R.layout.account_register_activity_page_input_mobile_layout);
  }
}
