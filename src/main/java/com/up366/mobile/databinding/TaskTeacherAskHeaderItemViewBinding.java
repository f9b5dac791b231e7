/*
 * Wraps the task_teacher_ask_header_item_view layout and holds its single text view as
 * tvTaskAskDay. Every factory method ends in ViewDataBinding's inflateInternal or bind with that
 * layout's resource id, and the overloads without a component pass DataBindingUtil's default
 * component.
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

public abstract class TaskTeacherAskHeaderItemViewBinding extends ViewDataBinding {
  /**
   * Set once in the constructor and never reassigned; the NonNull marker promises callers a view
   * after inflate or bind returns.
   */
  @NonNull
  public final TextView tvTaskAskDay;

  protected TaskTeacherAskHeaderItemViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvTaskAskDay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTaskAskDay = tvTaskAskDay;
  }

  @NonNull
  public static TaskTeacherAskHeaderItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated header is added to root at once; when false, root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskTeacherAskHeaderItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the resource and returns its binding cast to this type; callers
    // should prefer the overloads without a component.
    return ViewDataBinding.<TaskTeacherAskHeaderItemViewBinding>inflateInternal(inflater, R.layout.task_teacher_ask_header_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static TaskTeacherAskHeaderItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The component-only path below uses no parent, so layout parameters on the layout's root
    // element are not applied until the caller adds the view to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskTeacherAskHeaderItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TaskTeacherAskHeaderItemViewBinding>inflateInternal(inflater, R.layout.task_teacher_ask_header_item_view, null, false, component);
  }

  public static TaskTeacherAskHeaderItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TaskTeacherAskHeaderItemViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // For a view that is already inflated; the layout id tells the base class which binding to
    // build, and the result is cast back to this type.
    return (TaskTeacherAskHeaderItemViewBinding)bind(component, view, R.layout.task_teacher_ask_header_item_view);
  }
}
