/*
 * Holds typed references to the fourteen views of the course_rate_item_view_layout resource and
 * offers static factories that produce them. Each inflate and bind overload funnels into
 * ViewDataBinding with R.layout.course_rate_item_view_layout, so the returned binding always
 * describes that layout. The class is abstract with a protected constructor; the concrete subclass
 * in this package maps the tree and passes each view to it.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.PaddingShadowLayout;

public abstract class CourseRateItemViewLayoutBinding extends ViewDataBinding {
  /**
   * All fields are final and assigned once in the constructor, so each binding keeps the same view
   * objects for its whole life.
   */
  @NonNull
  public final ConstraintLayout clRateItem;

  @NonNull
  public final ImageView imgAvg;

  @NonNull
  public final ImageView imgMax;

  @NonNull
  public final TextView month;

  @NonNull
  public final TextView percentTextAvg;

  @NonNull
  public final TextView percentTextMax;

  @NonNull
  public final PaddingShadowLayout pslBg;

  @NonNull
  public final TextView rateTip;

  @NonNull
  public final View rateTipArrow;

  @NonNull
  public final TextView scoreAvg;

  @NonNull
  public final TextView scoreMax;

  @NonNull
  public final TextView subject;

  @NonNull
  public final TextView textAvg;

  @NonNull
  public final TextView textMax;

  /**
   * Stores the fourteen views in declaration order after the base constructor records the
   * component, root and local field count; the subclass decides which mapped slot feeds each
   * argument.
   */
  protected CourseRateItemViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clRateItem, ImageView imgAvg, ImageView imgMax,
      TextView month, TextView percentTextAvg, TextView percentTextMax, PaddingShadowLayout pslBg,
      TextView rateTip, View rateTipArrow, TextView scoreAvg, TextView scoreMax, TextView subject,
      TextView textAvg, TextView textMax) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRateItem = clRateItem;
    this.imgAvg = imgAvg;
    this.imgMax = imgMax;
    this.month = month;
    this.percentTextAvg = percentTextAvg;
    this.percentTextMax = percentTextMax;
    this.pslBg = pslBg;
    this.rateTip = rateTip;
    this.rateTipArrow = rateTipArrow;
    this.scoreAvg = scoreAvg;
    this.scoreMax = scoreMax;
    this.subject = subject;
    this.textAvg = textAvg;
    this.textMax = textMax;
  }

  /**
   * attachToRoot true adds the inflated root to root; false uses root only for layout parameters.
   * The default component is whatever DataBindingUtil holds, null unless the app installed one.
   */
  @NonNull
  public static CourseRateItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload with an explicit component; the three-argument inflate calls it with the default one.
   */
  @Deprecated
  @NonNull
  public static CourseRateItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CourseRateItemViewLayoutBinding>inflateInternal(inflater, R.layout.course_rate_item_view_layout, root, attachToRoot, component);
  }

  /**
   * Inflates detached with a null parent, so the caller must add getRoot() to a hierarchy before
   * it shows.
   */
  @NonNull
  public static CourseRateItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to inflateInternal with root null and attachToRoot false, the same as the
   * inflater-only overload.
   */
  @Deprecated
  @NonNull
  public static CourseRateItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CourseRateItemViewLayoutBinding>inflateInternal(inflater, R.layout.course_rate_item_view_layout, null, false, component);
  }

  /**
   * The view must be the root inflated from course_rate_item_view_layout.
   */
  @NonNull
  public static CourseRateItemViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of the base bind, which looks the layout up by
   * R.layout.course_rate_item_view_layout.
   */
  @Deprecated
  @NonNull
  public static CourseRateItemViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (CourseRateItemViewLayoutBinding)bind(component, view, R.layout.course_rate_item_view_layout);
  }
}
