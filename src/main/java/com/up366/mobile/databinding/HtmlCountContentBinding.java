/*
 * Gives typed access to the html_count_content layout, whose only referenced view is a FrameLayout
 * kept in countHtmlWebView. The layout is built either by inflating it with one of the static
 * inflate overloads or by wrapping an existing view with bind. Both paths hand back the concrete
 * subclass with the field already set.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class HtmlCountContentBinding extends ViewDataBinding {
  /**
   * Typed as a plain FrameLayout container, not as a web view, despite its name.
   */
  @NonNull
  public final FrameLayout countHtmlWebView;

  protected HtmlCountContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout countHtmlWebView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countHtmlWebView = countHtmlWebView;
  }

  @NonNull
  public static HtmlCountContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component from DataBindingUtil and forwards to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HtmlCountContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When a parent is passed with attachToRoot false, the parent's LayoutParams are applied but
    // the view is not added to it.
    return ViewDataBinding.<HtmlCountContentBinding>inflateInternal(inflater, R.layout.html_count_content, root, attachToRoot, component);
  }

  @NonNull
  public static HtmlCountContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HtmlCountContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HtmlCountContentBinding>inflateInternal(inflater, R.layout.html_count_content, null, false, component);
  }

  public static HtmlCountContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HtmlCountContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses this layout's id so the runtime creates the binding type that matches the view.
    return (HtmlCountContentBinding)bind(component, view, R.layout.html_count_content);
  }
}
