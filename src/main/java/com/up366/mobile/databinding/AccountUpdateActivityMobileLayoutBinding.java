/*
 * Holds the five views of the layout account_update_activity_mobile_layout as typed fields, and
 * offers static factories that either inflate that layout or attach to a view already inflated
 * from it. Each factory without a component argument passes DataBindingUtil.getDefaultComponent()
 * to its deprecated twin. That value is the component set through setDefaultComponent, or null if
 * none was set. The twin hands the layout id to ViewDataBinding's inflateInternal or bind and
 * casts the result to this type. The fields are final and set once in the constructor, so they are
 * ready as soon as a factory returns.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.AppEditTextView;

@SuppressWarnings("unchecked")
public abstract class AccountUpdateActivityMobileLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button btnChange;

  @NonNull
  public final AppEditTextView captcha;

  @NonNull
  public final TextView currentMobile;

  @NonNull
  public final AppEditTextView mobile;

  @NonNull
  public final LinearLayout root;

  /**
   * A subclass calls this after it has located the views. _localFieldCount tells the base class
   * how many observable fields it tracks, and each view is stored exactly as passed, with no null
   * check.
   */
  protected AccountUpdateActivityMobileLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnChange, AppEditTextView captcha, TextView currentMobile,
      AppEditTextView mobile, LinearLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChange = btnChange;
    this.captcha = captcha;
    this.currentMobile = currentMobile;
    this.mobile = mobile;
    this.root = root;
  }

  @NonNull
  public static AccountUpdateActivityMobileLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountUpdateActivityMobileLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root and takes its layout params from
    // it. The cast throws ClassCastException if the binding returned for this layout id is of
    // another type.
    return (AccountUpdateActivityMobileLayoutBinding)inflateInternal(inflater, R.layout.account_update_activity_mobile_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountUpdateActivityMobileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountUpdateActivityMobileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the root view detached, so the caller must add
    // binding.getRoot() to a container itself.
    return (AccountUpdateActivityMobileLayoutBinding)inflateInternal(inflater, R.layout.account_update_activity_mobile_layout, null, false, component);
  }

  public static AccountUpdateActivityMobileLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountUpdateActivityMobileLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Nothing is inflated here; view must already carry the structure and tags of
    // account_update_activity_mobile_layout for the binding to be built.
    return (AccountUpdateActivityMobileLayoutBinding)bind(component, view, R.layout.account_update_activity_mobile_layout);
  }
}
