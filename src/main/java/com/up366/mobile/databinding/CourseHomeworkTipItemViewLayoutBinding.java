/*
 * Exposes the nine views of course_homework_tip_item_view_layout as final fields. Five of them are
 * TextViews, two are plain Views and one is a RoundImageView. The static inflate and bind methods
 * pass the layout id to ViewDataBinding, whose concrete subclass delivers the views into the
 * protected constructor. Methods without a component argument forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, so every route shares one
 * layout id and one construction path.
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
import com.up366.mobile.common.views.RoundImageView;

public abstract class CourseHomeworkTipItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnStart;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView countSub;

  @NonNull
  public final RoundImageView itemBg;

  /**
   * Typed only as View, so this field offers no methods beyond those of View. The same holds for
   * tipArrow.
   */
  @NonNull
  public final View liveGuideFocusView;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textTip;

  @NonNull
  public final TextView tip;

  @NonNull
  public final View tipArrow;

  /**
   * The five TextView parameters, btnStart, count, countSub, text, textTip and tip aside from
   * type, share one type. Swapping two of them would still compile, so the subclass must pass them
   * in exactly this order.
   */
  protected CourseHomeworkTipItemViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnStart, TextView count, TextView countSub,
      RoundImageView itemBg, View liveGuideFocusView, TextView text, TextView textTip, TextView tip,
      View tipArrow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStart = btnStart;
    this.count = count;
    this.countSub = countSub;
    this.itemBg = itemBg;
    this.liveGuideFocusView = liveGuideFocusView;
    this.text = text;
    this.textTip = textTip;
    this.tip = tip;
    this.tipArrow = tipArrow;
  }

  /**
   * attachToRoot decides whether the new tree joins root or only takes layout params from it.
   */
  @NonNull
  public static CourseHomeworkTipItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static CourseHomeworkTipItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    // Every inflate route that takes a parent funnels into inflateInternal here with this item
    // layout's id.
    return ViewDataBinding.<CourseHomeworkTipItemViewLayoutBinding>inflateInternal(inflater, R.layout.course_homework_tip_item_view_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and leaves attaching to the caller.
   */
  @NonNull
  public static CourseHomeworkTipItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static CourseHomeworkTipItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root's layout params stay unset until the caller attaches
    // it.
    return ViewDataBinding.<CourseHomeworkTipItemViewLayoutBinding>inflateInternal(inflater, R.layout.course_homework_tip_item_view_layout, null, false, component);
  }

  /**
   * Binds to an item tree that already exists, using the default component.
   */
  public static CourseHomeworkTipItemViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(android.view.View)}
   */
  @Deprecated
  public static CourseHomeworkTipItemViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid because the inherited bind picks the implementation that matches this
    // layout id.
    return (CourseHomeworkTipItemViewLayoutBinding)bind(component, view, R.layout.course_homework_tip_item_view_layout);
  }
}
