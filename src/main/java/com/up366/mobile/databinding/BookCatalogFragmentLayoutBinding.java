/*
 * Ties the app's book_catalog_fragment_layout resource to two fields: the RecyclerView that lists
 * entries and the PullRefreshLayout around it. The inflate variants differ only in whether a
 * parent and attach flag are given and whether the caller chooses the binding component. Each
 * variant reaches ViewDataBinding's inflateInternal with this layout's id. bind attaches to a tree
 * the caller already inflated.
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
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

public abstract class BookCatalogFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  /**
   * The list and refresh views are set once here, so later code can use them without null checks
   * for as long as the binding exists.
   */
  protected BookCatalogFragmentLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recycleView, PullRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static BookCatalogFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookCatalogFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BookCatalogFragmentLayoutBinding>inflateInternal(inflater, R.layout.book_catalog_fragment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BookCatalogFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookCatalogFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating with a null parent and attachToRoot false leaves it to the caller, such as a
    // fragment's onCreateView, to place the returned root.
    return ViewDataBinding.<BookCatalogFragmentLayoutBinding>inflateInternal(inflater, R.layout.book_catalog_fragment_layout, null, false, component);
  }

  public static BookCatalogFragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookCatalogFragmentLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Only valid for a view inflated from book_catalog_fragment_layout, because the base lookup is
    // keyed by that layout id.
    return (BookCatalogFragmentLayoutBinding)bind(component, view, R.layout.book_catalog_fragment_layout);
  }
}
