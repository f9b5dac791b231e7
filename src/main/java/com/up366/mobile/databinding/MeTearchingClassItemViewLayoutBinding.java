/*
 * Holds the views of one me_tearching_class_item_view_layout hierarchy: five TextViews and a plain
 * View named divider. Static inflate overloads create a new hierarchy from the layout id through
 * ViewDataBinding.inflateInternal, and the shorter ones supply
 * DataBindingUtil.getDefaultComponent(). bind wraps a hierarchy that was inflated earlier.
 * Instances come from a concrete subclass that the library creates, and it fills the fields
 * through the protected constructor.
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

import com.up366.mobile.R;

public abstract class MeTearchingClassItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView courseCode;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final TextView courseTeacher;

  @NonNull
  public final TextView deleteBtn;

  /**
   * divider is typed as plain View, so only View members such as visibility are available on it
   * without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView time;

  /**
   * Five of the six arguments are TextViews taken by position, so reordering the call would still
   * compile but store views in the wrong fields.
   */
  protected MeTearchingClassItemViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView courseCode, TextView courseName, TextView courseTeacher,
      TextView deleteBtn, View divider, TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseCode = courseCode;
    this.courseName = courseName;
    this.courseTeacher = courseTeacher;
    this.deleteBtn = deleteBtn;
    this.divider = divider;
    this.time = time;
  }

  /**
   * root gives the new hierarchy its layout parameters. Pass attachToRoot false when the caller
   * attaches the view itself, because true adds it to root immediately.
   */
  @NonNull
  public static MeTearchingClassItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.me_tearching_class_item_view_layout, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MeTearchingClassItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MeTearchingClassItemViewLayoutBinding>inflateInternal(inflater, R.layout.me_tearching_class_item_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeTearchingClassItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, which is null when none has been registered.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.me_tearching_class_item_view_layout, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MeTearchingClassItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MeTearchingClassItemViewLayoutBinding>inflateInternal(inflater, R.layout.me_tearching_class_item_view_layout, null, false, component);
  }

  public static MeTearchingClassItemViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static MeTearchingClassItemViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on view having come from this layout, because the library builds the
    // binding that matches the layout id given here.
    return (MeTearchingClassItemViewLayoutBinding)bind(component, view, R.layout.me_tearching_class_item_view_layout);
  }
}
