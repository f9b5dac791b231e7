/*
 * Binds the account_activity_get_account_layout layout to six final view fields: two ImageViews
 * and four TextViews. Inflating goes through two public entry points that supply
 * DataBindingUtil.getDefaultComponent() and then reach ViewDataBinding.inflateInternal with the
 * layout id. Binding an existing view goes through ViewDataBinding.bind keyed on the same id. The
 * fields are filled once in the constructor, so they stay valid for the life of the binding.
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

/**
 * Holds no data variables of its own; it only exposes the views of the layout under their own
 * names.
 */
public abstract class AccountActivityGetAccountLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView dot2;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  protected AccountActivityGetAccountLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView dot1, ImageView dot2, TextView text1, TextView text2,
      TextView title1, TextView title2) {
    // The base constructor must run first so the root view and component are stored before the
    // subclass fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.text1 = text1;
    this.text2 = text2;
    this.title1 = title1;
    this.title2 = title2;
  }

  @NonNull
  public static AccountActivityGetAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated views are added to root; when it is false, root only
    // supplies layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountActivityGetAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccountActivityGetAccountLayoutBinding>inflateInternal(inflater, R.layout.account_activity_get_account_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountActivityGetAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, via the deprecated two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountActivityGetAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means no layout parameters from a container are applied to the returned root
    // view.
    return ViewDataBinding.<AccountActivityGetAccountLayoutBinding>inflateInternal(inflater, R.layout.account_activity_get_account_layout, null, false, component);
  }

  public static AccountActivityGetAccountLayoutBinding bind(@NonNull View view) {
    // Uses the default component so bind and inflate give bindings built the same way.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountActivityGetAccountLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from account_activity_get_account_layout; the cast relies on the binding
    // found for that id being this type.
    return (AccountActivityGetAccountLayoutBinding)bind(component, view, R.layout.account_activity_get_account_layout);
  }
}
