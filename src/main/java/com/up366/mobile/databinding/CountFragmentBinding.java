/*
 * Names the eight views of the count_fragment layout, among them a pull-to-refresh layout, an HTML
 * content frame and a set of empty-state views. CountFragmentBindingImpl in this document extends
 * it: it finds the views by id and passes them into the protected constructor, which stores each
 * one in a final field. The static inflate and bind methods give callers an instance without
 * naming that subclass. Methods without a component argument forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call ViewDataBinding
 * with the count_fragment layout id.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.HeadSemicircleBackgroundView;
import com.up366.mobile.common.views.TitleBarView;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

public abstract class CountFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar anim;

  @NonNull
  public final HeadSemicircleBackgroundView bg;

  @NonNull
  public final FrameLayout countHtmlContent;

  @NonNull
  public final LinearLayout htmlCountNoTextbook;

  @NonNull
  public final ImageView noDataLoginIv;

  @NonNull
  public final TextView noDataLoginTv;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final TitleBarView titleBar;

  /**
   * CountFragmentBindingImpl calls this with entries from its bindings array. For example, anim
   * comes from bindings[5] and bg from bindings[1], so the parameter order here must match the
   * casts in that subclass. noDataLoginTv and noDataLoginIv are stored exactly as passed.
   */
  protected CountFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar anim, HeadSemicircleBackgroundView bg, FrameLayout countHtmlContent,
      LinearLayout htmlCountNoTextbook, ImageView noDataLoginIv, TextView noDataLoginTv,
      PullRefreshLayout refreshLayout, TitleBarView titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anim = anim;
    this.bg = bg;
    this.countHtmlContent = countHtmlContent;
    this.htmlCountNoTextbook = htmlCountNoTextbook;
    this.noDataLoginIv = noDataLoginIv;
    this.noDataLoginTv = noDataLoginTv;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  /**
   * With attachToRoot false, root only provides layout params for the new tree. With true, the
   * tree is also added to root.
   */
  @NonNull
  public static CountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static CountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    // Both inflate paths that take a parent finish here, where inflateInternal inflates
    // count_fragment and returns the subclass instance for it.
    return ViewDataBinding.<CountFragmentBinding>inflateInternal(inflater, R.layout.count_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates standalone, with no parent and no attaching, using the default component.
   */
  @NonNull
  public static CountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static CountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent together with false leaves the root's layout params unset until the caller
    // adds getRoot() somewhere.
    return ViewDataBinding.<CountFragmentBinding>inflateInternal(inflater, R.layout.count_fragment, null, false, component);
  }

  /**
   * Wraps a tree already inflated from count_fragment instead of inflating it again.
   */
  public static CountFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(android.view.View)}
   */
  @Deprecated
  public static CountFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind resolves count_fragment to CountFragmentBindingImpl, which is why this
    // cast succeeds.
    return (CountFragmentBinding)bind(component, view, R.layout.count_fragment);
  }
}
