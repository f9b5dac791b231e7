/*
 * Wraps three views of the refresh_up_view layout as final fields: a LinearLayout, a TextView and
 * a LottieAnimationView. Static factories inflate the layout or bind an existing view.
 * Component-less overloads forward to @Deprecated ones with DataBindingUtil.getDefaultComponent(),
 * and those call ViewDataBinding.inflateInternal or bind with R.layout.refresh_up_view.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.up366.mobile.R;

public abstract class RefreshUpViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout endTipLayout;

  @NonNull
  public final TextView errorTip;

  @NonNull
  public final LottieAnimationView loadingTip;

  /**
   * Stores the three views handed in by a subclass, and _localFieldCount goes unchanged to
   * ViewDataBinding.
   */
  protected RefreshUpViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout endTipLayout, TextView errorTip, LottieAnimationView loadingTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endTipLayout = endTipLayout;
    this.errorTip = errorTip;
    this.loadingTip = loadingTip;
  }

  @NonNull
  public static RefreshUpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component overload, keeping the caller's root and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RefreshUpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RefreshUpViewBinding>inflateInternal(inflater, R.layout.refresh_up_view, root, attachToRoot, component);
  }

  @NonNull
  public static RefreshUpViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RefreshUpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent, so the caller must attach the returned view.
    return ViewDataBinding.<RefreshUpViewBinding>inflateInternal(inflater, R.layout.refresh_up_view, null, false, component);
  }

  public static RefreshUpViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RefreshUpViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from refresh_up_view.
    return (RefreshUpViewBinding)bind(component, view, R.layout.refresh_up_view);
  }
}
