/*
 * Holds the views of one entry in the book_chapter_item_layout resource: the chapter name and
 * score texts, cursor, head-flag and lock icons, the item row and a Space. The public final fields
 * are filled by the constructor. The static factories create instances either by inflating the
 * layout through ViewDataBinding.inflateInternal or by binding an existing tree through
 * ViewDataBinding.bind. In both cases the short overloads supply DataBindingUtil's default
 * component before delegating.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

public abstract class BookChapterItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView chapterName;

  @NonNull
  public final ImageView cursor;

  @NonNull
  public final ImageView headFlag;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final TextView score;

  @NonNull
  public final Space space;

  /**
   * The space argument is an android.widget.Space, used only for layout spacing. The other six are
   * the visible parts of the chapter entry.
   */
  protected BookChapterItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView chapterName, ImageView cursor, ImageView headFlag,
      LinearLayout item, ImageView lock, TextView score, Space space) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chapterName = chapterName;
    this.cursor = cursor;
    this.headFlag = headFlag;
    this.item = item;
    this.lock = lock;
    this.score = score;
    this.space = space;
  }

  @NonNull
  public static BookChapterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When this is used for list rows, the usual call passes the list as root with attachToRoot
    // false, so the row gets the list's layout parameters without being added twice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookChapterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BookChapterItemLayoutBinding>inflateInternal(inflater, R.layout.book_chapter_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BookChapterItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookChapterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Both parameterless-parent overloads land here. The row is created detached, and its parent
    // must be set by whoever adds it.
    return ViewDataBinding.<BookChapterItemLayoutBinding>inflateInternal(inflater, R.layout.book_chapter_item_layout, null, false, component);
  }

  public static BookChapterItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookChapterItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Lets code that already holds an inflated chapter item, such as a recycled row view, get its
    // typed binding back instead of inflating again.
    return (BookChapterItemLayoutBinding)bind(component, view, R.layout.book_chapter_item_layout);
  }
}
