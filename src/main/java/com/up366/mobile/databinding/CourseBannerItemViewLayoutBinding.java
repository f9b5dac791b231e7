/*
 * Provides the three views of course_banner_item_view_layout as final fields: an ImageView, a
 * ViewPager and a RotationMapCirclePointView. Callers obtain an instance from the static inflate
 * or bind methods, which pass the layout id to ViewDataBinding. ViewDataBinding constructs a
 * concrete subclass that supplies the three views through the protected constructor. Overloads
 * without a component argument insert DataBindingUtil.getDefaultComponent() and call the
 * deprecated versions.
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
import com.up366.mobile.common.views.rotationmap.RotationMapCirclePointView;

public abstract class CourseBannerItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView img;

  @NonNull
  public final RotationMapCirclePointView pointView;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Stores each argument as given. img, pointView and viewPager have distinct types, so a wrong
   * order fails to compile rather than mixing up the views.
   */
  protected CourseBannerItemViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView img, RotationMapCirclePointView pointView,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
    this.pointView = pointView;
    this.viewPager = viewPager;
  }

  /**
   * When attachToRoot is false, root only lends layout params. When it is true, the inflated tree
   * is added to root as well.
   */
  @NonNull
  public static CourseBannerItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static CourseBannerItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    // The three-argument and four-argument inflate paths meet in this inflateInternal call with
    // the banner layout id.
    return ViewDataBinding.<CourseBannerItemViewLayoutBinding>inflateInternal(inflater, R.layout.course_banner_item_view_layout, root, attachToRoot, component);
  }

  /**
   * Inflates detached, which suits an item view that a pager or list adapter attaches later.
   */
  @NonNull
  public static CourseBannerItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static CourseBannerItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag mean no parent layout params are applied to the new root.
    return ViewDataBinding.<CourseBannerItemViewLayoutBinding>inflateInternal(inflater, R.layout.course_banner_item_view_layout, null, false, component);
  }

  /**
   * Wraps a banner view that was already inflated, so no new views are created.
   */
  public static CourseBannerItemViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(android.view.View)}
   */
  @Deprecated
  public static CourseBannerItemViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind maps the layout id to this binding's implementation. The cast depends on
    // that mapping.
    return (CourseBannerItemViewLayoutBinding)bind(component, view, R.layout.course_banner_item_view_layout);
  }
}
