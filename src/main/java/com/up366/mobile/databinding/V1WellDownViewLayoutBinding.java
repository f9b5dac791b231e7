/*
 * Gives typed access to the two buttons of the end-of-unit view: back to the catalog and on to the
 * next unit. inflate creates the tree from R.layout.v1_well_down_view_layout, and bind wraps one
 * that already exists. The overloads without a component argument pass DataBindingUtil's default
 * component on to the deprecated overloads, which call ViewDataBinding.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class V1WellDownViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button gameOverBackCatalog;

  @NonNull
  public final Button gameOverNextUnit;

  /**
   * Both buttons are already children of _root; the final fields keep these references for the
   * life of the binding.
   */
  protected V1WellDownViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button gameOverBackCatalog, Button gameOverNextUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gameOverBackCatalog = gameOverBackCatalog;
    this.gameOverNextUnit = gameOverNextUnit;
  }

  @NonNull
  public static V1WellDownViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null if DataBindingUtil.setDefaultComponent was never called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V1WellDownViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the tree is added to root; if false, root only provides layout
    // params.
    return ViewDataBinding.<V1WellDownViewLayoutBinding>inflateInternal(inflater, R.layout.v1_well_down_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static V1WellDownViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Matches the three-argument form with a null root and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static V1WellDownViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means the layout_ attributes of the top element are not applied until the caller
    // sets layout params.
    return ViewDataBinding.<V1WellDownViewLayoutBinding>inflateInternal(inflater, R.layout.v1_well_down_view_layout, null, false, component);
  }

  @NonNull
  public static V1WellDownViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V1WellDownViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the top view of a tree inflated from this layout, or the cast does not hold.
    return (V1WellDownViewLayoutBinding)bind(component, view, R.layout.v1_well_down_view_layout);
  }
}
