/*
 * Holds direct references to the eleven views of the app_dialog_layout resource (buttons, texts,
 * images and the scroll view), so callers reach them without looking them up by id. Every inflate
 * and bind overload ends in the ViewDataBinding base class. The short forms fill in
 * DataBindingUtil's default component and delegate to the deprecated forms that take a component
 * explicitly. The fields are assigned once in the constructor and never reassigned.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class AppDialogLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnBig;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnOne;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final TextView clickTip;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView title;

  /**
   * The first three arguments go straight to the base class, where _localFieldCount is the number
   * of observable fields the binding tracks. Each view argument must already be the matching view
   * of the inflated layout.
   */
  protected AppDialogLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnBig, ImageView btnClose, TextView btnLeft, TextView btnOne, TextView btnRight,
      TextView clickTip, ScrollView contentScrollView, ImageView headImg, TextView message,
      TextView tip, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBig = btnBig;
    this.btnClose = btnClose;
    this.btnLeft = btnLeft;
    this.btnOne = btnOne;
    this.btnRight = btnRight;
    this.clickTip = clickTip;
    this.contentScrollView = contentScrollView;
    this.headImg = headImg;
    this.message = message;
    this.tip = tip;
    this.title = title;
  }

  @NonNull
  public static AppDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root supplies layout parameters to the inflated tree. Only when attachToRoot is
    // true is the tree also added to root as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppDialogLayoutBinding>inflateInternal(inflater, R.layout.app_dialog_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AppDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the returned root has no parent layout
    // parameters until the caller adds it to a container.
    return ViewDataBinding.<AppDialogLayoutBinding>inflateInternal(inflater, R.layout.app_dialog_layout, null, false, component);
  }

  public static AppDialogLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppDialogLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view tree that has already been inflated. The cast assumes the base lookup returns a
    // binding built for R.layout.app_dialog_layout.
    return (AppDialogLayoutBinding)bind(component, view, R.layout.app_dialog_layout);
  }
}
