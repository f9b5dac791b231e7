/*
 * Exposes the views of account_activity_layout: an app bar, a collapsing toolbar layout, a nested
 * scroll view, two title views and a TextView named username. Each of the six fields is final and
 * non-null and is set once when the binding is created. The inflate overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent() on to the deprecated forms, which call
 * ViewDataBinding.inflateInternal with this layout id. The bind overloads take a view that is
 * already inflated and look up its binding by the same id.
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
import com.up366.mobile.common.views.TitleBackView;
import com.up366.mobile.common.views.TitleCloseGroupView;

/**
 * A caller reaches the views through these fields rather than calling findViewById on the root.
 */
public abstract class AccountActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final TitleBackView titleBack;

  @NonNull
  public final TitleCloseGroupView titleClose;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView username;

  protected AccountActivityLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, NestedScrollView content, TitleBackView titleBack,
      TitleCloseGroupView titleClose, CollapsingToolbarLayout toolbarLayout, TextView username) {
    // The base class stores the component and the root; _localFieldCount sizes its tracking of
    // observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    // Fields are assigned in the order the constructor lists them; each is final, so it cannot be
    // swapped after construction.
    this.appBar = appBar;
    this.content = content;
    this.titleBack = titleBack;
    this.titleClose = titleClose;
    this.toolbarLayout = toolbarLayout;
    this.username = username;
  }

  @NonNull
  public static AccountActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only adds the default component; parent and attach handling are left to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflation for this binding passes R.layout.account_activity_layout, so each inflate
    // overload returns views from the same layout.
    return ViewDataBinding.<AccountActivityLayoutBinding>inflateInternal(inflater, R.layout.account_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers without a parent container; the result is detached until the caller adds it
    // somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false matches LayoutInflater's detached inflate, so no parent layout
    // parameters are applied to the root.
    return ViewDataBinding.<AccountActivityLayoutBinding>inflateInternal(inflater, R.layout.account_activity_layout, null, false, component);
  }

  public static AccountActivityLayoutBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, such as one set with setContentView, instead of
    // inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountActivityLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The id given here must match the layout of view, or the lookup does not return an instance
    // of this type.
    return (AccountActivityLayoutBinding)bind(component, view, R.layout.account_activity_layout);
  }
}
