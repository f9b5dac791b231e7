/*
 * Gives typed access to the five views of me_confirm_buy_book_view, which show a book's name,
 * picture, price, count and valid days. The constructor stores each view once in a final field.
 * Each static factory reaches ViewDataBinding with this layout's resource id; the overloads
 * without a component add DataBindingUtil's default and defer to the deprecated ones.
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

public abstract class MeConfirmBuyBookViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView bookName;

  @NonNull
  public final RoundImageView bookPicture;

  @NonNull
  public final TextView bookPrice;

  @NonNull
  public final TextView goodNum;

  @NonNull
  public final TextView validDay;

  /**
   * Four of the five views are TextViews, so passing bookName, bookPrice, goodNum and validDay in
   * the wrong order still compiles but binds the wrong text view.
   */
  protected MeConfirmBuyBookViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bookName, RoundImageView bookPicture, TextView bookPrice,
      TextView goodNum, TextView validDay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookName = bookName;
    this.bookPicture = bookPicture;
    this.bookPrice = bookPrice;
    this.goodNum = goodNum;
    this.validDay = validDay;
  }

  @NonNull
  public static MeConfirmBuyBookViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component; with attachToRoot false, root only lends layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} with {@link
   *     DataBindingUtil#getDefaultComponent()}
   */
  @NonNull
  @Deprecated
  public static MeConfirmBuyBookViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.me_confirm_buy_book_view through inflateInternal and returns the typed
    // binding without a cast.
    return ViewDataBinding.<MeConfirmBuyBookViewBinding>inflateInternal(inflater, R.layout.me_confirm_buy_book_view, root, attachToRoot, component);
  }

  @NonNull
  public static MeConfirmBuyBookViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent container is given, so the root has no layout params until it is added to a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)} with {@link
   *     DataBindingUtil#getDefaultComponent()}
   */
  @NonNull
  @Deprecated
  public static MeConfirmBuyBookViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and attachToRoot false, otherwise the same as the four-argument inflate.
    return ViewDataBinding.<MeConfirmBuyBookViewBinding>inflateInternal(inflater, R.layout.me_confirm_buy_book_view, null, false, component);
  }

  @NonNull
  public static MeConfirmBuyBookViewBinding bind(@NonNull View view) {
    // Attaches to an existing view instead of inflating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} with {@link DataBindingUtil#getDefaultComponent()}
   */
  @Deprecated
  public static MeConfirmBuyBookViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view whose layout is me_confirm_buy_book_view, since the id
    // chooses the binding that is built.
    return (MeConfirmBuyBookViewBinding)bind(component, view, R.layout.me_confirm_buy_book_view);
  }
}
