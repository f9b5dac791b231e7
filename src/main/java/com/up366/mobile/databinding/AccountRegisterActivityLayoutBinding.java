/*
 * Binds the account registration screen layout, exposing its app bar, collapsing toolbar,
 * scrolling content area and the pager text view as final fields. New trees come from
 * inflateInternal with R.layout.account_register_activity_layout, and existing ones are wrapped by
 * bind. In both cases the constructor receives the views found in that tree. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the deprecated Object-taking forms.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;

public abstract class AccountRegisterActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final TextView pager;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Stores the four views as given after the superclass takes the component, root and local field
   * count; nothing here looks views up again.
   */
  protected AccountRegisterActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, NestedScrollView content, TextView pager,
      CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.content = content;
    this.pager = pager;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * root decides parenting: a non-null root with attachToRoot true gets the tree added to it,
   * otherwise the tree is returned unattached.
   */
  @NonNull
  public static AccountRegisterActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountRegisterActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccountRegisterActivityLayoutBinding>inflateInternal(inflater, R.layout.account_register_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountRegisterActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component may be null when none was set; that value is passed on unchanged.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AccountRegisterActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccountRegisterActivityLayoutBinding>inflateInternal(inflater, R.layout.account_register_activity_layout, null, false, component);
  }

  /**
   * Reuses the views of an existing register layout tree instead of inflating; view must be that
   * tree's root.
   */
  public static AccountRegisterActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static AccountRegisterActivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AccountRegisterActivityLayoutBinding)bind(component, view, R.layout.account_register_activity_layout);
  }
}
