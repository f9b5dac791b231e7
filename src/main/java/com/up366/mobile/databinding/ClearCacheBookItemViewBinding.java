/*
 * Holds the bookName text and the RoundImageView bookPicture of clear_cache_book_item_view.
 * Instances come from inflating the layout or from bind on an existing item view. Short overloads
 * pass DataBindingUtil's default component to their full versions.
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

import com.up366.mobile.R;
import com.up366.mobile.common.views.RoundImageView;

public abstract class ClearCacheBookItemViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView bookName;

  @NonNull
  public final RoundImageView bookPicture;

  protected ClearCacheBookItemViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bookName, RoundImageView bookPicture) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookName = bookName;
    // Both references are final and set once, so pointing at different views means creating a new
    // binding.
    this.bookPicture = bookPicture;
  }

  @NonNull
  public static ClearCacheBookItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClearCacheBookItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the item layout under root, attaching it only if attachToRoot is true, and returns
    // its binding.
    return ViewDataBinding.<ClearCacheBookItemViewBinding>inflateInternal(inflater, R.layout.clear_cache_book_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static ClearCacheBookItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClearCacheBookItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the item comes back detached and its root layout attributes
    // are not applied until a caller supplies params.
    return ViewDataBinding.<ClearCacheBookItemViewBinding>inflateInternal(inflater, R.layout.clear_cache_book_item_view, null, false, component);
  }

  public static ClearCacheBookItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ClearCacheBookItemViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an item view inflated elsewhere from clear_cache_book_item_view, casting the base
    // binding to this type.
    return (ClearCacheBookItemViewBinding)bind(component, view, R.layout.clear_cache_book_item_view);
  }
}
