/*
 * Holds typed references to eight views of common_shared_activity_layout: a RoundImageView, the
 * LinearLayout sharedBotoomDashboard and six TextViews such as sharedCancle and sharedSaveToLocal.
 * Callers inflate the layout or bind views already inflated from it. The overloads without a
 * component argument forward DataBindingUtil's default component to the full versions.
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

import com.up366.mobile.R;
import com.up366.mobile.common.views.RoundImageView;

public abstract class CommonSharedActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RoundImageView image;

  @NonNull
  public final LinearLayout sharedBotoomDashboard;

  @NonNull
  public final TextView sharedCancle;

  @NonNull
  public final TextView sharedSaveToLocal;

  @NonNull
  public final TextView sharedToQq;

  @NonNull
  public final TextView sharedToQqSpace;

  @NonNull
  public final TextView sharedToWechatFriend;

  @NonNull
  public final TextView sharedToWechatSpace;

  /**
   * Arguments arrive in the order the fields are declared. Because six share the TextView type,
   * swapping two of them would still compile but would wire the wrong view.
   */
  protected CommonSharedActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RoundImageView image, LinearLayout sharedBotoomDashboard,
      TextView sharedCancle, TextView sharedSaveToLocal, TextView sharedToQq,
      TextView sharedToQqSpace, TextView sharedToWechatFriend, TextView sharedToWechatSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.sharedBotoomDashboard = sharedBotoomDashboard;
    this.sharedCancle = sharedCancle;
    this.sharedSaveToLocal = sharedSaveToLocal;
    this.sharedToQq = sharedToQq;
    this.sharedToQqSpace = sharedToQqSpace;
    this.sharedToWechatFriend = sharedToWechatFriend;
    // All eight fields are final and set only here, so each binding is tied to one inflated
    // hierarchy.
    this.sharedToWechatSpace = sharedToWechatSpace;
  }

  @NonNull
  public static CommonSharedActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonSharedActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaching it only when attachToRoot is true, and returns the
    // binding for the new view tree.
    return ViewDataBinding.<CommonSharedActivityLayoutBinding>inflateInternal(inflater, R.layout.common_shared_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CommonSharedActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonSharedActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root's layout attributes are not applied until the caller adds
    // it with params.
    return ViewDataBinding.<CommonSharedActivityLayoutBinding>inflateInternal(inflater, R.layout.common_shared_activity_layout, null, false, component);
  }

  public static CommonSharedActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonSharedActivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an already inflated copy of common_shared_activity_layout; the cast narrows the base
    // binding to this type.
    return (CommonSharedActivityLayoutBinding)bind(component, view, R.layout.common_shared_activity_layout);
  }
}
