/*
 * Holds typed references to the ImageView and TextView of the pay_type_item_view layout. Static
 * factories either inflate that layout or bind an existing view to it. Each overload without a
 * component delegates to a @Deprecated variant that takes one, passing
 * DataBindingUtil.getDefaultComponent(). That variant then calls ViewDataBinding.inflateInternal
 * or bind with R.layout.pay_type_item_view.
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

public abstract class PayTypeItemViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView payTypeItemRadioIm;

  @NonNull
  public final TextView payTypeItemTv;

  /**
   * The subclass passes in views it has already found, and both final fields are assigned only
   * here.
   */
  protected PayTypeItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView payTypeItemRadioIm, TextView payTypeItemTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.payTypeItemRadioIm = payTypeItemRadioIm;
    this.payTypeItemTv = payTypeItemTv;
  }

  @NonNull
  public static PayTypeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayTypeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PayTypeItemViewBinding>inflateInternal(inflater, R.layout.pay_type_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static PayTypeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayTypeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the layout's root layout_ attributes have
    // no parent to apply to. The caller must add the returned root itself.
    return ViewDataBinding.<PayTypeItemViewBinding>inflateInternal(inflater, R.layout.pay_type_item_view, null, false, component);
  }

  public static PayTypeItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PayTypeItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a binding made for pay_type_item_view, since bind resolves the binding by
    // that layout id.
    return (PayTypeItemViewBinding)bind(component, view, R.layout.pay_type_item_view);
  }
}
