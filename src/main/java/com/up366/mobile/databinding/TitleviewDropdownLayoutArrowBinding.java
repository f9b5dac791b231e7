/*
 * Wraps titleview_dropdown_layout_arrow and exposes its two children, a plain view named
 * dropdownUpview and a RecyclerView. Each inflate or bind call passes this layout's resource id to
 * ViewDataBinding. The overloads without a component argument add DataBindingUtil's default
 * component, so callers normally use those.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.R;

public abstract class TitleviewDropdownLayoutArrowBinding extends ViewDataBinding {
  @NonNull
  public final View dropdownUpview;

  /**
   * Callers must attach an adapter and layout manager themselves; this object only holds the
   * reference.
   */
  @NonNull
  public final RecyclerView recycleView;

  /**
   * Both views are stored as given; the concrete subclass supplies them from the mapped view tree.
   */
  protected TitleviewDropdownLayoutArrowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View dropdownUpview, RecyclerView recycleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dropdownUpview = dropdownUpview;
    this.recycleView = recycleView;
  }

  @NonNull
  public static TitleviewDropdownLayoutArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the dropdown view is added to root during inflation; otherwise root
    // only provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleviewDropdownLayoutArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the resource and returns the binding created for it; deprecated in favour of the
    // default-component overloads.
    return ViewDataBinding.<TitleviewDropdownLayoutArrowBinding>inflateInternal(inflater, R.layout.titleview_dropdown_layout_arrow, root, attachToRoot, component);
  }

  @NonNull
  public static TitleviewDropdownLayoutArrowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used on this path, so the root's XML layout parameters wait until the caller
    // adds the view somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleviewDropdownLayoutArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TitleviewDropdownLayoutArrowBinding>inflateInternal(inflater, R.layout.titleview_dropdown_layout_arrow, null, false, component);
  }

  public static TitleviewDropdownLayoutArrowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleviewDropdownLayoutArrowBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout; the cast assumes the layout id matches the
    // view.
    return (TitleviewDropdownLayoutArrowBinding)bind(component, view, R.layout.titleview_dropdown_layout_arrow);
  }
}
