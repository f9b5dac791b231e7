/*
 * Binds the two TextViews of me_money_view, money and moneyUnit, and offers inflate and bind
 * factories that resolve to the same library calls with either the default or a given component.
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

public abstract class MeMoneyViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView money;

  @NonNull
  public final TextView moneyUnit;

  protected MeMoneyViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView money, TextView moneyUnit) {
    // _localFieldCount is passed through unchanged; both TextViews are stored as given and never
    // reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.money = money;
    this.moneyUnit = moneyUnit;
  }

  @NonNull
  public static MeMoneyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; callers needing another one must use the
    // deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeMoneyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MeMoneyViewBinding>inflateInternal(inflater, R.layout.me_money_view, root, attachToRoot, component);
  }

  @NonNull
  public static MeMoneyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeMoneyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MeMoneyViewBinding>inflateInternal(inflater, R.layout.me_money_view, null, false, component);
  }

  public static MeMoneyViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeMoneyViewBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root inflated from me_money_view, since the library maps its children by
    // that layout id.
    return (MeMoneyViewBinding)bind(component, view, R.layout.me_money_view);
  }
}
