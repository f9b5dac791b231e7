/*
 * Holds the views of the me_my_book_acivity_layout screen: an AppBarLayout, a
 * CollapsingToolbarLayout and Toolbar, the meMyBookSelector label, a searchIcon, a
 * PullRefreshLayout and a RecyclerView. Static methods inflate the layout or bind an existing
 * root, with the component-free overloads passing DataBindingUtil's default component to the
 * deprecated ones that call the library. The protected constructor only copies the seven views
 * into final fields.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

public abstract class MeMyBookAcivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView meMyBookSelector;

  @NonNull
  public final PullRefreshLayout pullRefreshLayout;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * All seven view parameters have distinct types, so a subclass cannot swap two of them without a
   * compile error.
   */
  protected MeMyBookAcivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, TextView meMyBookSelector,
      PullRefreshLayout pullRefreshLayout, RecyclerView recycleView, ImageView searchIcon,
      Toolbar toolbar, CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.meMyBookSelector = meMyBookSelector;
    this.pullRefreshLayout = pullRefreshLayout;
    this.recycleView = recycleView;
    this.searchIcon = searchIcon;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public static MeMyBookAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeMyBookAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by resource id and, when attachToRoot is true, also adds the result to root; the
    // returned binding's root is the inflated view in both cases.
    return ViewDataBinding.<MeMyBookAcivityLayoutBinding>inflateInternal(inflater, R.layout.me_my_book_acivity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeMyBookAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeMyBookAcivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MeMyBookAcivityLayoutBinding>inflateInternal(inflater, R.layout.me_my_book_acivity_layout, null, false, component);
  }

  public static MeMyBookAcivityLayoutBinding bind(@NonNull View view) {
    // Forwards with the default component; the view must already be inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeMyBookAcivityLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type; the lookup uses me_my_book_acivity_layout as its key.
    return (MeMyBookAcivityLayoutBinding)bind(component, view, R.layout.me_my_book_acivity_layout);
  }
}
