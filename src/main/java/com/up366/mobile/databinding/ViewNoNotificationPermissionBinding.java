/*
 * Binds the view_no_notification_permission layout and exposes its two buttons as final fields.
 * Inflation goes through ViewDataBinding.inflateInternal and wrapping an existing view goes
 * through ViewDataBinding.bind, both with this layout id. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class ViewNoNotificationPermissionBinding extends ViewDataBinding {
  /**
   * An ImageButton, while the other field is a plain Button, so the two need different listener or
   * image handling.
   */
  @NonNull
  public final ImageButton btNotifyClose;

  @NonNull
  public final Button btNotifyOpen;

  /**
   * Calls super first with the component, root and field count, then stores the two views, which
   * stay fixed afterwards.
   */
  protected ViewNoNotificationPermissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btNotifyClose, Button btNotifyOpen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btNotifyClose = btNotifyClose;
    this.btNotifyOpen = btNotifyOpen;
  }

  /**
   * Adds the default component and forwards, so root and attachToRoot reach inflateInternal
   * unchanged.
   */
  @NonNull
  public static ViewNoNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewNoNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewNoNotificationPermissionBinding>inflateInternal(inflater, R.layout.view_no_notification_permission, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false; the caller decides where the root view
   * goes.
   */
  @NonNull
  public static ViewNoNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewNoNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewNoNotificationPermissionBinding>inflateInternal(inflater, R.layout.view_no_notification_permission, null, false, component);
  }

  /**
   * Expects the root of view_no_notification_permission, matching the layout id used for the cast.
   */
  public static ViewNoNotificationPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewNoNotificationPermissionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ViewNoNotificationPermissionBinding)bind(component, view, R.layout.view_no_notification_permission);
  }
}
