/*
 * Gives typed access to an ImageView, a ProgressBar and a StudyPageWebView from the
 * question_text_activity_content layout. The static inflate and bind overloads that take no
 * component forward to their @Deprecated counterparts, supplying
 * DataBindingUtil.getDefaultComponent(). Those counterparts resolve the layout through
 * ViewDataBinding. The constructor is protected, so a concrete subclass finds the views and passes
 * them in.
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
import com.up366.mobile.book.webview.StudyPageWebView;

public abstract class QuestionTextActivityContentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView questionTextActivityPlayButton;

  @NonNull
  public final ProgressBar questionTextActivityProgressBar;

  @NonNull
  public final StudyPageWebView questionTextActivityWebview;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its tracking of observable fields from
   * it. The three views are stored once as final fields.
   */
  protected QuestionTextActivityContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView questionTextActivityPlayButton,
      ProgressBar questionTextActivityProgressBar, StudyPageWebView questionTextActivityWebview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.questionTextActivityPlayButton = questionTextActivityPlayButton;
    this.questionTextActivityProgressBar = questionTextActivityProgressBar;
    this.questionTextActivityWebview = questionTextActivityWebview;
  }

  @NonNull
  public static QuestionTextActivityContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. With false, root only provides
    // layout params and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuestionTextActivityContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<QuestionTextActivityContentBinding>inflateInternal(inflater, R.layout.question_text_activity_content, root, attachToRoot, component);
  }

  @NonNull
  public static QuestionTextActivityContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuestionTextActivityContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the result is detached and no parent layout params are
    // applied.
    return ViewDataBinding.<QuestionTextActivityContentBinding>inflateInternal(inflater, R.layout.question_text_activity_content, null, false, component);
  }

  public static QuestionTextActivityContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QuestionTextActivityContentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for this view under question_text_activity_content and casts it. A view
    // inflated from another layout does not produce this type.
    return (QuestionTextActivityContentBinding)bind(component, view, R.layout.question_text_activity_content);
  }
}
