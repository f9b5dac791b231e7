/*
 * Gives typed access to nine views of the view_live_course_item layout, either by inflating it or
 * by binding a view that already exists. The three-argument and one-argument inflate overloads add
 * DataBindingUtil.getDefaultComponent() and forward to the variants that call
 * ViewDataBinding.inflateInternal with this layout id. The bind overloads follow the same path
 * into ViewDataBinding.bind. After construction the fields never change, so one binding serves its
 * root view for its whole lifetime.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.CircleImageView;
import com.up366.mobile.common.views.RoundBorderTextView;

public abstract class ViewLiveCourseItemBinding extends ViewDataBinding {
  @NonNull
  public final Button btLiveCourseEnter;

  /**
   * Declared with the app's own CircleImageView type rather than ImageView, so callers reach that
   * class's methods without a cast.
   */
  @NonNull
  public final CircleImageView civLiveTeacherHead;

  @NonNull
  public final TextView tvLiveClassName;

  @NonNull
  public final TextView tvLiveClassType;

  @NonNull
  public final TextView tvLiveLengthTime;

  @NonNull
  public final TextView tvLiveName;

  /**
   * Typed as RoundBorderTextView, which keeps this field's declared type different from the plain
   * TextView fields around it.
   */
  @NonNull
  public final RoundBorderTextView tvLiveStatus;

  @NonNull
  public final TextView tvLiveTeacherName;

  @NonNull
  public final TextView tvLiveTime;

  /**
   * Java requires the super call first; ViewDataBinding then records the component, root and local
   * field count, and only afterwards are the nine view references stored.
   */
  protected ViewLiveCourseItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btLiveCourseEnter, CircleImageView civLiveTeacherHead, TextView tvLiveClassName,
      TextView tvLiveClassType, TextView tvLiveLengthTime, TextView tvLiveName,
      RoundBorderTextView tvLiveStatus, TextView tvLiveTeacherName, TextView tvLiveTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btLiveCourseEnter = btLiveCourseEnter;
    this.civLiveTeacherHead = civLiveTeacherHead;
    this.tvLiveClassName = tvLiveClassName;
    this.tvLiveClassType = tvLiveClassType;
    this.tvLiveLengthTime = tvLiveLengthTime;
    this.tvLiveName = tvLiveName;
    this.tvLiveStatus = tvLiveStatus;
    this.tvLiveTeacherName = tvLiveTeacherName;
    this.tvLiveTime = tvLiveTime;
  }

  /**
   * Uses the default component. For example, inflate(inflater, parent, false) yields a view that
   * takes parent's layout parameters but is not added to parent.
   */
  @NonNull
  public static ViewLiveCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLiveCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewLiveCourseItemBinding>inflateInternal(inflater, R.layout.view_live_course_item, root, attachToRoot, component);
  }

  /**
   * Takes no root, so the result is inflated with a null parent and attachToRoot false, and the
   * caller must add the root view to a container itself.
   */
  @NonNull
  public static ViewLiveCourseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLiveCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewLiveCourseItemBinding>inflateInternal(inflater, R.layout.view_live_course_item, null, false, component);
  }

  /**
   * The cast succeeds only if the view was inflated from view_live_course_item, since that layout
   * id is what gets passed to ViewDataBinding.bind.
   */
  public static ViewLiveCourseItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewLiveCourseItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewLiveCourseItemBinding)bind(component, view, R.layout.view_live_course_item);
  }
}
