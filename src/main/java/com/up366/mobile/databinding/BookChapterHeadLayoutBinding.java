/*
 * Holds the fourteen views of the book_chapter_head_layout resource: cover image, buy button and
 * price, time texts, continue-learning and download-all rows, and their divider views. The fields
 * are final and set through the protected constructor. The static inflate and bind methods all
 * route through the ViewDataBinding base with this layout's id. BookChapterHeadLayoutBindingImpl
 * below is the concrete subclass: it maps views from the inflated tree into this constructor and
 * keeps no bound variables of its own.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class BookChapterHeadLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bookPic;

  @NonNull
  public final Button buyBtn;

  @NonNull
  public final View buyContentLine;

  @NonNull
  public final LinearLayout continueLearn;

  @NonNull
  public final ImageView cursor;

  @NonNull
  public final LinearLayout downloadAll;

  @NonNull
  public final View downloadAllLine;

  @NonNull
  public final LinearLayout hasBuyTipContent;

  @NonNull
  public final TextView lastPosition;

  @NonNull
  public final TextView lastTime;

  @NonNull
  public final LinearLayout noBuyText;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView remainTime;

  @NonNull
  public final TextView timeTip;

  /**
   * Parameters follow field-name order, not the order of the views in the layout. The subclass
   * therefore picks each one from a different slot of its bindings array, for example buyBtn from
   * slot 7 and bookPic from slot 1.
   */
  protected BookChapterHeadLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView bookPic, Button buyBtn, View buyContentLine,
      LinearLayout continueLearn, ImageView cursor, LinearLayout downloadAll, View downloadAllLine,
      LinearLayout hasBuyTipContent, TextView lastPosition, TextView lastTime,
      LinearLayout noBuyText, TextView price, TextView remainTime, TextView timeTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookPic = bookPic;
    this.buyBtn = buyBtn;
    this.buyContentLine = buyContentLine;
    this.continueLearn = continueLearn;
    this.cursor = cursor;
    this.downloadAll = downloadAll;
    this.downloadAllLine = downloadAllLine;
    this.hasBuyTipContent = hasBuyTipContent;
    this.lastPosition = lastPosition;
    this.lastTime = lastTime;
    this.noBuyText = noBuyText;
    this.price = price;
    this.remainTime = remainTime;
    this.timeTip = timeTip;
  }

  @NonNull
  public static BookChapterHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so no custom binding adapters need to be supplied by the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookChapterHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BookChapterHeadLayoutBinding>inflateInternal(inflater, R.layout.book_chapter_head_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BookChapterHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookChapterHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the tree keeps no parent layout parameters, so a caller adding it to a list
    // or another container has to provide those itself.
    return ViewDataBinding.<BookChapterHeadLayoutBinding>inflateInternal(inflater, R.layout.book_chapter_head_layout, null, false, component);
  }

  public static BookChapterHeadLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookChapterHeadLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind builds the binding for an existing head-layout tree. The cast is needed
    // because that base method is declared with the general ViewDataBinding type.
    return (BookChapterHeadLayoutBinding)bind(component, view, R.layout.book_chapter_head_layout);
  }
}
