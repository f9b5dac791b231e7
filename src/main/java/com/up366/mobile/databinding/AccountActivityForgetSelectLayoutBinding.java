/*
 * Gives typed access to the two menu-item views of the account_activity_forget_select_layout
 * layout. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout id, and
 * the shorter forms only fill in the default component, a null parent or a false attach flag. The
 * bind pair wraps a view that is already inflated instead of inflating a new one. Both view fields
 * are final, set once in the constructor and never reassigned.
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
 * Abstract, so instances come only from inflate or bind, which ask the data binding library for
 * the binding registered under this layout id.
 */
public abstract class AccountActivityForgetSelectLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppMenuItemView btnFindAccount;

  @NonNull
  public final AppMenuItemView btnFindPassword;

  protected AccountActivityForgetSelectLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppMenuItemView btnFindAccount, AppMenuItemView btnFindPassword) {
    // The base class keeps the root view, the component and the count of observable local fields
    // that it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFindAccount = btnFindAccount;
    this.btnFindPassword = btnFindPassword;
  }

  @NonNull
  public static AccountActivityForgetSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil.getDefaultComponent(), so this gives the same result as the
    // four-argument form called with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountActivityForgetSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccountActivityForgetSelectLayoutBinding>inflateInternal(inflater, R.layout.account_activity_forget_select_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountActivityForgetSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountActivityForgetSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root comes back detached, so the caller must
    // add it to a hierarchy or set it as the content view.
    return ViewDataBinding.<AccountActivityForgetSelectLayoutBinding>inflateInternal(inflater, R.layout.account_activity_forget_select_layout, null, false, component);
  }

  public static AccountActivityForgetSelectLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountActivityForgetSelectLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the lookup is keyed on this layout id; the view passed in must be the
    // root of that layout.
    return (AccountActivityForgetSelectLayoutBinding)bind(component, view, R.layout.account_activity_forget_select_layout);
  }
}
