/*
 * Wraps the view_trend_filter_day_picker layout and exposes seven of its views, including two
 * WheelView fields, through final fields. Static inflate methods build the tree through
 * ViewDataBinding.inflateInternal with this layout id, and static bind methods attach to an
 * existing root through ViewDataBinding.bind. Each overload that lacks a component passes
 * DataBindingUtil.getDefaultComponent() to its sibling, so every path reaches one of those two
 * base calls.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.view.wheelview.WheelView;

public abstract class ViewTrendFilterDayPickerBinding extends ViewDataBinding {
  @NonNull
  public final Button bottomConfirm;

  @NonNull
  public final Button btEndTime;

  @NonNull
  public final Button btStartTime;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * The two wheels are the up366 WheelView type, so callers can use its API directly on these
   * fields.
   */
  @NonNull
  public final WheelView wvMonth;

  @NonNull
  public final WheelView wvYear;

  /**
   * The base constructor must run first; it receives the component, root and local field count,
   * and then each view reference is stored exactly once.
   */
  protected ViewTrendFilterDayPickerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bottomConfirm, Button btEndTime, Button btStartTime,
      ImageButton ibClose, RelativeLayout rlTitle, WheelView wvMonth, WheelView wvYear) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomConfirm = bottomConfirm;
    this.btEndTime = btEndTime;
    this.btStartTime = btStartTime;
    this.ibClose = ibClose;
    this.rlTitle = rlTitle;
    this.wvMonth = wvMonth;
    this.wvYear = wvYear;
  }

  /**
   * Forwards with the default component. Passing a non-null root with attachToRoot false keeps the
   * picker detached but sized by root's layout parameters.
   */
  @NonNull
  public static ViewTrendFilterDayPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewTrendFilterDayPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewTrendFilterDayPickerBinding>inflateInternal(inflater, R.layout.view_trend_filter_day_picker, root, attachToRoot, component);
  }

  /**
   * Follows the chain inflate(inflater, defaultComponent) and then inflateInternal with root null
   * and attachToRoot false.
   */
  @NonNull
  public static ViewTrendFilterDayPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewTrendFilterDayPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewTrendFilterDayPickerBinding>inflateInternal(inflater, R.layout.view_trend_filter_day_picker, null, false, component);
  }

  /**
   * The view needs to be the root of view_trend_filter_day_picker, or the cast in the overload
   * below will not match the binding returned for that layout id.
   */
  public static ViewTrendFilterDayPickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewTrendFilterDayPickerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ViewTrendFilterDayPickerBinding)bind(component, view, R.layout.view_trend_filter_day_picker);
  }
}
