/*
 * Abstract binding type for the top tips layout in the current-task view, exposing an image and
 * the tip container. The static inflate overloads all reach ViewDataBinding.inflateInternal with
 * R.layout.task_current_top_tips_layout, and bind wraps an existing view of that layout.
 * DataBindingUtil's default component is filled in when the caller passes none. A concrete
 * subclass provides both views through the protected constructor.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class TaskCurrentTopTipsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout tip;

  /**
   * The fields are set once from the arguments and are final, so they keep pointing at the views
   * found when the binding was built.
   */
  protected TaskCurrentTopTipsLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView img, LinearLayout tip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
    this.tip = tip;
  }

  @NonNull
  public static TaskCurrentTopTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskCurrentTopTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is fixed to task_current_top_tips_layout; root only matters for layout parameters
    // unless attachToRoot is true.
    return ViewDataBinding.<TaskCurrentTopTipsLayoutBinding>inflateInternal(inflater, R.layout.task_current_top_tips_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TaskCurrentTopTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskCurrentTopTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tips view is inflated detached, so the caller must add it to a container before it
    // shows.
    return ViewDataBinding.<TaskCurrentTopTipsLayoutBinding>inflateInternal(inflater, R.layout.task_current_top_tips_layout, null, false, component);
  }

  public static TaskCurrentTopTipsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TaskCurrentTopTipsLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library resolves the binding class from the layout ID, and the cast assumes the view
    // came from task_current_top_tips_layout.
    return (TaskCurrentTopTipsLayoutBinding)bind(component, view, R.layout.task_current_top_tips_layout);
  }
}
