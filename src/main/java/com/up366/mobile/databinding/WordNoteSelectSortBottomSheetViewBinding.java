/*
 * Holds final references to the eleven views of layout word_note_select_sort_bottom_sheet_view:
 * one LinearLayout container and ten TextViews. Static factories produce the binding either by
 * inflating that layout or by binding to a view already inflated from it. Each inflate overload
 * reaches ViewDataBinding.inflateInternal with the layout id, and each bind overload reaches
 * ViewDataBinding.bind. The component-free forms substitute DataBindingUtil.getDefaultComponent().
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

/**
 * Every field is final and set once in the constructor, so the references stay fixed for the life
 * of the binding.
 */
public abstract class WordNoteSelectSortBottomSheetViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvAddCount;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvCharacterOrder;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvPinXie;

  @NonNull
  public final TextView tvQiTa;

  @NonNull
  public final TextView tvRenDu;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvTingShuo;

  @NonNull
  public final TextView tvYunYong;

  /**
   * The eleven views arrive in the alphabetical order of the fields. Ten of them are TextViews, so
   * a subclass passing two of them in the wrong order would still compile but would cross the
   * references.
   */
  protected WordNoteSelectSortBottomSheetViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llContainer, TextView tvAddCount, TextView tvAll,
      TextView tvCharacterOrder, TextView tvConfirm, TextView tvPinXie, TextView tvQiTa,
      TextView tvRenDu, TextView tvSelect, TextView tvTingShuo, TextView tvYunYong) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llContainer = llContainer;
    this.tvAddCount = tvAddCount;
    this.tvAll = tvAll;
    this.tvCharacterOrder = tvCharacterOrder;
    this.tvConfirm = tvConfirm;
    this.tvPinXie = tvPinXie;
    this.tvQiTa = tvQiTa;
    this.tvRenDu = tvRenDu;
    this.tvSelect = tvSelect;
    this.tvTingShuo = tvTingShuo;
    this.tvYunYong = tvYunYong;
  }

  /**
   * root lends layout parameters to the inflated view; the view is added to root only when
   * attachToRoot is true.
   */
  @NonNull
  public static WordNoteSelectSortBottomSheetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WordNoteSelectSortBottomSheetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WordNoteSelectSortBottomSheetViewBinding>inflateInternal(inflater, R.layout.word_note_select_sort_bottom_sheet_view, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and false for attachment, so the caller must put getRoot() into a
   * container, for example a bottom sheet.
   */
  @NonNull
  public static WordNoteSelectSortBottomSheetViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WordNoteSelectSortBottomSheetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WordNoteSelectSortBottomSheetViewBinding>inflateInternal(inflater, R.layout.word_note_select_sort_bottom_sheet_view, null, false, component);
  }

  /**
   * Binds to a view already inflated from word_note_select_sort_bottom_sheet_view rather than
   * inflating a new one.
   */
  public static WordNoteSelectSortBottomSheetViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WordNoteSelectSortBottomSheetViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (WordNoteSelectSortBottomSheetViewBinding)bind(component, view, R.layout.word_note_select_sort_bottom_sheet_view);
  }
}
