/*
 * Provides the view_tx_live_user_video layout's eight views as final fields, including a
 * TXCloudVideoView, a LottieAnimationView and two ImageButtons. Inflating goes through
 * ViewDataBinding.inflateInternal, and binding an existing root goes through ViewDataBinding.bind;
 * both pass this layout id. Overloads without a component argument forward with
 * DataBindingUtil.getDefaultComponent(), so callers can ignore components entirely.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.up366.mobile.R;

public abstract class ViewTxLiveUserVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibChangeCamera;

  @NonNull
  public final ImageView ivErrorHead;

  /**
   * An ImageButton even though the name starts with iv, so image and click handling both go
   * through the ImageButton API.
   */
  @NonNull
  public final ImageButton ivMicState;

  @NonNull
  public final LinearLayout llErrorTips;

  @NonNull
  public final LottieAnimationView loadingTip;

  @NonNull
  public final RadioButton rbUserName;

  @NonNull
  public final TextView tvErrorTips;

  /**
   * Declared as TXCloudVideoView, so callers can hand this field to code that expects that type
   * without a cast.
   */
  @NonNull
  public final TXCloudVideoView txVideoView;

  /**
   * The super call comes first and receives the component, root and local field count; only after
   * it returns are the eight view references stored.
   */
  protected ViewTxLiveUserVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton ibChangeCamera, ImageView ivErrorHead, ImageButton ivMicState,
      LinearLayout llErrorTips, LottieAnimationView loadingTip, RadioButton rbUserName,
      TextView tvErrorTips, TXCloudVideoView txVideoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibChangeCamera = ibChangeCamera;
    this.ivErrorHead = ivErrorHead;
    this.ivMicState = ivMicState;
    this.llErrorTips = llErrorTips;
    this.loadingTip = loadingTip;
    this.rbUserName = rbUserName;
    this.tvErrorTips = tvErrorTips;
    this.txVideoView = txVideoView;
  }

  /**
   * Delegates with the default component. A null root is allowed, and then attachToRoot has no
   * parent to attach to.
   */
  @NonNull
  public static ViewTxLiveUserVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewTxLiveUserVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewTxLiveUserVideoBinding>inflateInternal(inflater, R.layout.view_tx_live_user_video, root, attachToRoot, component);
  }

  /**
   * Resolves to inflateInternal with root null and attachToRoot false, so the root view comes back
   * unattached.
   */
  @NonNull
  public static ViewTxLiveUserVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewTxLiveUserVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewTxLiveUserVideoBinding>inflateInternal(inflater, R.layout.view_tx_live_user_video, null, false, component);
  }

  /**
   * The view must come from view_tx_live_user_video, since the cast in the overload below assumes
   * the binding for that layout id.
   */
  public static ViewTxLiveUserVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewTxLiveUserVideoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewTxLiveUserVideoBinding)bind(component, view, R.layout.view_tx_live_user_video);
  }
}
