/*
 * Binds R.layout.account_select_class_item_view_layout, whose one exposed view is the TextView
 * text. New items are created by inflate, and existing item views are wrapped by bind. Both routes
 * pass the found TextView to the constructor. The overloads without a component use
 * DataBindingUtil's default one.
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

public abstract class AccountSelectClassItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView text;

  /**
   * Only one view is kept as a field; any other views in the layout stay reachable solely through
   * getRoot().
   */
  protected AccountSelectClassItemViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }

  /**
   * Passing a parent as root with attachToRoot false gives the top view that parent's layout
   * parameters without adding it; true adds it at once.
   */
  @NonNull
  public static AccountSelectClassItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountSelectClassItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccountSelectClassItemViewLayoutBinding>inflateInternal(inflater, R.layout.account_select_class_item_view_layout, root, attachToRoot, component);
  }

  /**
   * Returns a detached item with no parent layout parameters.
   */
  @NonNull
  public static AccountSelectClassItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountSelectClassItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccountSelectClassItemViewLayoutBinding>inflateInternal(inflater, R.layout.account_select_class_item_view_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating again.
   */
  public static AccountSelectClassItemViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static AccountSelectClassItemViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AccountSelectClassItemViewLayoutBinding)bind(component, view, R.layout.account_select_class_item_view_layout);
  }
}
