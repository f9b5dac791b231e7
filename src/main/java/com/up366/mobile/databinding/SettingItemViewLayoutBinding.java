/*
 * Abstract binding type for the setting row layout: a switch, a cursor image, a red-point image
 * and two text views. Every static inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.setting_item_view_layout, and the bind overloads attach to a view that is already
 * inflated. Overloads without a component fill in DataBindingUtil's default component. A concrete
 * subclass passes the looked-up views through the protected constructor.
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
import com.up366.mobile.common.views.RedPointImageView;
import com.up366.mobile.common.views.SwitchButton;

public abstract class SettingItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final SwitchButton btnSwitch;

  @NonNull
  public final ImageView cursor;

  @NonNull
  public final RedPointImageView redPoint;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textRight;

  /**
   * The views arrive already found and cast, and _localFieldCount goes straight to
   * ViewDataBinding. This class does no lookup itself, so the caller's argument order decides
   * which view lands in which field.
   */
  protected SettingItemViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchButton btnSwitch, ImageView cursor, RedPointImageView redPoint,
      TextView text, TextView textRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSwitch = btnSwitch;
    this.cursor = cursor;
    this.redPoint = redPoint;
    this.text = text;
    this.textRight = textRight;
  }

  @NonNull
  public static SettingItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root is used only for layout parameters and the returned binding's
    // root is not added to it.
    return ViewDataBinding.<SettingItemViewLayoutBinding>inflateInternal(inflater, R.layout.setting_item_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SettingItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the row is inflated detached, with no parent layout
    // parameters applied; the caller must add it to a container.
    return ViewDataBinding.<SettingItemViewLayoutBinding>inflateInternal(inflater, R.layout.setting_item_view_layout, null, false, component);
  }

  public static SettingItemViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingItemViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID tells the library which binding class to create for the view. The cast assumes
    // the view really came from setting_item_view_layout.
    return (SettingItemViewLayoutBinding)bind(component, view, R.layout.setting_item_view_layout);
  }
}
