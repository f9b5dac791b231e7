/*
 * Gives typed access to the three views of the app_edit_text_view_layout resource: a clear icon, a
 * CommonEditText field and a right-hand text button. The static factories either inflate that
 * layout or attach to an existing tree. The plain overloads supply DataBindingUtil's default
 * component and forward to the deprecated overloads, which call the ViewDataBinding helpers with
 * this layout's id.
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
import com.up366.mobile.common.views.CommonEditText;

public abstract class AppEditTextViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clear;

  @NonNull
  public final CommonEditText edit;

  @NonNull
  public final TextView rightBtn;

  /**
   * Each view reference is stored once here and stays final, so a binding always points at the
   * views of the single tree it was created for.
   */
  protected AppEditTextViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView clear, CommonEditText edit, TextView rightBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clear = clear;
    this.edit = edit;
    this.rightBtn = rightBtn;
  }

  @NonNull
  public static AppEditTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout id is fixed inside the delegate, so this overload always produces this layout's
    // binding, whatever root is passed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppEditTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppEditTextViewLayoutBinding>inflateInternal(inflater, R.layout.app_edit_text_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AppEditTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppEditTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AppEditTextViewLayoutBinding>inflateInternal(inflater, R.layout.app_edit_text_view_layout, null, false, component);
  }

  public static AppEditTextViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppEditTextViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of an app_edit_text_view_layout tree; otherwise the cast
    // to this type has nothing suitable to work on.
    return (AppEditTextViewLayoutBinding)bind(component, view, R.layout.app_edit_text_view_layout);
  }
}
