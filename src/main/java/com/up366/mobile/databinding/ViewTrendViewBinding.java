/*
 * Makes nine views of the view_trend_view layout available as final typed fields: two ImageViews,
 * one LineSheetViewV3, three RadioButtons and three TextViews. A binding is created either by
 * inflating the layout through ViewDataBinding.inflateInternal or by wrapping an existing root
 * through ViewDataBinding.bind, and both use this layout id. Overloads that omit the component
 * argument fill in DataBindingUtil.getDefaultComponent(), so there are only two real entry points
 * into the base class.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.LineSheetViewV3;

public abstract class ViewTrendViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLastCompare;

  @NonNull
  public final ImageView ivTrendTitle;

  /**
   * Typed as the app's LineSheetViewV3, so code using this binding can call that view's own
   * methods without casting.
   */
  @NonNull
  public final LineSheetViewV3 lsvShowChart;

  @NonNull
  public final RadioButton rbEarthLineColor;

  @NonNull
  public final RadioButton rbMyLineColor;

  @NonNull
  public final RadioButton rbSchoolLineColor;

  @NonNull
  public final TextView tvChartYTitle;

  @NonNull
  public final TextView tvLastCompare;

  @NonNull
  public final TextView tvTrendTitle;

  /**
   * Java requires ViewDataBinding's constructor to run first, with the component, root and local
   * field count; after that, the nine views are assigned to final fields.
   */
  protected ViewTrendViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLastCompare, ImageView ivTrendTitle, LineSheetViewV3 lsvShowChart,
      RadioButton rbEarthLineColor, RadioButton rbMyLineColor, RadioButton rbSchoolLineColor,
      TextView tvChartYTitle, TextView tvLastCompare, TextView tvTrendTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLastCompare = ivLastCompare;
    this.ivTrendTitle = ivTrendTitle;
    this.lsvShowChart = lsvShowChart;
    this.rbEarthLineColor = rbEarthLineColor;
    this.rbMyLineColor = rbMyLineColor;
    this.rbSchoolLineColor = rbSchoolLineColor;
    this.tvChartYTitle = tvChartYTitle;
    this.tvLastCompare = tvLastCompare;
    this.tvTrendTitle = tvTrendTitle;
  }

  /**
   * Supplies the default component and defers to the four-argument overload; with attachToRoot
   * true the result is already inside root.
   */
  @NonNull
  public static ViewTrendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewTrendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewTrendViewBinding>inflateInternal(inflater, R.layout.view_trend_view, root, attachToRoot, component);
  }

  /**
   * With no root argument, this ends in inflateInternal(inflater, view_trend_view, null, false,
   * defaultComponent), so the tree is built without a parent.
   */
  @NonNull
  public static ViewTrendViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewTrendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewTrendViewBinding>inflateInternal(inflater, R.layout.view_trend_view, null, false, component);
  }

  /**
   * The given view should be the root inflated from view_trend_view, because the two-argument
   * overload casts the result of ViewDataBinding.bind for that id.
   */
  public static ViewTrendViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewTrendViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewTrendViewBinding)bind(component, view, R.layout.view_trend_view);
  }
}
