/*
 * Wraps the book_study_v4_fragment_layout resource, giving direct access to its TitleBarView and
 * ViewPager. Instances are made only through the static inflate and bind methods. Those methods
 * forward, with this layout's id and an optional binding component, to ViewDataBinding's
 * inflateInternal and bind. Code using the binding reads titleBar and viewPager directly instead
 * of searching the tree for them.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.up366.mobile.R;
import com.up366.mobile.common.views.TitleBarView;

public abstract class BookStudyV4FragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The title bar and pager are stored once here. Later access through the fields costs no lookup
   * by id.
   */
  protected BookStudyV4FragmentLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TitleBarView titleBar, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static BookStudyV4FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookStudyV4FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Calls the same base helper as the other binding types, with only the layout id changed. That
    // id decides which resource is inflated and which binding type comes back.
    return ViewDataBinding.<BookStudyV4FragmentLayoutBinding>inflateInternal(inflater, R.layout.book_study_v4_fragment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BookStudyV4FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookStudyV4FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BookStudyV4FragmentLayoutBinding>inflateInternal(inflater, R.layout.book_study_v4_fragment_layout, null, false, component);
  }

  public static BookStudyV4FragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookStudyV4FragmentLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding for a tree inflated from book_study_v4_fragment_layout. The component is
    // optional and passed on unchanged.
    return (BookStudyV4FragmentLayoutBinding)bind(component, view, R.layout.book_study_v4_fragment_layout);
  }
}
