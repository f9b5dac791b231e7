/*
 * Holds the two views of one exercise question page: a StudyPageWebView for the question content
 * and a layout that serves as the answer button. The inflate overloads create the tree from
 * R.layout.v1_exercise_question_view_layout, and the bind overloads wrap a tree that was already
 * inflated. Each overload without a component argument supplies DataBindingUtil's default
 * component and calls its deprecated twin, which calls ViewDataBinding.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.book.webview.StudyPageWebView;

/**
 * Abstract: any instance returned by inflate or bind belongs to a concrete subclass.
 */
public abstract class V1ExerciseQuestionViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout exerciseQuestionViewAnswerButton;

  @NonNull
  public final StudyPageWebView exerciseQuestionWebview;

  /**
   * Both views are passed in already placed in _root, and they are stored in final fields, so they
   * cannot be swapped later.
   */
  protected V1ExerciseQuestionViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout exerciseQuestionViewAnswerButton,
      StudyPageWebView exerciseQuestionWebview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exerciseQuestionViewAnswerButton = exerciseQuestionViewAnswerButton;
    this.exerciseQuestionWebview = exerciseQuestionWebview;
  }

  @NonNull
  public static V1ExerciseQuestionViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes on the default component, which is null if DataBindingUtil.setDefaultComponent was
    // never called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V1ExerciseQuestionViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the caller adds the view;
    // when it is true, the view is also added to root.
    return ViewDataBinding.<V1ExerciseQuestionViewLayoutBinding>inflateInternal(inflater, R.layout.v1_exercise_question_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static V1ExerciseQuestionViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Behaves like the three-argument form with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V1ExerciseQuestionViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root, the layout_ attributes of the top element are ignored until the caller
    // sets layout params.
    return ViewDataBinding.<V1ExerciseQuestionViewLayoutBinding>inflateInternal(inflater, R.layout.v1_exercise_question_view_layout, null, false, component);
  }

  @NonNull
  public static V1ExerciseQuestionViewLayoutBinding bind(@NonNull View view) {
    // Wraps an existing question view tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V1ExerciseQuestionViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the top of a tree inflated from this layout for the cast to succeed.
    return (V1ExerciseQuestionViewLayoutBinding)bind(component, view, R.layout.v1_exercise_question_view_layout);
  }
}
