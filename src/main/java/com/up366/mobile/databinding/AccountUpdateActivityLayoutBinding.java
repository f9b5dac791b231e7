/*
 * Binds the account update screen's frame: an AppBarLayout, the app's CollapsingToolbarLayout and
 * a FrameLayout named content. inflateInternal creates it from
 * R.layout.account_update_activity_layout, and bind wraps an existing copy. The constructor keeps
 * the three views found. The component-less overloads supply DataBindingUtil.getDefaultComponent()
 * to the deprecated forms.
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

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;

/**
 * Abstract; callers receive the concrete binding from the static factories, never through new.
 */
public abstract class AccountUpdateActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * content is a FrameLayout kept as a field, so other views can be placed into it through this
   * binding.
   */
  protected AccountUpdateActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, FrameLayout content,
      CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.content = content;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * A non-null root with attachToRoot true adds the tree to root; otherwise the tree is returned
   * unattached.
   */
  @NonNull
  public static AccountUpdateActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountUpdateActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccountUpdateActivityLayoutBinding>inflateInternal(inflater, R.layout.account_update_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountUpdateActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountUpdateActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccountUpdateActivityLayoutBinding>inflateInternal(inflater, R.layout.account_update_activity_layout, null, false, component);
  }

  /**
   * Wraps an existing tree of this layout; view must be its root.
   */
  public static AccountUpdateActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static AccountUpdateActivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast types what the library returns for this layout id.
    return (AccountUpdateActivityLayoutBinding)bind(component, view, R.layout.account_update_activity_layout);
  }
}
