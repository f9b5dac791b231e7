/*
 * Exposes twenty views of me_confirm_buy_activity_layout as final typed fields, so an activity
 * reaches them without id lookups. Fields and constructor parameters are in alphabetical order,
 * not layout order; the subclass picks each view from its slot to match. Every inflate or bind
 * call routes through ViewDataBinding with this layout's resource id. The overloads without a
 * component fill in DataBindingUtil's default and call the deprecated overloads that accept one.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.PayTypeItemView;

public abstract class MeConfirmBuyActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView buyShouldPayMoney;

  @NonNull
  public final LinearLayout goodsLayout;

  @NonNull
  public final FrameLayout layout;

  /**
   * line through line2 are typed as plain View, so only View methods such as visibility and
   * background are available on them.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line0;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView lookBtn;

  /**
   * mePayAlipay, mePayBalance and mePayWeixin share the PayTypeItemView type, so only their
   * parameter position keeps them apart.
   */
  @NonNull
  public final PayTypeItemView mePayAlipay;

  @NonNull
  public final PayTypeItemView mePayBalance;

  @NonNull
  public final PayTypeItemView mePayWeixin;

  @NonNull
  public final TextView needPayMoney;

  @NonNull
  public final TextView payBtn;

  @NonNull
  public final TextView payTotalTv;

  @NonNull
  public final TextView rechargeTypeTxt;

  @NonNull
  public final ConstraintLayout successLayout;

  @NonNull
  public final TextView tip;

  /**
   * Typed as the CollapsingToolbarLayout from com.up366.mobile.common.views, not the Material
   * library class.
   */
  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView totalTip;

  /**
   * Many parameters share a type: eight TextViews, four Views and three PayTypeItemViews. A
   * swapped argument compiles, runs, and binds the wrong view, so any reorder here must be
   * mirrored in the subclass call.
   */
  protected MeConfirmBuyActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, TextView buyShouldPayMoney,
      LinearLayout goodsLayout, FrameLayout layout, View line, View line0, View line1, View line2,
      TextView lookBtn, PayTypeItemView mePayAlipay, PayTypeItemView mePayBalance,
      PayTypeItemView mePayWeixin, TextView needPayMoney, TextView payBtn, TextView payTotalTv,
      TextView rechargeTypeTxt, ConstraintLayout successLayout, TextView tip,
      CollapsingToolbarLayout toolbarLayout, TextView totalTip) {
    // The base class keeps the component, the root and the local field count; the view fields are
    // assigned after it.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.buyShouldPayMoney = buyShouldPayMoney;
    this.goodsLayout = goodsLayout;
    this.layout = layout;
    this.line = line;
    this.line0 = line0;
    this.line1 = line1;
    this.line2 = line2;
    this.lookBtn = lookBtn;
    this.mePayAlipay = mePayAlipay;
    this.mePayBalance = mePayBalance;
    this.mePayWeixin = mePayWeixin;
    this.needPayMoney = needPayMoney;
    this.payBtn = payBtn;
    this.payTotalTv = payTotalTv;
    this.rechargeTypeTxt = rechargeTypeTxt;
    this.successLayout = successLayout;
    this.tip = tip;
    this.toolbarLayout = toolbarLayout;
    this.totalTip = totalTip;
  }

  @NonNull
  public static MeConfirmBuyActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; when attachToRoot is false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} with {@link
   *     DataBindingUtil#getDefaultComponent()}
   */
  @NonNull
  @Deprecated
  public static MeConfirmBuyActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.me_confirm_buy_activity_layout and returns its binding
    // typed through the explicit type argument.
    return ViewDataBinding.<MeConfirmBuyActivityLayoutBinding>inflateInternal(inflater, R.layout.me_confirm_buy_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeConfirmBuyActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params until it is attached
    // somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} with {@link
   *     DataBindingUtil#getDefaultComponent()}
   */
  @NonNull
  @Deprecated
  public static MeConfirmBuyActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same inflation as the four-argument overload, with a null root and attachToRoot fixed to
    // false.
    return ViewDataBinding.<MeConfirmBuyActivityLayoutBinding>inflateInternal(inflater, R.layout.me_confirm_buy_activity_layout, null, false, component);
  }

  @NonNull
  public static MeConfirmBuyActivityLayoutBinding bind(@NonNull View view) {
    // Binds a view that has already been inflated; nothing new is inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} with {@link DataBindingUtil#getDefaultComponent()}
   */
  @Deprecated
  public static MeConfirmBuyActivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only if view is the root of me_confirm_buy_activity_layout, because the
    // layout id selects which binding is built.
    return (MeConfirmBuyActivityLayoutBinding)bind(component, view, R.layout.me_confirm_buy_activity_layout);
  }
}
