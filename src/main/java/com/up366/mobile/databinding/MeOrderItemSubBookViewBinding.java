/*
 * Holds the four views of me_order_item_sub_book_view for code that fills them in: bookName,
 * bookPicture (a RoundImageView), bookPriceNow and goodNum. MeOrderItemViewBindingImpl embeds this
 * layout as an included binding and drives its rebinding, lifecycle owner and invalidation, so
 * that parent can create an instance instead of the static factories here. The factories turn a
 * missing component into DataBindingUtil's default, then inflate or bind with this layout's id.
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

public abstract class MeOrderItemSubBookViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView bookName;

  @NonNull
  public final RoundImageView bookPicture;

  @NonNull
  public final TextView bookPriceNow;

  @NonNull
  public final TextView goodNum;

  /**
   * Views arrive by position in the order bookName, bookPicture, bookPriceNow, goodNum, so a
   * subclass must pass them in exactly this order.
   */
  protected MeOrderItemSubBookViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bookName, RoundImageView bookPicture, TextView bookPriceNow,
      TextView goodNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookName = bookName;
    this.bookPicture = bookPicture;
    this.bookPriceNow = bookPriceNow;
    this.goodNum = goodNum;
  }

  @NonNull
  public static MeOrderItemSubBookViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeOrderItemSubBookViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.me_order_item_sub_book_view, root, attachToRoot, component);
  }

  @NonNull
  public static MeOrderItemSubBookViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeOrderItemSubBookViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view is detached and carries no parent layout
    // parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.me_order_item_sub_book_view, null, false, component);
  }

  public static MeOrderItemSubBookViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeOrderItemSubBookViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (MeOrderItemSubBookViewBinding)bind(component, view, R.layout.me_order_item_sub_book_view);
  }
}
