/*
 * Binds the main exercise screen: a title bar, a header pager, a child view pager for the exercise
 * content, a progress bar and a play button. inflate builds the tree from
 * R.layout.v1_exercise_view_layout; bind wraps a tree built elsewhere. Each overload without a
 * component argument supplies DataBindingUtil's default component and delegates to the deprecated
 * overload, which calls ViewDataBinding. The page field holds the header pager view as its own
 * typed object.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.book.studyviews.model.V1ChildViewPager;
import com.up366.mobile.book.studyviews.view.V1ExerciseHeadPagerView;
import com.up366.mobile.common.views.TitleBarView;

/**
 * Abstract, so callers get a concrete subclass from inflate or bind and never construct one
 * directly.
 */
public abstract class V1ExerciseViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView exerciseActivityPlayButton;

  @NonNull
  public final ProgressBar exerciseActivityProgressBar;

  @NonNull
  public final V1ChildViewPager exerciseContentViewpager;

  @NonNull
  public final V1ExerciseHeadPagerView page;

  @NonNull
  public final TitleBarView titleBar;

  /**
   * Each view is already inside _root when passed in. The fields are final, so the references stay
   * fixed; _localFieldCount is handed to the base class to size its observable-field tracking.
   */
  protected V1ExerciseViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView exerciseActivityPlayButton, ProgressBar exerciseActivityProgressBar,
      V1ChildViewPager exerciseContentViewpager, V1ExerciseHeadPagerView page,
      TitleBarView titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exerciseActivityPlayButton = exerciseActivityPlayButton;
    this.exerciseActivityProgressBar = exerciseActivityProgressBar;
    this.exerciseContentViewpager = exerciseContentViewpager;
    this.page = page;
    this.titleBar = titleBar;
  }

  @NonNull
  public static V1ExerciseViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil.setDefaultComponent and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V1ExerciseViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; false leaves attaching to the caller and uses root
    // only for layout params.
    return ViewDataBinding.<V1ExerciseViewLayoutBinding>inflateInternal(inflater, R.layout.v1_exercise_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static V1ExerciseViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same result as the three-argument form with a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V1ExerciseViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout_ attributes on the top element are not applied.
    return ViewDataBinding.<V1ExerciseViewLayoutBinding>inflateInternal(inflater, R.layout.v1_exercise_view_layout, null, false, component);
  }

  @NonNull
  public static V1ExerciseViewLayoutBinding bind(@NonNull View view) {
    // Wraps an already inflated tree; typical when an activity has set this layout as its content.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V1ExerciseViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the top view of a v1_exercise_view_layout tree.
    return (V1ExerciseViewLayoutBinding)bind(component, view, R.layout.v1_exercise_view_layout);
  }
}
