/*
 * Binds account_colored_school_item_view_layout to one final TextView field, text. The
 * component-free inflate and bind methods add DataBindingUtil.getDefaultComponent() and forward to
 * the overloads that take a component, which call ViewDataBinding.inflateInternal or bind with
 * this layout id.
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

/**
 * A single view reference, set once and never changed.
 */
public abstract class AccountColoredSchoolItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView text;

  protected AccountColoredSchoolItemViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView text) {
    // Hands the root, component and local field count to the base class, which owns them from then
    // on.
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }

  @NonNull
  public static AccountColoredSchoolItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form differs from the four-argument one only in using the default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountColoredSchoolItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot straight through to the inflater with this layout id.
    return ViewDataBinding.<AccountColoredSchoolItemViewLayoutBinding>inflateInternal(inflater, R.layout.account_colored_school_item_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountColoredSchoolItemViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountColoredSchoolItemViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent, the root gets no layout parameters from a container.
    return ViewDataBinding.<AccountColoredSchoolItemViewLayoutBinding>inflateInternal(inflater, R.layout.account_colored_school_item_view_layout, null, false, component);
  }

  public static AccountColoredSchoolItemViewLayoutBinding bind(@NonNull View view) {
    // Binds an existing root view through the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountColoredSchoolItemViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of account_colored_school_item_view_layout for the cast to
    // succeed.
    return (AccountColoredSchoolItemViewLayoutBinding)bind(component, view, R.layout.account_colored_school_item_view_layout);
  }
}
