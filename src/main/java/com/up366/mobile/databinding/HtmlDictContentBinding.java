/*
 * Gives typed access to the html_dict_content layout, which exposes a single study-page web view.
 * Inflating it through the static overloads, or binding a view that already exists, yields the
 * concrete subclass. That subclass sets the final webView field in its constructor, and the
 * reference then stays the same for the binding's life.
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

public abstract class HtmlDictContentBinding extends ViewDataBinding {
  @NonNull
  public final StudyPageWebView webView;

  /**
   * Called only by the concrete subclass, which supplies the web view it located in the layout.
   */
  protected HtmlDictContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StudyPageWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  @NonNull
  public static HtmlDictContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component through DataBindingUtil, then delegates to the overload that does the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HtmlDictContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HtmlDictContentBinding>inflateInternal(inflater, R.layout.html_dict_content, root, attachToRoot, component);
  }

  @NonNull
  public static HtmlDictContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view comes back detached and without parent-derived
    // LayoutParams.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HtmlDictContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HtmlDictContentBinding>inflateInternal(inflater, R.layout.html_dict_content, null, false, component);
  }

  public static HtmlDictContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HtmlDictContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks the runtime for the binding registered to this layout id and casts it to this type.
    return (HtmlDictContentBinding)bind(component, view, R.layout.html_dict_content);
  }
}
