/*
 * Gives typed access to the book_study_v7_fragment_layout layout and its StudyPageWebView. Callers
 * get an instance either by inflating the layout with an inflate overload or by wrapping views
 * already inflated with bind. The overloads without a component argument fill in DataBindingUtil's
 * default component and forward to the ones that take it.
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

public abstract class BookStudyV7FragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final StudyPageWebView webView;

  protected BookStudyV7FragmentLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StudyPageWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    // The view reference is final and set once here, so it always points into this binding's own
    // view hierarchy.
    this.webView = webView;
  }

  @NonNull
  public static BookStudyV7FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BookStudyV7FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the resource under root and attaches it only when attachToRoot is
    // true; when false, root still supplies layout params. It returns the binding for the new
    // views.
    return ViewDataBinding.<BookStudyV7FragmentLayoutBinding>inflateInternal(inflater, R.layout.book_study_v7_fragment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BookStudyV7FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BookStudyV7FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root comes back detached and the caller must add it to a
    // container.
    return ViewDataBinding.<BookStudyV7FragmentLayoutBinding>inflateInternal(inflater, R.layout.book_study_v7_fragment_layout, null, false, component);
  }

  public static BookStudyV7FragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookStudyV7FragmentLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (BookStudyV7FragmentLayoutBinding)bind(component, view, R.layout.book_study_v7_fragment_layout);
  }
}
