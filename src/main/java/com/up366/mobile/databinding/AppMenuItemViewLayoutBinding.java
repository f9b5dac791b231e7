/*
 * Exposes the cursor icon, main icon, subtitle and title views of the app_menu_item_view_layout
 * resource as public final fields. Creation runs through paired static factories. The short
 * inflate and bind forms add DataBindingUtil's default component, and the component-taking forms
 * hand the layout id to ViewDataBinding's inflateInternal or bind. Callers then read the fields
 * directly to fill in one menu entry.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class AppMenuItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cursor;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * Arguments arrive in a fixed order: base-class values first, then the four views sorted by
   * field name. A caller passing views positionally must keep that order.
   */
  protected AppMenuItemViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cursor, ImageView icon, TextView subTitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cursor = cursor;
    this.icon = icon;
    this.subTitle = subTitle;
    this.title = title;
  }

  @NonNull
  public static AppMenuItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppMenuItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppMenuItemViewLayoutBinding>inflateInternal(inflater, R.layout.app_menu_item_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AppMenuItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the item is inflated detached. This suits callers that add it to a
    // container themselves later.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppMenuItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AppMenuItemViewLayoutBinding>inflateInternal(inflater, R.layout.app_menu_item_view_layout, null, false, component);
  }

  public static AppMenuItemViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppMenuItemViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for an existing menu-item tree. The component may be null and is only
    // passed through to the base class.
    return (AppMenuItemViewLayoutBinding)bind(component, view, R.layout.app_menu_item_view_layout);
  }
}
