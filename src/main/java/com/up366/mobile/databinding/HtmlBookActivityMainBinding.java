/*
 * Gives typed access to the two views of the html_book_activity_main layout: a pull-to-refresh
 * container and a study-page web view. Callers either inflate the layout with one of the static
 * inflate overloads or wrap a view that is already inflated with bind. Either way the data binding
 * runtime builds the concrete subclass, which fills both final fields once, in the constructor.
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
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

public abstract class HtmlBookActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final StudyPageWebView webView;

  /**
   * Only a concrete subclass can call this, passing the view references it found in the layout;
   * they stay fixed for the binding's lifetime.
   */
  protected HtmlBookActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PullRefreshLayout refreshLayout, StudyPageWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }

  @NonNull
  public static HtmlBookActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes whatever component DataBindingUtil holds as its default, so callers never have to
    // supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HtmlBookActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HtmlBookActivityMainBinding>inflateInternal(inflater, R.layout.html_book_activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static HtmlBookActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into LayoutParams and
    // the view is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HtmlBookActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HtmlBookActivityMainBinding>inflateInternal(inflater, R.layout.html_book_activity_main, null, false, component);
  }

  public static HtmlBookActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HtmlBookActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up by this layout id, and the cast narrows the general ViewDataBinding
    // result to this type.
    return (HtmlBookActivityMainBinding)bind(component, view, R.layout.html_book_activity_main);
  }
}
