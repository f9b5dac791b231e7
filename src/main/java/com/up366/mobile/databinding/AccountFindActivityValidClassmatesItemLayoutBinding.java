/*
 * Binds one small layout whose only exposed child is a CheckedTextView, held in a final field. The
 * inflate overloads create the view tree together with its binding, and the bind overloads attach
 * a binding to a tree that already exists. All of them pass the same layout id to ViewDataBinding
 * helpers, and overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class AccountFindActivityValidClassmatesItemLayoutBinding extends ViewDataBinding {
  /**
   * CheckedTextView implements Checkable, so callers can read or change its state through
   * isChecked, setChecked and toggle; this class itself never touches that state.
   */
  @NonNull
  public final CheckedTextView item;

  protected AccountFindActivityValidClassmatesItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckedTextView item) {
    // Superclass setup comes first; the single view is then stored and never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
  }

  @NonNull
  public static AccountFindActivityValidClassmatesItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one was registered with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivityValidClassmatesItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When attachToRoot is false, root still supplies layout parameters, which matters when
    // inflating rows for a RecyclerView parent.
    return ViewDataBinding.<AccountFindActivityValidClassmatesItemLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_valid_classmates_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountFindActivityValidClassmatesItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivityValidClassmatesItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the top view gets no parent-based layout parameters.
    return ViewDataBinding.<AccountFindActivityValidClassmatesItemLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_valid_classmates_item_layout, null, false, component);
  }

  public static AccountFindActivityValidClassmatesItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountFindActivityValidClassmatesItemLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Valid only for a view that is the root of this same layout, since the result is cast to this
    // class.
    return (AccountFindActivityValidClassmatesItemLayoutBinding)bind(component, view, R.layout.account_find_activity_valid_classmates_item_layout);
  }
}
