/*
 * Collects typed references to the views of setting_activity_layout: several SettingItemView rows,
 * three TextViews, a LinearLayout, an AppBarLayout, a TitleBackView and a CollapsingToolbarLayout.
 * Static inflate and bind overloads without a component delegate to @Deprecated variants using
 * DataBindingUtil.getDefaultComponent(). Those variants resolve R.layout.setting_activity_layout
 * through ViewDataBinding. A concrete subclass finds the views and passes them to the protected
 * constructor, which stores each one once.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.SettingItemView;
import com.up366.mobile.common.views.TitleBackView;

public abstract class SettingActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final SettingItemView aboutUp366;

  @NonNull
  public final SettingItemView accountSafe;

  /**
   * AppBarLayout comes from the material library, while the toolbarLayout field below uses the
   * CollapsingToolbarLayout from this project's common.views package, not the material one.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView babySecurityProtocol;

  @NonNull
  public final SettingItemView clearCache;

  @NonNull
  public final LinearLayout llUserAgree;

  @NonNull
  public final SettingItemView pushMessageSwitch;

  @NonNull
  public final TextView securityProtocol;

  @NonNull
  public final SettingItemView selectClass;

  @NonNull
  public final TextView settingLogoutBtn;

  @NonNull
  public final SettingItemView settingMask;

  @NonNull
  public final SettingItemView settingNotificationManager;

  @NonNull
  public final SettingItemView settingStudyTime;

  @NonNull
  public final SettingItemView submitOralData;

  @NonNull
  public final TitleBackView tbvTrailBack;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView userProtocol;

  /**
   * Seventeen views are passed in alphabetical order of field name. Several neighbours share a
   * type (SettingItemView or TextView), so passing them in the wrong order compiles silently and
   * wires the wrong row. Any change to the field list must keep the parameter order, the field
   * order and the subclass call in step.
   */
  protected SettingActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SettingItemView aboutUp366, SettingItemView accountSafe,
      AppBarLayout appBar, TextView babySecurityProtocol, SettingItemView clearCache,
      LinearLayout llUserAgree, SettingItemView pushMessageSwitch, TextView securityProtocol,
      SettingItemView selectClass, TextView settingLogoutBtn, SettingItemView settingMask,
      SettingItemView settingNotificationManager, SettingItemView settingStudyTime,
      SettingItemView submitOralData, TitleBackView tbvTrailBack,
      CollapsingToolbarLayout toolbarLayout, TextView userProtocol) {
    // _localFieldCount is forwarded to ViewDataBinding before any field is assigned, because the
    // superclass constructor must run first.
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutUp366 = aboutUp366;
    this.accountSafe = accountSafe;
    this.appBar = appBar;
    this.babySecurityProtocol = babySecurityProtocol;
    this.clearCache = clearCache;
    this.llUserAgree = llUserAgree;
    this.pushMessageSwitch = pushMessageSwitch;
    this.securityProtocol = securityProtocol;
    this.selectClass = selectClass;
    this.settingLogoutBtn = settingLogoutBtn;
    this.settingMask = settingMask;
    this.settingNotificationManager = settingNotificationManager;
    this.settingStudyTime = settingStudyTime;
    this.submitOralData = submitOralData;
    this.tbvTrailBack = tbvTrailBack;
    this.toolbarLayout = toolbarLayout;
    this.userProtocol = userProtocol;
  }

  @NonNull
  public static SettingActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only lends layout params to the
    // inflated tree.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingActivityLayoutBinding>inflateInternal(inflater, R.layout.setting_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SettingActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached view, such as one ready to hand to an activity as
    // its content view.
    return ViewDataBinding.<SettingActivityLayoutBinding>inflateInternal(inflater, R.layout.setting_activity_layout, null, false, component);
  }

  public static SettingActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingActivityLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding recorded for setting_activity_layout on this view and casts it to this
    // type.
    return (SettingActivityLayoutBinding)bind(component, view, R.layout.setting_activity_layout);
  }
}
