/*
 * Exposes the footerText TextView and the View named line from the me_my_book_selector_footer_view
 * layout as final fields of a binding. The static inflate and bind overloads differ only in how
 * much the caller specifies. Those without a component use DataBindingUtil.getDefaultComponent(),
 * and those without a parent inflate with a null root and attachToRoot false.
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

public abstract class MeMyBookSelectorFooterViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView footerText;

  @NonNull
  public final View line;

  /**
   * A subclass calls this with both views already located; each is stored once and never
   * reassigned, since the fields are final.
   */
  protected MeMyBookSelectorFooterViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView footerText, View line) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerText = footerText;
    this.line = line;
  }

  @NonNull
  public static MeMyBookSelectorFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeMyBookSelectorFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.me_my_book_selector_footer_view, root, attachToRoot, component);
  }

  @NonNull
  public static MeMyBookSelectorFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeMyBookSelectorFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root, no parent layout parameters are applied at inflation, and the caller adds
    // the returned root view to a container itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.me_my_book_selector_footer_view, null, false, component);
  }

  public static MeMyBookSelectorFooterViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeMyBookSelectorFooterViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (MeMyBookSelectorFooterViewBinding)bind(component, view, R.layout.me_my_book_selector_footer_view);
  }
}
