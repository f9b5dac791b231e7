/*
 * Wraps the count_main_activity layout, whose only exposed view is the FrameLayout held in
 * content. The inflate overloads create the tree, and bind attaches to one that already exists.
 * Each passes the layout id to ViewDataBinding, which builds a concrete subclass that hands the
 * FrameLayout to the protected constructor. Methods without a component argument supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads.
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

public abstract class CountMainActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout content;

  /**
   * content is assigned once here from the subclass argument and is final afterwards.
   */
  protected CountMainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
  }

  /**
   * root supplies layout params. With attachToRoot true, the new tree is also added to root.
   */
  @NonNull
  public static CountMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static CountMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    // Every inflate variant that takes a parent reaches inflateInternal here with the
    // count_main_activity id.
    return ViewDataBinding.<CountMainActivityBinding>inflateInternal(inflater, R.layout.count_main_activity, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent or attaching. The caller places getRoot(), for example with
   * setContentView.
   */
  @NonNull
  public static CountMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static CountMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CountMainActivityBinding>inflateInternal(inflater, R.layout.count_main_activity, null, false, component);
  }

  /**
   * Uses a tree already inflated from count_main_activity and the default component.
   */
  public static CountMainActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(android.view.View)}
   */
  @Deprecated
  public static CountMainActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed to the inherited bind selects this type's implementation, which makes
    // the cast valid.
    return (CountMainActivityBinding)bind(component, view, R.layout.count_main_activity);
  }
}
