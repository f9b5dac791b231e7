/*
 * Exposes the seven views of layout word_note_list_content_item as final fields, including a
 * ConstraintLayout Barrier and a LottieAnimationView. Instances are created either by inflating
 * that layout or by wrapping a view already inflated from it. Each inflate overload routes to
 * ViewDataBinding.inflateInternal with this layout id, and each bind overload routes to
 * ViewDataBinding.bind, filling in DataBindingUtil.getDefaultComponent() when no component is
 * given. WordNoteListContentItemBindingImpl finds the views and passes them to the constructor.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.up366.mobile.R;

public abstract class WordNoteListContentItemBinding extends ViewDataBinding {
  /**
   * A Barrier positions constrained views from the outer edge of a group of referenced views and
   * draws nothing itself.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final LottieAnimationView ivPlayIcon;

  @NonNull
  public final TextView tvAddCount;

  @NonNull
  public final TextView tvWordCategory;

  @NonNull
  public final TextView tvWordContent;

  @NonNull
  public final TextView tvWordExplain;

  @NonNull
  public final View vBottomLine;

  /**
   * Parameters follow the alphabetical order of the fields. WordNoteListContentItemBindingImpl
   * maps its array slots onto them; for example slot 6 goes to barrier and slot 1 goes to
   * vBottomLine.
   */
  protected WordNoteListContentItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrier, LottieAnimationView ivPlayIcon, TextView tvAddCount,
      TextView tvWordCategory, TextView tvWordContent, TextView tvWordExplain, View vBottomLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.ivPlayIcon = ivPlayIcon;
    this.tvAddCount = tvAddCount;
    this.tvWordCategory = tvWordCategory;
    this.tvWordContent = tvWordContent;
    this.tvWordExplain = tvWordExplain;
    this.vBottomLine = vBottomLine;
  }

  /**
   * root only lends layout parameters unless attachToRoot is true, in which case the inflated view
   * is also added to root.
   */
  @NonNull
  public static WordNoteListContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WordNoteListContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WordNoteListContentItemBinding>inflateInternal(inflater, R.layout.word_note_list_content_item, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and false for attachment, so the returned root view has no parent until
   * the caller adds it.
   */
  @NonNull
  public static WordNoteListContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WordNoteListContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WordNoteListContentItemBinding>inflateInternal(inflater, R.layout.word_note_list_content_item, null, false, component);
  }

  /**
   * Reuses an existing view hierarchy from word_note_list_content_item rather than inflating a new
   * one.
   */
  public static WordNoteListContentItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WordNoteListContentItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (WordNoteListContentItemBinding)bind(component, view, R.layout.word_note_list_content_item);
  }
}
