/*
 * Declares the ten views of the me_order_item_view layout that callers reach directly: four
 * Buttons, four TextViews, the LinearLayout meOrderContent and a plain View named placeholder.
 * MeOrderItemViewBindingImpl is the concrete form. It finds these views by index and also places
 * an included MeOrderItemSubBookViewBinding inside meOrderContent. Static inflate and bind
 * overloads use DataBindingUtil's default component when none is given and end in ViewDataBinding
 * calls keyed by R.layout.me_order_item_view.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class MeOrderItemViewBinding extends ViewDataBinding {
  @NonNull
  public final Button meOrderCancelBtn;

  /**
   * In MeOrderItemViewBindingImpl this container holds the included sub-book binding, whose views
   * are reached through that binding rather than through fields here.
   */
  @NonNull
  public final LinearLayout meOrderContent;

  @NonNull
  public final Button meOrderDeleteBtn;

  @NonNull
  public final TextView meOrderNum;

  @NonNull
  public final Button meOrderPayBtn;

  @NonNull
  public final Button meOrderRebuyBtn;

  @NonNull
  public final TextView meOrderTime;

  @NonNull
  public final TextView meOrderTotalTxt;

  @NonNull
  public final View placeholder;

  @NonNull
  public final TextView userOrderTransactionStatus;

  /**
   * Arguments are positional: MeOrderItemViewBindingImpl passes bindings[7] as meOrderCancelBtn,
   * bindings[1] as meOrderContent and so on. Reordering these parameters on one side only would
   * give the wrong view to a field of the same type, such as one Button in place of another.
   */
  protected MeOrderItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button meOrderCancelBtn, LinearLayout meOrderContent, Button meOrderDeleteBtn,
      TextView meOrderNum, Button meOrderPayBtn, Button meOrderRebuyBtn, TextView meOrderTime,
      TextView meOrderTotalTxt, View placeholder, TextView userOrderTransactionStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.meOrderCancelBtn = meOrderCancelBtn;
    this.meOrderContent = meOrderContent;
    this.meOrderDeleteBtn = meOrderDeleteBtn;
    this.meOrderNum = meOrderNum;
    this.meOrderPayBtn = meOrderPayBtn;
    this.meOrderRebuyBtn = meOrderRebuyBtn;
    this.meOrderTime = meOrderTime;
    this.meOrderTotalTxt = meOrderTotalTxt;
    this.placeholder = placeholder;
    this.userOrderTransactionStatus = userOrderTransactionStatus;
  }

  @NonNull
  public static MeOrderItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeOrderItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument fixes the generic return of inflateInternal to this class.
    return ViewDataBinding.<MeOrderItemViewBinding>inflateInternal(inflater, R.layout.me_order_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static MeOrderItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeOrderItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MeOrderItemViewBinding>inflateInternal(inflater, R.layout.me_order_item_view, null, false, component);
  }

  public static MeOrderItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeOrderItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (MeOrderItemViewBinding)bind(component, view, R.layout.me_order_item_view);
  }
}
