/*
 * Exposes five views of me_course_view_layout as final typed fields: a title, an icon, a
 * RecyclerView and a ConstraintLayout holding right-hand text. The constructor assigns each field
 * once from its arguments. The static factories all reach ViewDataBinding with this layout's
 * resource id; the ones without a component add DataBindingUtil's default and call the deprecated
 * overloads that take one.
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
import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.R;

public abstract class MeCourseViewLayoutBinding extends ViewDataBinding {
  /**
   * Nothing in this class attaches an adapter or layout manager; the RecyclerView shows no items
   * until a caller sets both.
   */
  @NonNull
  public final RecyclerView courseViewRecycleView;

  /**
   * Despite the Btn in its name, this field is typed ConstraintLayout, so click listeners and
   * children are set on the container.
   */
  @NonNull
  public final ConstraintLayout courseViewTextBtn;

  @NonNull
  public final TextView courseViewTextRight;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView meCourseTitle;

  /**
   * courseViewTextRight and meCourseTitle are both TextViews, so a swap between them compiles and
   * binds the wrong view.
   */
  protected MeCourseViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView courseViewRecycleView, ConstraintLayout courseViewTextBtn,
      TextView courseViewTextRight, ImageView icon, TextView meCourseTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseViewRecycleView = courseViewRecycleView;
    this.courseViewTextBtn = courseViewTextBtn;
    this.courseViewTextRight = courseViewTextRight;
    this.icon = icon;
    this.meCourseTitle = meCourseTitle;
  }

  @NonNull
  public static MeCourseViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component; if attachToRoot is false, root only provides layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} with {@link
   *     DataBindingUtil#getDefaultComponent()}
   */
  @NonNull
  @Deprecated
  public static MeCourseViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.me_course_view_layout; the type argument types the result.
    return ViewDataBinding.<MeCourseViewLayoutBinding>inflateInternal(inflater, R.layout.me_course_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeCourseViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root without container layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} with {@link
   *     DataBindingUtil#getDefaultComponent()}
   */
  @NonNull
  @Deprecated
  public static MeCourseViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The same as the four-argument inflate, with root null and attachToRoot false.
    return ViewDataBinding.<MeCourseViewLayoutBinding>inflateInternal(inflater, R.layout.me_course_view_layout, null, false, component);
  }

  @NonNull
  public static MeCourseViewLayoutBinding bind(@NonNull View view) {
    // Binds a view that already exists instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} with {@link DataBindingUtil#getDefaultComponent()}
   */
  @Deprecated
  public static MeCourseViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only when view is the root of me_course_view_layout; the layout id decides which
    // binding is returned, so a view from another layout fails this cast.
    return (MeCourseViewLayoutBinding)bind(component, view, R.layout.me_course_view_layout);
  }
}
