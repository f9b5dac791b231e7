/*
 * Exposes the controls of the chapter play bar: an animation image, start, previous and next
 * buttons, the chapter name, the current and total time texts, and a progress bar. inflate builds
 * the tree from R.layout.v1_exercise_chapter_play_view_layout and bind wraps a tree built earlier;
 * each path ends in a ViewDataBinding helper with that layout id. The overloads without a
 * component argument fill in DataBindingUtil's default component and hand off to the deprecated
 * overloads. Callers use only the fields and never look up views by id.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

/**
 * The class is abstract; instances come only from inflate or bind, as a concrete subclass.
 */
public abstract class V1ExerciseChapterPlayViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView chapterPlayContentAnim;

  @NonNull
  public final ImageView chapterPlayContentBeginBtn;

  @NonNull
  public final TextView chapterPlayContentChapterName;

  @NonNull
  public final ImageView chapterPlayContentLastBtn;

  @NonNull
  public final ImageView chapterPlayContentNextBtn;

  @NonNull
  public final TextView chapterPlayContentNowTime;

  @NonNull
  public final ProgressBar chapterPlayContentProgressBar;

  @NonNull
  public final TextView chapterPlayContentTotalTime;

  /**
   * The argument order matches the field order. Each view is already a child of _root when it
   * arrives here, and each field is final, so it keeps that reference for the life of the binding.
   */
  protected V1ExerciseChapterPlayViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView chapterPlayContentAnim, ImageView chapterPlayContentBeginBtn,
      TextView chapterPlayContentChapterName, ImageView chapterPlayContentLastBtn,
      ImageView chapterPlayContentNextBtn, TextView chapterPlayContentNowTime,
      ProgressBar chapterPlayContentProgressBar, TextView chapterPlayContentTotalTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chapterPlayContentAnim = chapterPlayContentAnim;
    this.chapterPlayContentBeginBtn = chapterPlayContentBeginBtn;
    this.chapterPlayContentChapterName = chapterPlayContentChapterName;
    this.chapterPlayContentLastBtn = chapterPlayContentLastBtn;
    this.chapterPlayContentNextBtn = chapterPlayContentNextBtn;
    this.chapterPlayContentNowTime = chapterPlayContentNowTime;
    this.chapterPlayContentProgressBar = chapterPlayContentProgressBar;
    this.chapterPlayContentTotalTime = chapterPlayContentTotalTime;
  }

  @NonNull
  public static V1ExerciseChapterPlayViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil.setDefaultComponent last stored, and may
    // be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V1ExerciseChapterPlayViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated tree is added to root right away; if false, root only
    // provides layout params, and the caller adds getRoot() itself.
    return ViewDataBinding.<V1ExerciseChapterPlayViewLayoutBinding>inflateInternal(inflater, R.layout.v1_exercise_chapter_play_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static V1ExerciseChapterPlayViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form called with a null root and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V1ExerciseChapterPlayViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means the layout_ attributes of the top element are dropped until the caller
    // gives the view its own layout params.
    return ViewDataBinding.<V1ExerciseChapterPlayViewLayoutBinding>inflateInternal(inflater, R.layout.v1_exercise_chapter_play_view_layout, null, false, component);
  }

  @NonNull
  public static V1ExerciseChapterPlayViewLayoutBinding bind(@NonNull View view) {
    // Use this form when the play bar's tree was inflated by other means, such as an include or a
    // custom view inflating itself.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V1ExerciseChapterPlayViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the top view of this layout, or the cast to this binding type does not hold.
    return (V1ExerciseChapterPlayViewLayoutBinding)bind(component, view, R.layout.v1_exercise_chapter_play_view_layout);
  }
}
