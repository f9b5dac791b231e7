/*
 * Gives typed factories for the course_tip_view_layout resource; the layout exposes no view
 * fields, so a binding offers only getRoot() and the base class behaviour. Each inflate and bind
 * overload ends at ViewDataBinding with R.layout.course_tip_view_layout, so the returned binding
 * always matches that layout.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class CourseTipViewLayoutBinding extends ViewDataBinding {
  /**
   * With no views to store, a subclass only forwards the component, root and local field count.
   */
  protected CourseTipViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * attachToRoot true adds the new root to root; false uses root only for layout parameters, and
   * root may then be null.
   */
  @NonNull
  public static CourseTipViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CourseTipViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CourseTipViewLayoutBinding>inflateInternal(inflater, R.layout.course_tip_view_layout, root, attachToRoot, component);
  }

  /**
   * Inflates detached with a null parent; the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static CourseTipViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CourseTipViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CourseTipViewLayoutBinding>inflateInternal(inflater, R.layout.course_tip_view_layout, null, false, component);
  }

  /**
   * The view must be the root inflated from course_tip_view_layout.
   */
  @NonNull
  public static CourseTipViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CourseTipViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (CourseTipViewLayoutBinding)bind(component, view, R.layout.course_tip_view_layout);
  }
}
