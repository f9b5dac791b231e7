/*
 * Connects the view_month_picker layout to eight typed fields: five buttons, a RelativeLayout and
 * two WheelView instances. Callers get a binding from inflate, which runs through
 * ViewDataBinding.inflateInternal with this layout id, or from bind, which wraps an existing root
 * via ViewDataBinding.bind. Overloads that omit the component fill in
 * DataBindingUtil.getDefaultComponent(), so all six static methods lead to one of two base-class
 * calls.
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

public abstract class ViewMonthPickerBinding extends ViewDataBinding {
  @NonNull
  public final Button bottomConfirm;

  @NonNull
  public final Button btAllTask;

  @NonNull
  public final Button btCompletedTask;

  @NonNull
  public final Button btOverdueTask;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Both wheel fields use the WheelView class from the up366 wheelview package, not a platform
   * widget.
   */
  @NonNull
  public final WheelView wvSelectMonth;

  @NonNull
  public final WheelView wvSelectYear;

  /**
   * The base constructor runs before any field is set, so ViewDataBinding has the root and local
   * field count before the eight references are stored.
   */
  protected ViewMonthPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bottomConfirm, Button btAllTask, Button btCompletedTask, Button btOverdueTask,
      ImageButton ibClose, RelativeLayout rlTitle, WheelView wvSelectMonth, WheelView wvSelectYear) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomConfirm = bottomConfirm;
    this.btAllTask = btAllTask;
    this.btCompletedTask = btCompletedTask;
    this.btOverdueTask = btOverdueTask;
    this.ibClose = ibClose;
    this.rlTitle = rlTitle;
    this.wvSelectMonth = wvSelectMonth;
    this.wvSelectYear = wvSelectYear;
  }

  /**
   * Equivalent to the four-argument overload with the default component; root may be null, and
   * attachToRoot decides whether the inflated tree is added to it.
   */
  @NonNull
  public static ViewMonthPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMonthPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewMonthPickerBinding>inflateInternal(inflater, R.layout.view_month_picker, root, attachToRoot, component);
  }

  /**
   * Resolves to inflateInternal(inflater, layout, null, false, defaultComponent), so the picker
   * comes back unattached.
   */
  @NonNull
  public static ViewMonthPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMonthPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewMonthPickerBinding>inflateInternal(inflater, R.layout.view_month_picker, null, false, component);
  }

  /**
   * Only a root view inflated from view_month_picker fits the cast in the two-argument overload.
   */
  public static ViewMonthPickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMonthPickerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewMonthPickerBinding)bind(component, view, R.layout.view_month_picker);
  }
}
