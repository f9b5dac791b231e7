/*
 * Wraps the header pager view's tree, which holds a large audio image and a horizontal row of
 * circle indicators. inflate creates the tree from R.layout.v1_exercise_head_pager_view_layout,
 * and bind attaches to a tree that already exists. The overloads without a component argument add
 * DataBindingUtil's default component and delegate to the deprecated overloads, which make the
 * actual ViewDataBinding calls.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class V1ExerciseHeadPagerViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView exerciseBigAudio;

  @NonNull
  public final LinearLayout exerciseHeadCircleLayout;

  /**
   * The two views are found inside _root before this runs; _localFieldCount is passed on so the
   * base class can size its tracking of observable fields.
   */
  protected V1ExerciseHeadPagerViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView exerciseBigAudio, LinearLayout exerciseHeadCircleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exerciseBigAudio = exerciseBigAudio;
    this.exerciseHeadCircleLayout = exerciseHeadCircleLayout;
  }

  @NonNull
  public static V1ExerciseHeadPagerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The component argument is DataBindingUtil's default, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V1ExerciseHeadPagerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root at once; false uses root only for layout params.
    return ViewDataBinding.<V1ExerciseHeadPagerViewLayoutBinding>inflateInternal(inflater, R.layout.v1_exercise_head_pager_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static V1ExerciseHeadPagerViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V1ExerciseHeadPagerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the layout_ attributes on the layout's top element are not applied.
    return ViewDataBinding.<V1ExerciseHeadPagerViewLayoutBinding>inflateInternal(inflater, R.layout.v1_exercise_head_pager_view_layout, null, false, component);
  }

  @NonNull
  public static V1ExerciseHeadPagerViewLayoutBinding bind(@NonNull View view) {
    // Suited to a custom view that has already inflated this layout into itself.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V1ExerciseHeadPagerViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when view is the top of a tree inflated from this layout id.
    return (V1ExerciseHeadPagerViewLayoutBinding)bind(component, view, R.layout.v1_exercise_head_pager_view_layout);
  }
}
