/*
 * Wraps the layout account_userinfo_re_find_item_view_layout, which exposes a single view, reFind,
 * as a final TextView field. Static inflate and bind methods create the binding either from a
 * LayoutInflater or from an existing view. The overloads without a component use
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads, which call the
 * base class with the layout id.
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

@SuppressWarnings("unchecked")
public abstract class AccountUserinfoReFindItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView reFind;

  /**
   * reFind is the only view stored, and it is assigned exactly as passed.
   */
  protected AccountUserinfoReFindItemViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView reFind) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reFind = reFind;
  }

  @NonNull
  public static AccountUserinfoReFindItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountUserinfoReFindItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AccountUserinfoReFindItemViewLayoutBinding)inflateInternal(inflater, R.layout.account_userinfo_re_find_item_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountUserinfoReFindItemViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view is neither attached nor given layout params until
    // the caller adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountUserinfoReFindItemViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (AccountUserinfoReFindItemViewLayoutBinding)inflateInternal(inflater, R.layout.account_userinfo_re_find_item_view_layout, null, false, component);
  }

  public static AccountUserinfoReFindItemViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountUserinfoReFindItemViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast fails with ClassCastException if the base class returns a binding of another type
    // for this layout id.
    return (AccountUserinfoReFindItemViewLayoutBinding)bind(component, view, R.layout.account_userinfo_re_find_item_view_layout);
  }
}
