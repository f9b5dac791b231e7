/*
 * Exposes a button and a list view from one layout as final, non-null fields that are set once at
 * construction. Callers either inflate the layout and get the binding in one call, or bind a tree
 * that was inflated earlier. Each overload funnels into a ViewDataBinding helper with the same
 * layout id, passing the default component when none is given.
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
import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.R;

public abstract class AccountFindActivityValidClassmatesLayoutBinding extends ViewDataBinding {
  /**
   * Framework Button; click handling is attached by the caller, not here.
   */
  @NonNull
  public final Button btnNext;

  /**
   * Final RecyclerView with no adapter set by this class.
   */
  @NonNull
  public final RecyclerView recycleView;

  /**
   * The views must be passed in declaration order, btnNext then recycleView.
   */
  protected AccountFindActivityValidClassmatesLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnNext, RecyclerView recycleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.recycleView = recycleView;
  }

  @NonNull
  public static AccountFindActivityValidClassmatesLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil.getDefaultComponent(), which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivityValidClassmatesLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root; false leaves it detached, with root used
    // only for layout parameters.
    return ViewDataBinding.<AccountFindActivityValidClassmatesLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_valid_classmates_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountFindActivityValidClassmatesLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivityValidClassmatesLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false return a free-standing tree the caller must add to a container.
    return ViewDataBinding.<AccountFindActivityValidClassmatesLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_valid_classmates_layout, null, false, component);
  }

  public static AccountFindActivityValidClassmatesLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountFindActivityValidClassmatesLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires view to be the root of this same layout.
    return (AccountFindActivityValidClassmatesLayoutBinding)bind(component, view, R.layout.account_find_activity_valid_classmates_layout);
  }
}
