/*
 * Inflates or attaches the view_live_course_history_item layout and hands back six of its views as
 * typed final fields. Each inflate overload ends in ViewDataBinding.inflateInternal with that
 * layout id, and each bind overload ends in ViewDataBinding.bind; overloads without a component
 * argument supply DataBindingUtil.getDefaultComponent(). The class is abstract, so callers get an
 * instance from these static methods and then read the fields directly.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class ViewLiveCourseHistoryItemBinding extends ViewDataBinding {
  @NonNull
  public final Button btLiveCourseEnter;

  @NonNull
  public final LinearLayout llClassTeacher;

  @NonNull
  public final TextView tvLiveClassName;

  @NonNull
  public final TextView tvLiveName;

  @NonNull
  public final TextView tvLiveTeacherName;

  @NonNull
  public final TextView tvLiveTime;

  /**
   * The views arrive already located. The super call has to come first, and it hands the binding
   * component, root view and local field count to ViewDataBinding before the fields are assigned
   * once.
   */
  protected ViewLiveCourseHistoryItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btLiveCourseEnter, LinearLayout llClassTeacher,
      TextView tvLiveClassName, TextView tvLiveName, TextView tvLiveTeacherName,
      TextView tvLiveTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btLiveCourseEnter = btLiveCourseEnter;
    this.llClassTeacher = llClassTeacher;
    this.tvLiveClassName = tvLiveClassName;
    this.tvLiveName = tvLiveName;
    this.tvLiveTeacherName = tvLiveTeacherName;
    this.tvLiveTime = tvLiveTime;
  }

  /**
   * Delegates to the four-argument form with the default component. When attachToRoot is true the
   * inflated layout is added to root; when it is false, a non-null root only supplies layout
   * parameters.
   */
  @NonNull
  public static ViewLiveCourseHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLiveCourseHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewLiveCourseHistoryItemBinding>inflateInternal(inflater, R.layout.view_live_course_history_item, root, attachToRoot, component);
  }

  /**
   * Trace: this calls inflate(inflater, defaultComponent), which calls inflateInternal with root
   * null and attachToRoot false, so the returned root view has no parent.
   */
  @NonNull
  public static ViewLiveCourseHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLiveCourseHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewLiveCourseHistoryItemBinding>inflateInternal(inflater, R.layout.view_live_course_history_item, null, false, component);
  }

  /**
   * The view should be the root of view_live_course_history_item, because the cast below assumes
   * the binding ViewDataBinding.bind builds for that layout id.
   */
  public static ViewLiveCourseHistoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewLiveCourseHistoryItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ViewLiveCourseHistoryItemBinding)bind(component, view, R.layout.view_live_course_history_item);
  }
}
