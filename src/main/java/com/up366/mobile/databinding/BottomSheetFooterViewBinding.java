/*
 * Gives typed access to bottom_sheet_footer_view, whose only exposed view is the footerBtn text
 * view. Instances come from inflating the layout or from bind on existing views. Every overload
 * without a component argument forwards with DataBindingUtil's default component.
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

public abstract class BottomSheetFooterViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView footerBtn;

  protected BottomSheetFooterViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView footerBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    // footerBtn is assigned once here from the mapped hierarchy and does not change for the life
    // of the binding.
    this.footerBtn = footerBtn;
  }

  @NonNull
  public static BottomSheetFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the footer layout under root. The views are attached only if attachToRoot is true;
    // otherwise root only provides layout params.
    return ViewDataBinding.<BottomSheetFooterViewBinding>inflateInternal(inflater, R.layout.bottom_sheet_footer_view, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BottomSheetFooterViewBinding>inflateInternal(inflater, R.layout.bottom_sheet_footer_view, null, false, component);
  }

  public static BottomSheetFooterViewBinding bind(@NonNull View view) {
    // The default component is null when the app never set one, and the component-taking overload
    // accepts null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetFooterViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a footer view that was inflated elsewhere from bottom_sheet_footer_view.
    return (BottomSheetFooterViewBinding)bind(component, view, R.layout.bottom_sheet_footer_view);
  }
}
