/*
 * Gives a row of me_my_book_item_view_layout typed fields for its RoundImageView bookPicture and
 * five TextViews (bookName, gotoStudyBtn, gotoTryBtn, tipNew, tipText), and creates bindings
 * either by inflating the layout or by binding a root already inflated from it. The component-free
 * inflate and bind overloads pass DataBindingUtil's default component to the deprecated overloads,
 * which make the library call.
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

public abstract class MeMyBookItemViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView bookName;

  @NonNull
  public final RoundImageView bookPicture;

  @NonNull
  public final TextView gotoStudyBtn;

  @NonNull
  public final TextView gotoTryBtn;

  @NonNull
  public final TextView tipNew;

  @NonNull
  public final TextView tipText;

  /**
   * Five of the six view parameters are TextViews, so a subclass that passes them in the wrong
   * order still compiles but could, for example, bind gotoStudyBtn and gotoTryBtn to each other's
   * views.
   */
  protected MeMyBookItemViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bookName, RoundImageView bookPicture, TextView gotoStudyBtn,
      TextView gotoTryBtn, TextView tipNew, TextView tipText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookName = bookName;
    this.bookPicture = bookPicture;
    this.gotoStudyBtn = gotoStudyBtn;
    this.gotoTryBtn = gotoTryBtn;
    this.tipNew = tipNew;
    this.tipText = tipText;
  }

  @NonNull
  public static MeMyBookItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeMyBookItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MeMyBookItemViewLayoutBinding>inflateInternal(inflater, R.layout.me_my_book_item_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeMyBookItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MeMyBookItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent here, so the row's XML layout parameters are not applied until it is added to a
    // container.
    return ViewDataBinding.<MeMyBookItemViewLayoutBinding>inflateInternal(inflater, R.layout.me_my_book_item_view_layout, null, false, component);
  }

  public static MeMyBookItemViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeMyBookItemViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the library's result; view should be the root of a tree inflated from
    // me_my_book_item_view_layout.
    return (MeMyBookItemViewLayoutBinding)bind(component, view, R.layout.me_my_book_item_view_layout);
  }
}
