/*
 * Gives typed access to the three views of the interest_select_course_item_view_layout layout: a
 * checkable image, a plain View used as a divider line, and a text view. Each item view comes from
 * either the static inflate overloads or from bind applied to a view that is already inflated.
 * Both return the concrete subclass with the three final fields set once in its constructor.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.CheckableImageView;

public abstract class InterestSelectCourseItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CheckableImageView check;

  @NonNull
  public final View line;

  @NonNull
  public final TextView text;

  /**
   * Only a concrete subclass calls this, passing check, line and text in that order.
   */
  protected InterestSelectCourseItemViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckableImageView check, View line, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.check = check;
    this.line = line;
    this.text = text;
  }

  @NonNull
  public static InterestSelectCourseItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the component DataBindingUtil holds as its default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InterestSelectCourseItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a parent with attachToRoot false gives the item the parent's LayoutParams without
    // adding it, which is how a list adapter usually needs it.
    return ViewDataBinding.<InterestSelectCourseItemViewLayoutBinding>inflateInternal(inflater, R.layout.interest_select_course_item_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static InterestSelectCourseItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InterestSelectCourseItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means LayoutParams are not resolved from any container.
    return ViewDataBinding.<InterestSelectCourseItemViewLayoutBinding>inflateInternal(inflater, R.layout.interest_select_course_item_view_layout, null, false, component);
  }

  public static InterestSelectCourseItemViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InterestSelectCourseItemViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Asks the runtime for the binding tied to this layout id, then casts it.
    return (InterestSelectCourseItemViewLayoutBinding)bind(component, view, R.layout.interest_select_course_item_view_layout);
  }
}
