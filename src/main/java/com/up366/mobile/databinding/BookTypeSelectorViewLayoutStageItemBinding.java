/*
 * Binds the layout book_type_selector_view_layout_stage_item, which exposes no child views, so
 * callers work only with the root view from getRoot(). Both inflation and bind resolve through
 * this one layout resource. The short overloads add DataBindingUtil's default component before
 * forwarding.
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

public abstract class BookTypeSelectorViewLayoutStageItemBinding extends ViewDataBinding {
  protected BookTypeSelectorViewLayoutStageItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // With no view fields, the constructor only hands the component, the root and the
    // observable-field count to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static BookTypeSelectorViewLayoutStageItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BookTypeSelectorViewLayoutStageItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Returns a new binding whose views are added to root when attachToRoot is true; otherwise
    // root only provides their layout params.
    return ViewDataBinding.<BookTypeSelectorViewLayoutStageItemBinding>inflateInternal(inflater, R.layout.book_type_selector_view_layout_stage_item, root, attachToRoot, component);
  }

  @NonNull
  public static BookTypeSelectorViewLayoutStageItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BookTypeSelectorViewLayoutStageItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent means the root element's layout attributes are not applied until the caller
    // adds the view with its own params.
    return ViewDataBinding.<BookTypeSelectorViewLayoutStageItemBinding>inflateInternal(inflater, R.layout.book_type_selector_view_layout_stage_item, null, false, component);
  }

  public static BookTypeSelectorViewLayoutStageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookTypeSelectorViewLayoutStageItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from the stage item layout instead of inflating a new one.
    return (BookTypeSelectorViewLayoutStageItemBinding)bind(component, view, R.layout.book_type_selector_view_layout_stage_item);
  }
}
