/*
 * Exposes the six views of content_download_fragment_layout as final fields, typed as Lottie,
 * image, text, progress and title-bar views. The inflate overloads build a new tree, and bind
 * wraps an existing one. Both routes pass the layout id to ViewDataBinding, which creates the
 * concrete subclass that supplies the views through the protected constructor. Overloads without a
 * component argument fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * variants.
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

import com.airbnb.lottie.LottieAnimationView;
import com.up366.mobile.R;
import com.up366.mobile.common.views.DownloadProgressView;
import com.up366.mobile.common.views.TitleBarView;

public abstract class ContentDownloadFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView error;

  @NonNull
  public final TextView percentText;

  @NonNull
  public final DownloadProgressView progress;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TitleBarView titleBar;

  /**
   * Each view argument is stored directly in the field of the same name, with no null check. The
   * arguments must arrive in this order, because tip and percentText share the TextView type and
   * would compile if swapped.
   */
  protected ContentDownloadFragmentLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView animationView, ImageView error,
      TextView percentText, DownloadProgressView progress, TextView tip, TitleBarView titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.error = error;
    this.percentText = percentText;
    this.progress = progress;
    this.tip = tip;
    this.titleBar = titleBar;
  }

  /**
   * When attachToRoot is true, the inflated tree is added to root. When it is false, root only
   * supplies layout params.
   */
  @NonNull
  public static ContentDownloadFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ContentDownloadFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    // Every inflate variant that takes a parent ends in this inflateInternal call with the fixed
    // layout id.
    return ViewDataBinding.<ContentDownloadFragmentLayoutBinding>inflateInternal(inflater, R.layout.content_download_fragment_layout, root, attachToRoot, component);
  }

  /**
   * Suits callers that add getRoot() to a container themselves, because nothing is attached here.
   */
  @NonNull
  public static ContentDownloadFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContentDownloadFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated tree stands alone with no parent layout
    // params.
    return ViewDataBinding.<ContentDownloadFragmentLayoutBinding>inflateInternal(inflater, R.layout.content_download_fragment_layout, null, false, component);
  }

  /**
   * Binds to a view already inflated from content_download_fragment_layout, using the default
   * component.
   */
  public static ContentDownloadFragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(android.view.View)}
   */
  @Deprecated
  public static ContentDownloadFragmentLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind selects the implementation by layout id. The cast back to this type
    // follows from that id.
    return (ContentDownloadFragmentLayoutBinding)bind(component, view, R.layout.content_download_fragment_layout);
  }
}
