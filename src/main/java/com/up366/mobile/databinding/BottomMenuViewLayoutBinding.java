/*
 * Wraps bottom_menu_view_layout, which holds a LottieAnimationView icon and a name TextView.
 * Callers inflate it or bind existing views. Overloads without a component argument pass
 * DataBindingUtil's default component to their full versions.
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

public abstract class BottomMenuViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView icon;

  @NonNull
  public final TextView name;

  protected BottomMenuViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView icon, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    // Both views are stored as final fields, so code reaching them through the binding needs no
    // findViewById lookups or casts.
    this.icon = icon;
    this.name = name;
  }

  @NonNull
  public static BottomMenuViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomMenuViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates bottom_menu_view_layout under root and returns its binding; with attachToRoot true,
    // the new views are added to root at once.
    return ViewDataBinding.<BottomMenuViewLayoutBinding>inflateInternal(inflater, R.layout.bottom_menu_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BottomMenuViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomMenuViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root element's layout attributes are not applied, since LayoutInflater
    // has no container to build layout params from.
    return ViewDataBinding.<BottomMenuViewLayoutBinding>inflateInternal(inflater, R.layout.bottom_menu_view_layout, null, false, component);
  }

  public static BottomMenuViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomMenuViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses views already inflated from bottom_menu_view_layout and returns the binding for them,
    // cast to this type.
    return (BottomMenuViewLayoutBinding)bind(component, view, R.layout.bottom_menu_view_layout);
  }
}
