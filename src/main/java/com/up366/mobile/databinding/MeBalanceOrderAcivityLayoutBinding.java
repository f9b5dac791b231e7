/*
 * Declares a typed holder for the views of R.layout.me_balance_order_acivity_layout, with one
 * final field for each view that carries an id, including several MeMoneyView amounts, two
 * PayTypeItemView rows and an edit field. The protected constructor receives every view from a
 * concrete subclass, which pulls them out of the inflated tree, and stores each in its field.
 * Callers get an instance through the static inflate overloads, which create the view tree, or
 * through bind, which wraps a view already inflated from this layout. The overloads without a
 * component argument pass DataBindingUtil's default component.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.CommonEditText;
import com.up366.mobile.common.views.PayTypeItemView;
import com.up366.mobile.common.views.me.MeMoneyView;

public abstract class MeBalanceOrderAcivityLayoutBinding extends ViewDataBinding {
  /**
   * Each field is final and set once in the constructor, so it refers to one view of one inflated
   * tree for the life of the binding.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView balanceHelp;

  @NonNull
  public final ConstraintLayout balanceLayout;

  /**
   * fifty, oneHundred, twoHundred, myBalance and payMoney share the MeMoneyView type and differ
   * only by the layout id each was found under.
   */
  @NonNull
  public final MeMoneyView fifty;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView loading;

  @NonNull
  public final TextView loadingBg;

  /**
   * mePayAlipay and mePayWeixin are separate PayTypeItemView instances; the constructor takes them
   * in that order, so swapping arguments there would silently swap the two rows.
   */
  @NonNull
  public final PayTypeItemView mePayAlipay;

  @NonNull
  public final PayTypeItemView mePayWeixin;

  @NonNull
  public final LinearLayout moneyLayout;

  @NonNull
  public final MeMoneyView myBalance;

  @NonNull
  public final TextView myOrderBtn;

  @NonNull
  public final MeMoneyView oneHundred;

  @NonNull
  public final MeMoneyView payMoney;

  @NonNull
  public final TextView rechargeBtn;

  @NonNull
  public final CommonEditText rechargeEt;

  @NonNull
  public final TextView rechargeText;

  @NonNull
  public final TextView rechargeTypeTxt;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final MeMoneyView twoHundred;

  @NonNull
  public final TextView yueTxt;

  /**
   * Parameter order is alphabetical by field name, not the order of views in the layout; a
   * subclass must cast each slot to the exact type at its position. _localFieldCount tells the
   * base class how many observable fields to track.
   */
  protected MeBalanceOrderAcivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, ImageView balanceHelp,
      ConstraintLayout balanceLayout, MeMoneyView fifty, View line, ImageView loading,
      TextView loadingBg, PayTypeItemView mePayAlipay, PayTypeItemView mePayWeixin,
      LinearLayout moneyLayout, MeMoneyView myBalance, TextView myOrderBtn,
      MeMoneyView oneHundred, MeMoneyView payMoney, TextView rechargeBtn,
      CommonEditText rechargeEt, TextView rechargeText, TextView rechargeTypeTxt,
      ScrollView scrollView, CollapsingToolbarLayout toolbarLayout, MeMoneyView twoHundred,
      TextView yueTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.balanceHelp = balanceHelp;
    this.balanceLayout = balanceLayout;
    this.fifty = fifty;
    this.line = line;
    this.loading = loading;
    this.loadingBg = loadingBg;
    this.mePayAlipay = mePayAlipay;
    this.mePayWeixin = mePayWeixin;
    this.moneyLayout = moneyLayout;
    this.myBalance = myBalance;
    this.myOrderBtn = myOrderBtn;
    this.oneHundred = oneHundred;
    this.payMoney = payMoney;
    this.rechargeBtn = rechargeBtn;
    this.rechargeEt = rechargeEt;
    this.rechargeText = rechargeText;
    this.rechargeTypeTxt = rechargeTypeTxt;
    this.scrollView = scrollView;
    this.toolbarLayout = toolbarLayout;
    this.twoHundred = twoHundred;
    this.yueTxt = yueTxt;
  }

  @NonNull
  public static MeBalanceOrderAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeBalanceOrderAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root and returns the binding created for its root
    // view; with attachToRoot false the tree is only measured against root's layout params and not
    // added to it.
    return ViewDataBinding.<MeBalanceOrderAcivityLayoutBinding>inflateInternal(inflater, R.layout.me_balance_order_acivity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeBalanceOrderAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and the root's XML layout params are not
    // applied until it is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeBalanceOrderAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag are fixed here, whatever component is given.
    return ViewDataBinding.<MeBalanceOrderAcivityLayoutBinding>inflateInternal(inflater, R.layout.me_balance_order_acivity_layout, null, false, component);
  }

  public static MeBalanceOrderAcivityLayoutBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from this layout, because the result is cast to
    // this class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeBalanceOrderAcivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for view using this layout id, then casts it.
    return (MeBalanceOrderAcivityLayoutBinding)bind(component, view, R.layout.me_balance_order_acivity_layout);
  }
}
