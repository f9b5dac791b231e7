/*
 * Binds the content layout of the unbind bottom sheet dialog,
 * R.layout.account_unbind_bottom_sheet_dialog_layout. It exposes a close image, an unbind text
 * view, and title and message text views. New content is created by inflateInternal and existing
 * content is wrapped by bind; either way the constructor stores the four views. Overloads without
 * a component take DataBindingUtil's default one.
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

public abstract class AccountUnbindBottomSheetDialogLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnUnbind;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * btnUnbind is held as a TextView, not a Button, so click handling is set on it as on any view.
   */
  protected AccountUnbindBottomSheetDialogLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnClose, TextView btnUnbind, TextView message,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnUnbind = btnUnbind;
    this.message = message;
    this.title = title;
  }

  /**
   * With no parent the dialog content is returned detached; a non-null root with attachToRoot true
   * adds it to that root.
   */
  @NonNull
  public static AccountUnbindBottomSheetDialogLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountUnbindBottomSheetDialogLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<AccountUnbindBottomSheetDialogLayoutBinding>inflateInternal(inflater, R.layout.account_unbind_bottom_sheet_dialog_layout, root, attachToRoot, component);
  }

  /**
   * Detached form: the caller adds the returned root to a parent itself.
   */
  @NonNull
  public static AccountUnbindBottomSheetDialogLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountUnbindBottomSheetDialogLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AccountUnbindBottomSheetDialogLayoutBinding>inflateInternal(inflater, R.layout.account_unbind_bottom_sheet_dialog_layout, null, false, component);
  }

  /**
   * Wraps content already inflated from this layout; the fields then reference that tree's views.
   */
  public static AccountUnbindBottomSheetDialogLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static AccountUnbindBottomSheetDialogLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this class, so the layout id and the binding type must agree.
    return (AccountUnbindBottomSheetDialogLayoutBinding)bind(component, view, R.layout.account_unbind_bottom_sheet_dialog_layout);
  }
}
