/*
 * Wraps the course_title_text_view_layout resource, whose one referenced view is the TextView
 * stored in text. Every inflate and bind overload resolves to ViewDataBinding with
 * R.layout.course_title_text_view_layout, so the binding and layout always match. A concrete
 * subclass must locate the TextView and pass it to the protected constructor.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class CourseTitleTextViewLayoutBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, so it always names the TextView of the tree this
   * binding was made for.
   */
  @NonNull
  public final TextView text;

  /**
   * Forwards the component, root and local field count to ViewDataBinding, then stores the single
   * TextView.
   */
  protected CourseTitleTextViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }

  /**
   * attachToRoot true adds the inflated root to root; false uses root only for layout parameters.
   */
  @NonNull
  public static CourseTitleTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload with an explicit component; the other overloads pass
   * DataBindingUtil.getDefaultComponent, null unless the app set one.
   */
  @Deprecated
  @NonNull
  public static CourseTitleTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CourseTitleTextViewLayoutBinding>inflateInternal(inflater, R.layout.course_title_text_view_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and no attach, so the caller adds getRoot() to a hierarchy.
   */
  @NonNull
  public static CourseTitleTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CourseTitleTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CourseTitleTextViewLayoutBinding>inflateInternal(inflater, R.layout.course_title_text_view_layout, null, false, component);
  }

  /**
   * The view must be the root inflated from course_title_text_view_layout.
   */
  @NonNull
  public static CourseTitleTextViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CourseTitleTextViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (CourseTitleTextViewLayoutBinding)bind(component, view, R.layout.course_title_text_view_layout);
  }
}
