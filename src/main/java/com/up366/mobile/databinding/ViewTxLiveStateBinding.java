/*
 * Holds ten views of the view_tx_live_state layout, among them two Buttons, three LinearLayouts,
 * two ImageViews, two TextViews and a LottieAnimationView, as final fields fixed at construction.
 * The inflate overloads reach ViewDataBinding.inflateInternal with this layout id, and the bind
 * overloads reach ViewDataBinding.bind. The short overloads pass
 * DataBindingUtil.getDefaultComponent(), so callers without their own component can use the
 * one-argument or three-argument forms.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.up366.mobile.R;

public abstract class ViewTxLiveStateBinding extends ViewDataBinding {
  @NonNull
  public final Button btLookHelp;

  @NonNull
  public final Button btTryAgain;

  /**
   * Declared as a LinearLayout, so only LinearLayout and View methods are available on it without
   * a cast.
   */
  @NonNull
  public final LinearLayout esvNetError;

  @NonNull
  public final ImageView ivTipsMaxIcon;

  @NonNull
  public final ImageView ivTipsMiniIcon;

  @NonNull
  public final LinearLayout llLiveState;

  @NonNull
  public final LinearLayout llLiveStateOver;

  /**
   * Uses the Lottie library's LottieAnimationView type, so animation calls can be made directly on
   * this field.
   */
  @NonNull
  public final LottieAnimationView loadingTip;

  @NonNull
  public final TextView tvTipsMessage;

  @NonNull
  public final TextView tvTipsOverMessage;

  /**
   * ViewDataBinding's constructor takes the component, root and local field count before any of
   * the ten references is assigned.
   */
  protected ViewTxLiveStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btLookHelp, Button btTryAgain, LinearLayout esvNetError, ImageView ivTipsMaxIcon,
      ImageView ivTipsMiniIcon, LinearLayout llLiveState, LinearLayout llLiveStateOver,
      LottieAnimationView loadingTip, TextView tvTipsMessage, TextView tvTipsOverMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btLookHelp = btLookHelp;
    this.btTryAgain = btTryAgain;
    this.esvNetError = esvNetError;
    this.ivTipsMaxIcon = ivTipsMaxIcon;
    this.ivTipsMiniIcon = ivTipsMiniIcon;
    this.llLiveState = llLiveState;
    this.llLiveStateOver = llLiveStateOver;
    this.loadingTip = loadingTip;
    this.tvTipsMessage = tvTipsMessage;
    this.tvTipsOverMessage = tvTipsOverMessage;
  }

  /**
   * Adds the default component and forwards. attachToRoot true puts the inflated tree inside root;
   * false with a non-null root only borrows its layout parameters.
   */
  @NonNull
  public static ViewTxLiveStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewTxLiveStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewTxLiveStateBinding>inflateInternal(inflater, R.layout.view_tx_live_state, root, attachToRoot, component);
  }

  /**
   * Root is null and attachToRoot is false on this path, so the returned view has no parent until
   * the caller adds it.
   */
  @NonNull
  public static ViewTxLiveStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewTxLiveStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewTxLiveStateBinding>inflateInternal(inflater, R.layout.view_tx_live_state, null, false, component);
  }

  /**
   * Works only on a root inflated from view_tx_live_state, because the cast expects the binding
   * for that layout id.
   */
  public static ViewTxLiveStateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewTxLiveStateBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewTxLiveStateBinding)bind(component, view, R.layout.view_tx_live_state);
  }
}
