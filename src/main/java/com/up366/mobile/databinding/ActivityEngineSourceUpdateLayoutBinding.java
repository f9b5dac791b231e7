/*
 * Exposes the five views of the layout activity_engine_source_update_layout as final fields: a
 * ClipCornerLayout, a LottieAnimationView, a DownloadResourceProgressBarView and two TextViews.
 * The static inflate overloads create the view tree, and bind wraps one that already exists. In
 * both, the overload without a component supplies DataBindingUtil.getDefaultComponent() and
 * forwards to a deprecated overload. That overload passes
 * R.layout.activity_engine_source_update_layout to ViewDataBinding and casts the returned binding.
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

import com.airbnb.lottie.LottieAnimationView;
import com.up366.mobile.R;
import com.up366.mobile.common.views.ClipCornerLayout;
import com.up366.mobile.common.views.DownloadResourceProgressBarView;

@SuppressWarnings("unchecked")
public abstract class ActivityEngineSourceUpdateLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ClipCornerLayout cornerBg;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextView percentText;

  @NonNull
  public final DownloadResourceProgressBarView progress;

  @NonNull
  public final TextView tip;

  /**
   * A subclass passes the views in the alphabetical order of the field names (cornerBg, lottie,
   * percentText, progress, tip). Each view is stored as given.
   */
  protected ActivityEngineSourceUpdateLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ClipCornerLayout cornerBg, LottieAnimationView lottie,
      TextView percentText, DownloadResourceProgressBarView progress, TextView tip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cornerBg = cornerBg;
    this.lottie = lottie;
    this.percentText = percentText;
    this.progress = progress;
    this.tip = tip;
  }

  @NonNull
  public static ActivityEngineSourceUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEngineSourceUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityEngineSourceUpdateLayoutBinding)inflateInternal(inflater, R.layout.activity_engine_source_update_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEngineSourceUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEngineSourceUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root view is returned without a parent, so the caller must attach binding.getRoot()
    // before the views are shown.
    return (ActivityEngineSourceUpdateLayoutBinding)inflateInternal(inflater, R.layout.activity_engine_source_update_layout, null, false, component);
  }

  public static ActivityEngineSourceUpdateLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEngineSourceUpdateLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast throws ClassCastException if the view was not inflated from this layout and a
    // binding of another type comes back.
    return (ActivityEngineSourceUpdateLayoutBinding)bind(component, view, R.layout.activity_engine_source_update_layout);
  }
}
