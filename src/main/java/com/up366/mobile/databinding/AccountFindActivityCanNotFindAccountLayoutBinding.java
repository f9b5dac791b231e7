/*
 * Gives callers a typed handle on one layout resource that exposes no child views, so the binding
 * carries only its root view. The four inflate overloads funnel into two inflateInternal calls,
 * and the two bind overloads funnel into one bind call, all with the same layout id. Each overload
 * without a component argument fills it in with DataBindingUtil.getDefaultComponent(). Callers use
 * inflate when no view exists yet and bind when the layout is already inflated.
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

public abstract class AccountFindActivityCanNotFindAccountLayoutBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding; the class is abstract, so callers get instances from the
   * inflate and bind factories rather than by constructing one.
   */
  protected AccountFindActivityCanNotFindAccountLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static AccountFindActivityCanNotFindAccountLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivityCanNotFindAccountLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot true the new view is added to root; a non-null root also lets the layout's
    // top element take layout parameters from that parent.
    return ViewDataBinding.<AccountFindActivityCanNotFindAccountLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_can_not_find_account_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountFindActivityCanNotFindAccountLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivityCanNotFindAccountLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with false returns a detached view whose layout parameters are not resolved
    // against any parent, so the caller must add it to a container itself.
    return ViewDataBinding.<AccountFindActivityCanNotFindAccountLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_can_not_find_account_layout, null, false, component);
  }

  public static AccountFindActivityCanNotFindAccountLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountFindActivityCanNotFindAccountLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view being the root of this same layout.
    return (AccountFindActivityCanNotFindAccountLayoutBinding)bind(component, view, R.layout.account_find_activity_can_not_find_account_layout);
  }
}
