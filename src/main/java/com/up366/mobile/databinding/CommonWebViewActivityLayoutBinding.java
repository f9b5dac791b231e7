/*
 * Gives typed access to the views of the common_web_view_activity_layout resource. The static
 * inflate and bind methods hand that layout id to ViewDataBinding, which builds a concrete
 * subclass, and that subclass passes each view it finds into the protected constructor here. The
 * eleven final view fields are set once in that constructor and never reassigned, so callers can
 * read them as soon as a factory method returns. The overloads without a component argument
 * forward to the deprecated ones with DataBindingUtil.getDefaultComponent(), so every path reaches
 * inflateInternal or the inherited bind with the same layout id.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.EmptyStateView;
import com.up366.mobile.common.views.MarqueeTextView;
import com.up366.mobile.common.views.TitleBackView;

public abstract class CommonWebViewActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ProgressBar commonWebviewProgressbar;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final EmptyStateView emptyStateView;

  @NonNull
  public final NestedScrollView emptyStateViewLayout;

  @NonNull
  public final TextView feedbackBtn;

  @NonNull
  public final MarqueeTextView title;

  @NonNull
  public final TitleBackView titleBack;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final StudyPageWebView webView;

  /**
   * Only a subclass can call this. It must pass the views in the parameter order shown, because
   * each argument is stored without any check. _localFieldCount goes straight to ViewDataBinding,
   * which uses it to size its table of observed fields.
   */
  protected CommonWebViewActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, ProgressBar commonWebviewProgressbar,
      FrameLayout contentLayout, EmptyStateView emptyStateView,
      NestedScrollView emptyStateViewLayout, TextView feedbackBtn, MarqueeTextView title,
      TitleBackView titleBack, Toolbar toolbar, CollapsingToolbarLayout toolbarLayout,
      StudyPageWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.commonWebviewProgressbar = commonWebviewProgressbar;
    this.contentLayout = contentLayout;
    this.emptyStateView = emptyStateView;
    this.emptyStateViewLayout = emptyStateViewLayout;
    this.feedbackBtn = feedbackBtn;
    this.title = title;
    this.titleBack = titleBack;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.webView = webView;
  }

  /**
   * Follows LayoutInflater rules. With attachToRoot false, the optional parent only supplies
   * layout params for the new root; with true, the inflated tree is added to that parent. The call
   * then forwards with the default binding component.
   */
  @NonNull
  public static CommonWebViewActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static CommonWebViewActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    // Both three-argument inflate paths end here. The layout id given to inflateInternal is what
    // ties the inflated tree to this binding type.
    return ViewDataBinding.<CommonWebViewActivityLayoutBinding>inflateInternal(inflater, R.layout.common_web_view_activity_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching. The caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static CommonWebViewActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static CommonWebViewActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag mean the new root receives no layout params from a
    // parent.
    return ViewDataBinding.<CommonWebViewActivityLayoutBinding>inflateInternal(inflater, R.layout.common_web_view_activity_layout, null, false, component);
  }

  /**
   * Wraps a view tree that was already inflated from this layout instead of inflating a new one,
   * using the default component.
   */
  public static CommonWebViewActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(android.view.View)}
   */
  @Deprecated
  public static CommonWebViewActivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind chooses the implementation from the layout id. The cast holds because
    // that id belongs to this binding type.
    return (CommonWebViewActivityLayoutBinding)bind(component, view, R.layout.common_web_view_activity_layout);
  }
}
