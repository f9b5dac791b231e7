/*
 * Binds the account update home layout, exposing a cancellation text view and four
 * AccountSettingItemView rows: changeMobile, changePassword, changeQq and changeWechat. Trees are
 * built by inflateInternal from R.layout.account_update_activity_home_layout or wrapped by bind
 * when already present. The constructor stores the found views. Overloads without a component use
 * DataBindingUtil's default and forward to the deprecated ones.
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
import com.up366.mobile.common.views.AccountSettingItemView;

public abstract class AccountUpdateActivityHomeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancellation;

  @NonNull
  public final AccountSettingItemView changeMobile;

  @NonNull
  public final AccountSettingItemView changePassword;

  @NonNull
  public final AccountSettingItemView changeQq;

  @NonNull
  public final AccountSettingItemView changeWechat;

  /**
   * The four rows are typed as the app's AccountSettingItemView, so the fields give access to that
   * view's own methods, not only those of View.
   */
  protected AccountUpdateActivityHomeLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancellation, AccountSettingItemView changeMobile,
      AccountSettingItemView changePassword, AccountSettingItemView changeQq,
      AccountSettingItemView changeWechat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancellation = cancellation;
    this.changeMobile = changeMobile;
    this.changePassword = changePassword;
    this.changeQq = changeQq;
    this.changeWechat = changeWechat;
  }

  /**
   * root controls only where the tree is placed: attachToRoot true with a non-null root adds it,
   * otherwise it comes back detached.
   */
  @NonNull
  public static AccountUpdateActivityHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountUpdateActivityHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccountUpdateActivityHomeLayoutBinding>inflateInternal(inflater, R.layout.account_update_activity_home_layout, root, attachToRoot, component);
  }

  /**
   * Gives a detached tree with no parent layout parameters.
   */
  @NonNull
  public static AccountUpdateActivityHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountUpdateActivityHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccountUpdateActivityHomeLayoutBinding>inflateInternal(inflater, R.layout.account_update_activity_home_layout, null, false, component);
  }

  /**
   * view must be the root of an already inflated home layout; no views are created.
   */
  public static AccountUpdateActivityHomeLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static AccountUpdateActivityHomeLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding the library builds for view, and the cast fixes its type.
    return (AccountUpdateActivityHomeLayoutBinding)bind(component, view, R.layout.account_update_activity_home_layout);
  }
}
