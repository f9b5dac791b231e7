/*
 * Binds one layout to typed handles for four views: a button, an app-specific edit text, a text
 * view and the LinearLayout field named tipLayout. All four fields are final and non-null,
 * assigned once after the superclass constructor. Inflate overloads create tree and binding
 * together, and bind overloads wrap an existing tree. Every path ends in a ViewDataBinding helper
 * with the same layout id, and overloads without a component supply
 * DataBindingUtil.getDefaultComponent().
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

public abstract class AccountFindActivityValidRealNameLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  /**
   * AppEditTextView is defined in com.up366.mobile.common.views, so its text and listener API
   * comes from that class.
   */
  @NonNull
  public final AppEditTextView edit;

  @NonNull
  public final TextView tip;

  /**
   * A LinearLayout, exposed separately from tip, so callers can change this container's visibility
   * on its own.
   */
  @NonNull
  public final LinearLayout tipLayout;

  /**
   * The views arrive in declaration order (btnNext, edit, tip, tipLayout), and swapping two of the
   * same type would silently mix up the fields.
   */
  protected AccountFindActivityValidRealNameLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnNext, AppEditTextView edit, TextView tip,
      LinearLayout tipLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.edit = edit;
    this.tip = tip;
    this.tipLayout = tipLayout;
  }

  @NonNull
  public static AccountFindActivityValidRealNameLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was registered with DataBindingUtil, or null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivityValidRealNameLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // attachToRoot true adds the tree to root; false returns it detached but sized by root's
    // layout parameters.
    return ViewDataBinding.<AccountFindActivityValidRealNameLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_valid_real_name_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountFindActivityValidRealNameLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivityValidRealNameLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, layout parameters from the XML root are not resolved against any container.
    return ViewDataBinding.<AccountFindActivityValidRealNameLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_valid_real_name_layout, null, false, component);
  }

  public static AccountFindActivityValidRealNameLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountFindActivityValidRealNameLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Only a view that roots this same layout can be bound, because the result is cast to this
    // class.
    return (AccountFindActivityValidRealNameLayoutBinding)bind(component, view, R.layout.account_find_activity_valid_real_name_layout);
  }
}
