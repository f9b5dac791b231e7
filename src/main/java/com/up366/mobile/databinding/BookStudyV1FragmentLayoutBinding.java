/*
 * Exposes the tip ImageView and the ViewPager from the book_study_v1_fragment_layout resource. All
 * creation paths reduce to two base-class calls keyed by this layout's id. inflateInternal builds
 * a fresh tree, and bind wraps a tree that already exists. The non-deprecated overloads only add
 * DataBindingUtil's default component.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.up366.mobile.R;

public abstract class BookStudyV1FragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView tip;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Both views are required and final. A binding never exists without its pager and tip image, and
   * neither can be swapped after construction.
   */
  protected BookStudyV1FragmentLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView tip, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tip = tip;
    this.viewpager = viewpager;
  }

  @NonNull
  public static BookStudyV1FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The root and attach flag are passed through unchanged, so the pager is attached or left
    // detached exactly as the caller asks.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookStudyV1FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BookStudyV1FragmentLayoutBinding>inflateInternal(inflater, R.layout.book_study_v1_fragment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BookStudyV1FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookStudyV1FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BookStudyV1FragmentLayoutBinding>inflateInternal(inflater, R.layout.book_study_v1_fragment_layout, null, false, component);
  }

  public static BookStudyV1FragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookStudyV1FragmentLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the base result to this type. The view has to come from book_study_v1_fragment_layout
    // for the lookup by layout id to match it.
    return (BookStudyV1FragmentLayoutBinding)bind(component, view, R.layout.book_study_v1_fragment_layout);
  }
}
