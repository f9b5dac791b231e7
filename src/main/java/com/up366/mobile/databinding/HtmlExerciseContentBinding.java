/*
 * Gives typed access to the html_exercise_content layout, which exposes one study-page web view.
 * The static inflate overloads build the layout from its resource, while bind wraps a view
 * hierarchy that has already been inflated. In both cases the runtime returns the concrete
 * subclass, which fixes webView in its constructor so later calls on the binding always see the
 * same view.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.book.webview.StudyPageWebView;

public abstract class HtmlExerciseContentBinding extends ViewDataBinding {
  @NonNull
  public final StudyPageWebView webView;

  /**
   * Only a concrete subclass calls this, passing the web view it found in the layout.
   */
  protected HtmlExerciseContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StudyPageWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  @NonNull
  public static HtmlExerciseContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component from DataBindingUtil so that callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HtmlExerciseContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HtmlExerciseContentBinding>inflateInternal(inflater, R.layout.html_exercise_content, root, attachToRoot, component);
  }

  @NonNull
  public static HtmlExerciseContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and attachToRoot false, so the caller must attach the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HtmlExerciseContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HtmlExerciseContentBinding>inflateInternal(inflater, R.layout.html_exercise_content, null, false, component);
  }

  public static HtmlExerciseContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HtmlExerciseContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout id and narrows it to this class.
    return (HtmlExerciseContentBinding)bind(component, view, R.layout.html_exercise_content);
  }
}
