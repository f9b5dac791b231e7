/*
 * Exposes a custom edit text and a list view from one layout as typed, final fields that are set
 * once when the binding is constructed. Static inflate overloads create the view tree and its
 * binding together, and bind overloads wrap a tree inflated elsewhere. All paths hand the same
 * layout id to ViewDataBinding helpers, and overloads without a component argument fill in the
 * default one.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.R;
import com.up366.mobile.common.views.AppEditTextView;

public abstract class AccountFindActivitySearchSchoolLayoutBinding extends ViewDataBinding {
  /**
   * AppEditTextView is an app class from com.up366.mobile.common.views, not a framework EditText
   * subtype that can be assumed here.
   */
  @NonNull
  public final AppEditTextView edit;

  /**
   * Final RecyclerView; this class sets no adapter, so the list stays empty until the caller
   * attaches one.
   */
  @NonNull
  public final RecyclerView recycleView;

  protected AccountFindActivitySearchSchoolLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppEditTextView edit, RecyclerView recycleView) {
    // The superclass is set up first, then the two views are stored in declaration order.
    super(_bindingComponent, _root, _localFieldCount);
    this.edit = edit;
    this.recycleView = recycleView;
  }

  @NonNull
  public static AccountFindActivitySearchSchoolLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one was registered with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivitySearchSchoolLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root; false returns it detached, though root
    // still shapes its layout parameters.
    return ViewDataBinding.<AccountFindActivitySearchSchoolLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_search_school_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AccountFindActivitySearchSchoolLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountFindActivitySearchSchoolLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent the layout's root gets no parent-based layout parameters.
    return ViewDataBinding.<AccountFindActivitySearchSchoolLayoutBinding>inflateInternal(inflater, R.layout.account_find_activity_search_school_layout, null, false, component);
  }

  public static AccountFindActivitySearchSchoolLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountFindActivitySearchSchoolLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of this same layout.
    return (AccountFindActivitySearchSchoolLayoutBinding)bind(component, view, R.layout.account_find_activity_search_school_layout);
  }
}
