/*
 * Wraps bottom_sheet_header_view with typed references to its close icon, ivClose, and its title
 * text, tvTitle. Callers inflate the layout or bind existing views. The short overloads supply
 * DataBindingUtil's default component and delegate to the full overloads.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class BottomSheetHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  protected BottomSheetHeaderViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, TextView tvTitle) {
    // Superclass setup comes first, as Java requires, before the two final view fields are
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static BottomSheetHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for a freshly inflated header; the header is placed in root only when
    // attachToRoot is true.
    return ViewDataBinding.<BottomSheetHeaderViewBinding>inflateInternal(inflater, R.layout.bottom_sheet_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, LayoutInflater ignores the header root's layout attributes, so the caller
    // supplies layout params when adding it.
    return ViewDataBinding.<BottomSheetHeaderViewBinding>inflateInternal(inflater, R.layout.bottom_sheet_header_view, null, false, component);
  }

  public static BottomSheetHeaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns a binding for header views already inflated from bottom_sheet_header_view, cast to
    // this type.
    return (BottomSheetHeaderViewBinding)bind(component, view, R.layout.bottom_sheet_header_view);
  }
}
