/*
 * Gives typed access to four views of the me_my_book_search_acivity_layout layout: a
 * PullRefreshLayout, a RecyclerView, a TextView and an AppEditTextView. Callers get an instance
 * either by inflating the layout or by binding a view that already exists. The overloads without a
 * component argument fetch DataBindingUtil's default component and pass it on, so every path ends
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's resource id. The
 * protected constructor only stores views that a subclass has already found.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.R;
import com.up366.mobile.common.views.AppEditTextView;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

public abstract class MeMyBookSearchAcivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final PullRefreshLayout pullRefreshLayout;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView searchCancel;

  @NonNull
  public final AppEditTextView searchText;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from it;
   * the views are kept exactly as passed.
   */
  protected MeMyBookSearchAcivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PullRefreshLayout pullRefreshLayout, RecyclerView recycleView,
      TextView searchCancel, AppEditTextView searchText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pullRefreshLayout = pullRefreshLayout;
    this.recycleView = recycleView;
    this.searchCancel = searchCancel;
    this.searchText = searchText;
  }

  @NonNull
  public static MeMyBookSearchAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeMyBookSearchAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, the parent supplies layout parameters but the
    // inflated view is not added to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.me_my_book_search_acivity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeMyBookSearchAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeMyBookSearchAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.me_my_book_search_acivity_layout, null, false, component);
  }

  public static MeMyBookSearchAcivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeMyBookSearchAcivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from this layout, because that is the layout id
    // handed to the lookup.
    return (MeMyBookSearchAcivityLayoutBinding)bind(component, view, R.layout.me_my_book_search_acivity_layout);
  }
}
