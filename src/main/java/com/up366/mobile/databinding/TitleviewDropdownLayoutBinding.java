/*
 * Wraps titleview_dropdown_layout and exposes a FrameLayout named dropdownLayout and a
 * RecyclerView. Every inflate and bind overload resolves to ViewDataBinding with this layout's
 * resource id. Overloads without a component argument supply DataBindingUtil's default component.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.R;

public abstract class TitleviewDropdownLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout dropdownLayout;

  /**
   * Holds the reference only; adapter, layout manager and item data are the caller's to set.
   */
  @NonNull
  public final RecyclerView recycleView;

  /**
   * Fields are assigned once from the arguments, in alphabetical order of their names.
   */
  protected TitleviewDropdownLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout dropdownLayout, RecyclerView recycleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dropdownLayout = dropdownLayout;
    this.recycleView = recycleView;
  }

  @NonNull
  public static TitleviewDropdownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated layout to root now; false only borrows root's layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleviewDropdownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated entry point taking a raw component; inflateInternal inflates the resource and
    // returns its binding.
    return ViewDataBinding.<TitleviewDropdownLayoutBinding>inflateInternal(inflater, R.layout.titleview_dropdown_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TitleviewDropdownLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the caller is responsible for adding the returned root view to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleviewDropdownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TitleviewDropdownLayoutBinding>inflateInternal(inflater, R.layout.titleview_dropdown_layout, null, false, component);
  }

  public static TitleviewDropdownLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleviewDropdownLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which binding the base class creates; the result is cast to this type.
    return (TitleviewDropdownLayoutBinding)bind(component, view, R.layout.titleview_dropdown_layout);
  }
}
