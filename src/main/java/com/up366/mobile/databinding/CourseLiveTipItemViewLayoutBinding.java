/*
 * Exposes two LinearLayouts, playing and rootView, from course_live_tip_item_view_layout. The
 * static inflate and bind methods pass the layout id to ViewDataBinding, which constructs the
 * concrete subclass that supplies both views through the protected constructor. Overloads without
 * a component argument forward DataBindingUtil.getDefaultComponent() to the deprecated variants.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class CourseLiveTipItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout playing;

  /**
   * Holds whatever view the subclass passes for this parameter. The tree root given as _root is
   * read through the inherited getRoot().
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * playing and rootView are both LinearLayouts, so swapping them would compile. The subclass must
   * keep this order.
   */
  protected CourseLiveTipItemViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout playing, LinearLayout rootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playing = playing;
    this.rootView = rootView;
  }

  /**
   * root provides layout params, and the tree is added to root only when attachToRoot is true.
   */
  @NonNull
  public static CourseLiveTipItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static CourseLiveTipItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    // Both inflate variants that take a parent end in this inflateInternal call with the live tip
    // layout id.
    return ViewDataBinding.<CourseLiveTipItemViewLayoutBinding>inflateInternal(inflater, R.layout.course_live_tip_item_view_layout, root, attachToRoot, component);
  }

  /**
   * Inflates detached, leaving the caller to attach getRoot().
   */
  @NonNull
  public static CourseLiveTipItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static CourseLiveTipItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CourseLiveTipItemViewLayoutBinding>inflateInternal(inflater, R.layout.course_live_tip_item_view_layout, null, false, component);
  }

  /**
   * Wraps an already inflated live tip view with the default component.
   */
  public static CourseLiveTipItemViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(android.view.View)}
   */
  @Deprecated
  public static CourseLiveTipItemViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind resolves the layout id to this type's implementation, which justifies the
    // cast.
    return (CourseLiveTipItemViewLayoutBinding)bind(component, view, R.layout.course_live_tip_item_view_layout);
  }
}
