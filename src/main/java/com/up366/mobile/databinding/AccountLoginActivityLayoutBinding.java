/*
 * Keeps final references to the views of the account login layout and builds them through the data
 * binding library. The static methods take one of two routes. inflateInternal creates a fresh view
 * tree from R.layout.account_login_activity_layout, while bind wraps a tree that already exists.
 * Either way, the views found end up in the constructor's fields. The shorter overloads supply
 * DataBindingUtil's default component and forward to the deprecated overloads that take it as
 * Object.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.AppEditTextView;
import com.up366.mobile.common.views.CollapsingToolbarLayout;

/**
 * Abstract, so instances come only from the static inflate and bind methods, which return the
 * concrete binding the library provides for this layout.
 */
public abstract class AccountLoginActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageView btnLoginQq;

  @NonNull
  public final ImageView btnLoginWechat;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView descQq;

  @NonNull
  public final TextView descWechat;

  @NonNull
  public final TextView forget;

  @NonNull
  public final ImageView ivEvs;

  @NonNull
  public final ImageView ivHideIcon;

  @NonNull
  public final AppEditTextView password;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tip;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final AppEditTextView username;

  /**
   * Called once per tree. _localFieldCount goes to ViewDataBinding for its observed-variable
   * bookkeeping, and each view is stored unchanged, so the fields point into the hierarchy rooted
   * at _root.
   */
  protected AccountLoginActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, Button btnLogin, ImageView btnLoginQq,
      ImageView btnLoginWechat, LinearLayout container, TextView descQq, TextView descWechat,
      TextView forget, ImageView ivEvs, ImageView ivHideIcon, AppEditTextView password,
      ScrollView scrollView, TextView tip, CollapsingToolbarLayout toolbarLayout,
      AppEditTextView username) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.btnLogin = btnLogin;
    this.btnLoginQq = btnLoginQq;
    this.btnLoginWechat = btnLoginWechat;
    this.container = container;
    this.descQq = descQq;
    this.descWechat = descWechat;
    this.forget = forget;
    this.ivEvs = ivEvs;
    this.ivHideIcon = ivHideIcon;
    this.password = password;
    this.scrollView = scrollView;
    this.tip = tip;
    this.toolbarLayout = toolbarLayout;
    this.username = username;
  }

  /**
   * With attachToRoot true and a non-null root, the new tree is added to root; with a null root
   * the flag has no effect and the top element gets no parent layout parameters.
   */
  @NonNull
  public static AccountLoginActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountLoginActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccountLoginActivityLayoutBinding>inflateInternal(inflater, R.layout.account_login_activity_layout, root, attachToRoot, component);
  }

  /**
   * Same as inflate(inflater, null, false): the tree comes back detached for the caller to place.
   */
  @NonNull
  public static AccountLoginActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountLoginActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccountLoginActivityLayoutBinding>inflateInternal(inflater, R.layout.account_login_activity_layout, null, false, component);
  }

  /**
   * Creates no views: view must be the root of an already inflated login layout, and the fields
   * then reference that tree's views.
   */
  public static AccountLoginActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static AccountLoginActivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AccountLoginActivityLayoutBinding)bind(component, view, R.layout.account_login_activity_layout);
  }
}
