/*
 * Gives typed access to the three TextViews of layout word_note_list_sort_item. Its static
 * factories either inflate that layout or bind to a view built from it. Every inflate overload
 * reaches ViewDataBinding.inflateInternal with this layout id, and every bind overload reaches
 * ViewDataBinding.bind. When no component is passed, DataBindingUtil.getDefaultComponent() is
 * used.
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

public abstract class WordNoteListSortItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvHideChinese;

  @NonNull
  public final TextView tvHideEnglish;

  @NonNull
  public final TextView tvSelectAndSort;

  /**
   * A subclass supplies the three views in field order. All three are TextViews, so the compiler
   * cannot catch two of them swapped.
   */
  protected WordNoteListSortItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvHideChinese, TextView tvHideEnglish, TextView tvSelectAndSort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvHideChinese = tvHideChinese;
    this.tvHideEnglish = tvHideEnglish;
    this.tvSelectAndSort = tvSelectAndSort;
  }

  /**
   * The parent only lends layout parameters unless attachToRoot is true, in which case the new
   * view is also added to it.
   */
  @NonNull
  public static WordNoteListSortItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WordNoteListSortItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WordNoteListSortItemBinding>inflateInternal(inflater, R.layout.word_note_list_sort_item, root, attachToRoot, component);
  }

  /**
   * Uses a null parent and no attachment, leaving the caller to place getRoot() in a container.
   */
  @NonNull
  public static WordNoteListSortItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WordNoteListSortItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WordNoteListSortItemBinding>inflateInternal(inflater, R.layout.word_note_list_sort_item, null, false, component);
  }

  /**
   * Binds to an existing view from word_note_list_sort_item without inflating.
   */
  public static WordNoteListSortItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WordNoteListSortItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (WordNoteListSortItemBinding)bind(component, view, R.layout.word_note_list_sort_item);
  }
}
