/*
 * Holds typed references to the eight views of the course_urge_book_item_view resource and offers
 * static factories that build them. All inflate and bind overloads end in ViewDataBinding with
 * R.layout.course_urge_book_item_view, so the tree and binding type always agree. The abstract
 * class takes its views through a protected constructor; the concrete subclass in this package
 * maps the tree and supplies them, with rootView being the layout's own root.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.PaddingShadowLayout;
import com.up366.mobile.common.views.RoundImageView;

public abstract class CourseUrgeBookItemViewBinding extends ViewDataBinding {
  /**
   * View fields are final and set once in the constructor, so a binding keeps the same views for
   * its whole life.
   */
  @NonNull
  public final TextView btnGo;

  @NonNull
  public final View focusView;

  @NonNull
  public final RoundImageView icon;

  @NonNull
  public final TextView iconNew;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView num;

  @NonNull
  public final PaddingShadowLayout pslBg;

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Stores the eight views in declaration order after ViewDataBinding records the component, root
   * and local field count.
   */
  protected CourseUrgeBookItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnGo, View focusView, RoundImageView icon, TextView iconNew, TextView name,
      TextView num, PaddingShadowLayout pslBg, ConstraintLayout rootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGo = btnGo;
    this.focusView = focusView;
    this.icon = icon;
    this.iconNew = iconNew;
    this.name = name;
    this.num = num;
    this.pslBg = pslBg;
    this.rootView = rootView;
  }

  /**
   * attachToRoot true adds the inflated root to root; false uses root only for layout parameters
   * and it may be null.
   */
  @NonNull
  public static CourseUrgeBookItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload with an explicit component; the three-argument inflate passes the default component
   * from DataBindingUtil.
   */
  @Deprecated
  @NonNull
  public static CourseUrgeBookItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CourseUrgeBookItemViewBinding>inflateInternal(inflater, R.layout.course_urge_book_item_view, root, attachToRoot, component);
  }

  /**
   * Inflates detached with a null parent; the caller must attach getRoot() itself.
   */
  @NonNull
  public static CourseUrgeBookItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CourseUrgeBookItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CourseUrgeBookItemViewBinding>inflateInternal(inflater, R.layout.course_urge_book_item_view, null, false, component);
  }

  /**
   * The view must be the root inflated from course_urge_book_item_view.
   */
  @NonNull
  public static CourseUrgeBookItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of the base bind, which looks the layout up by
   * R.layout.course_urge_book_item_view.
   */
  @Deprecated
  @NonNull
  public static CourseUrgeBookItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (CourseUrgeBookItemViewBinding)bind(component, view, R.layout.course_urge_book_item_view);
  }
}
