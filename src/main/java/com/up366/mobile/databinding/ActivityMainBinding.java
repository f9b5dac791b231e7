/*
 * Declares the typed fields for R.layout.activity_main, a FrameLayout and two plain Views,
 * together with static entry points that either inflate the layout or attach to a view already
 * inflated from it. Each inflate overload without an explicit component passes
 * DataBindingUtil.getDefaultComponent() to its deprecated twin. Those twins call inflateInternal
 * or bind, which return the concrete binding for the layout.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

/**
 * Base of ActivityMainBindingImpl: R.layout.activity_main's tab container (content), the splash
 * mask and the guide mask.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final View maskView;

  @NonNull
  public final View splashMask;

  /**
   * Stores the three views exactly as given; the subclass decides which mapped slot feeds each
   * parameter.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout content, View maskView, View splashMask) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.maskView = maskView;
    this.splashMask = splashMask;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout is inflated unattached (null parent, attachToRoot false, as the
    // overload below shows).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the caller must add the returned root view
    // to a hierarchy.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    // Binds a view already inflated from activity_main, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast, so it must be a binding for activity_main.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
