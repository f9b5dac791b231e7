/*
 * Binds account_activity_reset_by_sms_layout and exposes its Button and two AppEditTextView
 * fields. The public inflate and bind methods add DataBindingUtil.getDefaultComponent() and
 * forward to the deprecated overloads that take a component. Those call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id. Each view field is
 * set once in the constructor and stays the same for the life of the binding.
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

/**
 * Fields are public final, so a screen reads the entered values from mobile and captcha and
 * attaches its click handling to btnNext.
 */
public abstract class AccountActivityResetBySmsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final AppEditTextView captcha;

  @NonNull
  public final AppEditTextView mobile;

  protected AccountActivityResetBySmsLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnNext, AppEditTextView captcha, AppEditTextView mobile) {
    // The base constructor stores the root view that getRoot later returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.captcha = captcha;
    this.mobile = mobile;
  }

  @NonNull
  public static AccountActivityResetBySmsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated views become children of root as they are inflated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountActivityResetBySmsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path for this binding reaches this call or the detached one below, both keyed
    // on account_activity_reset_by_sms_layout.
    return ViewDataBinding.<AccountActivityResetBySmsLayoutBinding>inflateInternal(inflater, R.layout.account_activity_reset_by_sms_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountActivityResetBySmsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, so the root gets no parent and no parent layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountActivityResetBySmsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccountActivityResetBySmsLayoutBinding>inflateInternal(inflater, R.layout.account_activity_reset_by_sms_layout, null, false, component);
  }

  public static AccountActivityResetBySmsLayoutBinding bind(@NonNull View view) {
    // Defaults the component so a bound view behaves the same as an inflated one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountActivityResetBySmsLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view being the root of account_activity_reset_by_sms_layout.
    return (AccountActivityResetBySmsLayoutBinding)bind(component, view, R.layout.account_activity_reset_by_sms_layout);
  }
}
