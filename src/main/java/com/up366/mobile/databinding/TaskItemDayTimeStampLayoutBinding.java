/*
 * Abstract binding type for the day time-stamp row, which holds a single text view for the stamp.
 * The inflate overloads route to ViewDataBinding.inflateInternal with
 * R.layout.task_item_day_time_stamp_layout, and bind wraps a row that is already inflated.
 * DataBindingUtil's default component is used whenever the caller supplies none.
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

public abstract class TaskItemDayTimeStampLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView weekTimeStamp;

  /**
   * The single view is stored as passed. A subclass must hand over the text view that shows the
   * stamp.
   */
  protected TaskItemDayTimeStampLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView weekTimeStamp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.weekTimeStamp = weekTimeStamp;
  }

  @NonNull
  public static TaskItemDayTimeStampLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskItemDayTimeStampLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false suits list rows: root supplies layout parameters, but the row is attached
    // later by its container.
    return ViewDataBinding.<TaskItemDayTimeStampLayoutBinding>inflateInternal(inflater, R.layout.task_item_day_time_stamp_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TaskItemDayTimeStampLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskItemDayTimeStampLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, no parent layout parameters are applied to the returned row.
    return ViewDataBinding.<TaskItemDayTimeStampLayoutBinding>inflateInternal(inflater, R.layout.task_item_day_time_stamp_layout, null, false, component);
  }

  public static TaskItemDayTimeStampLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TaskItemDayTimeStampLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for views inflated from task_item_day_time_stamp_layout, because the
    // library looks up the binding class by that layout ID.
    return (TaskItemDayTimeStampLayoutBinding)bind(component, view, R.layout.task_item_day_time_stamp_layout);
  }
}
